/*
 * An applet that loads an image, embeds a text label into a copy of it under a numeric PIN, reads
 * labels back, shows the enhanced pixel difference between the original and the marked image,
 * edits the marked image, and saves it. init builds a fixed control panel and shows panels held by
 * ViewPanels. action then dispatches on the button that was pressed: it swaps the displayed panel
 * and remembers the previous one in oldpanel so ResetPanel can step back. All handlers share
 * orgImage, markImage, their display images and canvases. Buttons unlock in order: opening an
 * original enables Embed, and embedding or opening a signed image enables Retrieve and Parameter.
 * File dialogs first try the PrivilegeManager privilege call and fall back to PolicyEngine; that
 * fallback clears isNetscape, which shrinks later scroll ranges.
 */
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

// File access is first requested the Netscape way (PrivilegeManager); if that
// fails, the Microsoft PolicyEngine is asked for permission instead.
public class WMapplet extends Applet implements FileTypes, AdjustmentListener {

  // define classes
  RasterImage orgImage = null;
  /**
   * Working marked image: set by the embedding copy or by opening a signed image, replaced by each
   * edit, read by retrieval and the difference view, and written by saveImage.
   */
  RasterImage markImage = null;
  /**
   * Rebuilt on every makeDifImage call; only its rendered AWT image leaves that method.
   */
  RasterImage difImage = null;
  /**
   * Display image rendered from orgImage by showImage; its width and height set the original's
   * scroll ranges.
   */
  Image visualOrgImage = null;
  Image visualMarkImage = null;
  /**
   * Created the first time an image is shown, then reused through setImage; the two canvases
   * scroll separately through their own scrollbars.
   */
  ImageCanvas orgcanvas = null;
  ImageCanvas mrkcanvas = null;
  /**
   * The one panel currently added to the applet; every view switch removes it first, then adds the
   * new panel.
   */
  Panel viewpanel = null;
  Panel ctrlpanel = null;
  /**
   * Only one earlier panel is kept, so ResetPanel can go back a single step.
   */
  Panel oldpanel = null;
  /**
   * Holds all subpanels, fields and scrollbars; created in init, so action and
   * adjustmentValueChanged depend on init having run.
   */
  ViewPanels dialPanels = null;
  String destFile = null;
  String sourceFile = null;
  /**
   * Prefilled into the watermark field when the Embed panel opens and into the first setup field;
   * only setup changes it.
   */
  String dafaultLabel="";
  /**
   * Multiplier applied to each channel difference in makeDifImage, e.g. a difference of 10 shows
   * as 30 with the default 3.
   */
  int enhance=3;
  /**
   * Passed to EmbeddWM on each embedding; setup accepts only values strictly between 0.01 and 5.0.
   */
  float value=0.03f;
  /**
   * Passed both to EmbeddWM when embedding and to RetrieveWM when retrieving; setup changes it for
   * both.
   */
  float density=0.8f;
  /**
   * Selects what the edit OK button does: 1 rotate, 2 reduce colours, 3 scale, 4 cut, 5 apply
   * settings; 0 or any other value does nothing.
   */
  int editStatus=0;
  /**
   * When false, every scroll range set from an image size is 50 smaller on each axis than the
   * image.
   */
  boolean isNetscape=true;
  // define Components
  CheckboxGroup Group1;
  Checkbox radioButton1;
  Checkbox radioButton2;
  Button button1;
  Button button2;
  Button button3;
  Button button4;
  Button buttonAbout;
  Button buttonAbort;
  Button buttonSave;
  Button buttonOpenSign;
  /**
   * Read-only status line; action clears it at the start of every event, so each message lasts
   * until the next event.
   */
  TextField textfield;

  /**
   * Puts back the panel saved in oldpanel. The caller must call validate afterwards to lay out the
   * change.
   */
  void ResetPanel(){
      remove(viewpanel);
      viewpanel = oldpanel;
      add(viewpanel);
  }

  /**
   * Returns true only when a label was embedded into the copy.
   */
  public boolean SignAction(){
     // The PIN is parsed first, so an empty PIN field fails here with the letters message, not
     // with the later "specify" message.
     int rin=0;
     URL matrixurl = null;
     String title="";

     String rinTmp = dialPanels.pinField.getText();
     // convert rin to int
     try {
     rin=Integer.parseInt(rinTmp);
     } catch(NumberFormatException e){
         textfield.setText("PIN contains letters - please enter only numbers.");
         return false;
     }

     title = dialPanels.waterMarkField.getText();
     // With no original loaded there is nothing to copy, so the method returns false without a
     // status message.
     if (orgImage==null) {return false;}
     int xSize = orgImage.getXSize();
     int ySize = orgImage.getYSize();
     // Pixels are addressed by one linear index; a 640 by 480 image gives 307200 indices.
     int imageSize = xSize * ySize;

     // copy orgImage into markImage
     markImage = new RasterImage(xSize, ySize);
     for (int i=0; i<imageSize; i++)
     {
      markImage.setPixel(i, orgImage.getPixel(i));
     }
    // The PIN text cannot be empty here because parsing succeeded, so in practice the else branch
    // is reached by an empty label text.
    if (rinTmp.length()!=0  && title.length()!=0){
       try{
           // matrix.ini is looked up next to the applet's code base; a malformed URL leaves
           // matrixurl null, and that null is passed on.
           matrixurl = new URL(getCodeBase(), "matrix.ini");
       }
       catch(MalformedURLException e){
       }

       textfield.setText("Embbeding Watermark. Please wait.");
       // Gets the copied image together with the PIN and the current density and value; after
       // mark(title) markImage is displayed as the signed result.
       EmbeddWM wm = new EmbeddWM(markImage,rin,density,value,matrixurl);
       wm.mark(title);
       // Saving becomes possible only once a marked image exists.
       buttonSave.enable(true);
       // display sign Image

       if (markImage!=null){
            visualMarkImage = markImage.makeImage();
            // Scroll range follows the image size; a 400 by 300 image gives 400, 300 here, or 350,
            // 250 after the PolicyEngine fallback.
            if (isNetscape){
                dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this),visualMarkImage.getHeight(this));
            }
            else {
               dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this)-50,visualMarkImage.getHeight(this)-50);
            }

            // An existing canvas only swaps its image, so the scrollbars stay attached to the same
            // canvas.
            if (mrkcanvas!=null){
                mrkcanvas.setImage(visualMarkImage);
            }
            else {
              mrkcanvas = new
                     ImageCanvas(visualMarkImage,dialPanels.markHorizScroll,dialPanels.markVertScroll);
              }
            // The canvas is added to the marked-image panel's centre on every embedding, whether
            // it was just created or reused.
            dialPanels.markImagePanel.add("Center",mrkcanvas);
            // Both inputs are cleared after success, so the next embedding needs a fresh PIN and
            // label.
            dialPanels.pinField.setText("");
            dialPanels.waterMarkField.setText("");
            textfield.setText("Watermark successfully embedded.");
       }
      }
    else {
       textfield.setText("Error: You have to specify a Rin/Pin.");
       return false;
    }
    // True means a label was embedded; the sign handler uses it to decide whether to enable
    // Retrieve and Parameter.
    return true;
  }

  /**
   * Event handler in the AWT 1.0 style: it compares e.target with each known component. Most
   * button branches return true. The edit-setup and edit-OK branches fall through to the final
   * super.action call.
   */
  public
  boolean action(Event e, Object arg)
  {
    // Clears the status line, so any message below belongs to this event.
    textfield.setText("");

    if (e.target instanceof Button) {
      // ***************************************
      // Here are the buttons fron first panel
      // ***************************************
      if (e.target == button1) {
         // button "Open Image"
         try{
           // try to read system properties NETSCAPE style
           PrivilegeManager.enablePrivilege("UniversalFileAccess");
           // A throwaway Frame parents the modal dialog; show blocks until the user chooses, and
           // the frame is disposed right after.
           Frame frame = new Frame("Fenster");
           FileDialog FileDialog1 = new FileDialog(frame,"Open File",FileDialog.LOAD);
           FileDialog1.show();
           frame.dispose();
           // get source file name
           textfield.setText("Open Image. Please wait.");
           // On cancel getFile is null, so this string is never used: the next check returns
           // first.
           sourceFile = FileDialog1.getDirectory() + FileDialog1.getFile();
           if(FileDialog1.getFile()==null){
             textfield.setText("");
             return true;
           }
           // A SecurityException is rethrown to the outer catch, so a refused file read triggers
           // the PolicyEngine retry; any other failure is reported here and the view stays as it
           // was.
           try { orgImage = new RasterImage(sourceFile); }
           catch(SecurityException se){ throw se; }
           catch(Exception re){ textfield.setText("Can not open File  "+sourceFile+"  !! "+re); return true; }
           // A newly opened original has no marked counterpart yet, so saving is disabled.
           buttonSave.enable(false);
       }
         catch(Exception ee){
         // try to read system properties MSIE via applet permission manager
         // grant permission to read and write system properties
            try{
              // Any exception in the block above lands here, not only a missing Netscape privilege
              // API. A failure while reading the image lands here only as a SecurityException;
              // any other is shown above. Once this path runs, isNetscape stays false for the rest
              // of the session.
              PolicyEngine.assertPermission(PermissionID.SYSTEM);
              // From here on scroll ranges use the 50-pixel reduction, even for later opens that
              // would succeed through the first path.
              isNetscape=false;
              // now open the filedialoque
              Frame frame = new Frame("Fenster");
              FileDialog FileDialog1 = new FileDialog(frame,"Open File",FileDialog.LOAD);
              FileDialog1.show();
              frame.dispose();
              // get source file name
              textfield.setText("Open Image. Please wait.");
              sourceFile = FileDialog1.getDirectory() + FileDialog1.getFile();
              if(FileDialog1.getFile()==null){
                 textfield.setText("");
                 return true;
              }
              try { orgImage = new RasterImage(sourceFile); }
              catch(SecurityException se){ throw se; }
              catch(Exception re){ textfield.setText("Can not open File  "+sourceFile+"  !! "+re); return true; }
              buttonSave.enable(false);
           }
           catch(Exception fail){
             // Reached when the fallback permission is refused or anything else in the retry
             // throws; the view is left unchanged.
             textfield.setText("Failed. Permission to read system properties denied by user.");
             return true;
           }
         }

         // display of original Image
         oldpanel = viewpanel;
         // The current panel is saved as oldpanel before the switch, so a later cancel returns to
         // it.
         remove(viewpanel);
         viewpanel = dialPanels.imagePanel;
         add(viewpanel);
         // Needs orgImage set above; it renders the image, creates or refreshes the original
         // canvas, and enables Embed.
         showImage();
         buttonSave.enable(false);
         validate();
         return true;
      } // END: button 1
      else if (e.target == buttonOpenSign) {
         // button "Open Signed Image"
         try{
           // try to read system properties NETSCAPE style
           PrivilegeManager.enablePrivilege("UniversalFileAccess");
           Frame frame = new Frame("Fenster");
           FileDialog FileDialog1 = new FileDialog(frame,"Open sign Image File",FileDialog.LOAD);
           FileDialog1.show();
           frame.dispose();
           // get source file name
           textfield.setText("Open signed Image. Please wait.");
           sourceFile = FileDialog1.getDirectory() + FileDialog1.getFile();
           if(FileDialog1.getFile()==null){
             textfield.setText("");
             return true;
           }
           // sourceFile must stay set after this load, because showSignedImage reads the file
           // again from that name.
           try { markImage = new RasterImage(sourceFile); }
           catch(SecurityException se){ throw se; }
           catch(Exception re){ textfield.setText("Can not open File  "+sourceFile+"  !! "+re); return true; }
       }
         catch(Exception ee){
         // try to read system properties MSIE via applet permission manager
         // grant permission to read and write system properties
            try{
              PolicyEngine.assertPermission(PermissionID.SYSTEM);
              isNetscape=false;
              // now open the filedialoque
              Frame frame = new Frame("Fenster");
              FileDialog FileDialog1 = new FileDialog(frame,"Open sign Image File",FileDialog.LOAD);
              FileDialog1.show();
              frame.dispose();
              // get source file name
              textfield.setText("Open signed Image. Please wait.");
              sourceFile = FileDialog1.getDirectory() + FileDialog1.getFile();
              if(FileDialog1.getFile()==null){
                 textfield.setText("");
                 return true;
              }
              try { markImage = new RasterImage(sourceFile); }
              catch(SecurityException se){ throw se; }
              catch(Exception re){ textfield.setText("Can not open File  "+sourceFile+"  !! "+re); return true; }
           }
           catch(Exception fail){
             textfield.setText("Failed. Permission to read system properties denied by user.");
             return true;
           }
         }

         // display of signed Image
         oldpanel = viewpanel;
         remove(viewpanel);
         viewpanel = dialPanels.imagePanel;
         add(viewpanel);
         // Replaces markImage with a new load from sourceFile, then clears sourceFile.
         showSignedImage();
         buttonSave.enable(false);
         validate();
         return true;
      } // END: button open signed Image
      else if (e.target == button2) {
         // button "Embedd watermarking panel"
         oldpanel = viewpanel;
         remove(viewpanel);
         viewpanel = dialPanels.embeddPanel;
         // The label field starts from the current default set through setup.
         dialPanels.waterMarkField.setText(dafaultLabel);
         add(viewpanel);
         validate();
         return true;
      }
      else if (e.target == button3) {
         // button "Retrieve watermarking panel"
         oldpanel = viewpanel;
         remove(viewpanel);
         viewpanel = dialPanels.retrivePanel;
         add(viewpanel);
         validate();
         return true;
      }
      else if (e.target == button4) {
         // button "Edit panel"
         oldpanel = viewpanel;
         remove(viewpanel);
         viewpanel = dialPanels.editPanel;
         add(viewpanel);
         validate();
         return true;
      }
      else if (e.target == buttonSave) {
         // button "Save Image"
         textfield.setText("Save Image. Please wait.");
         // Writes markImage; the Save button is enabled only after an embedding, so a marked image
         // exists when it is reachable that way.
         saveImage();
         return true;
      }
      else if (e.target == buttonAbout) {
         // button "Help Panel"
         oldpanel = viewpanel;
         remove(viewpanel);
         viewpanel = dialPanels.aboutPanel;
         add(viewpanel);
         validate();
         return true;
      }
      else if (e.target == buttonAbort) {
         // button "Abort"
         remove(viewpanel);
         // Canvases are kept and emptied instead of removed, so later opens reuse them through
         // setImage.
         if (orgcanvas!=null) orgcanvas.setImage(null);
         if (mrkcanvas!=null) mrkcanvas.setImage(null);
         dialPanels.resetOrgScrollen(0,0);
         dialPanels.resetMrkScrollen(0,0);
         viewpanel = dialPanels.firstPanel;
         add(viewpanel);
         button2.enable(false);
         button3.enable(false);
         button4.enable(false);
         buttonSave.enable(false);
         orgImage=null;
         validate();
         return true;
      }

      // ******************************************
      // Here are the buttons from embedding panel
      // ******************************************
      else if (e.target == dialPanels.signButton) {
         // button signButton Sign Panel
         oldpanel = viewpanel;
         // oldpanel is recorded first, then embedding runs. The image panel is shown afterwards
         // even if SignAction returned early; Retrieve and Parameter need an embedded label.
         boolean signed = SignAction();
         // The switch to the image panel happens whether or not embedding succeeded, so a failed
         // embedding still leaves the embedding panel.
         remove(viewpanel);
         viewpanel = dialPanels.imagePanel;
         add(viewpanel);
         if (signed) button3.enable(true);
         if (signed && orgImage!=null) { button4.enable(true); }
         validate();
         return true;
      } // END button signButton
      else if (e.target == dialPanels.cancelEmButton) {
         // button cancleEmButton Cancle Embedding Panel
         ResetPanel();
         validate();
         return true;
      }

      // ******************************************
      // Here are the buttons from retrieving panel
      // ******************************************
      else if (e.target == dialPanels.searchWtButton) {
         // button searchWtButton
         if(retrieveAction(dialPanels.pinRetField.getText())){
            // if everything is ok
            oldpanel = viewpanel;
            remove(viewpanel);
            viewpanel = dialPanels.retriveResultPanel;
            add(viewpanel);
            dialPanels.pinRetField.setText("");
            // The result label was already filled by retrieveAction before this panel is shown.
            textfield.setText("Warwemark found successfully.");
            validate();
         }
         return true;
      } // END button searchWtButton
      else if (e.target == dialPanels.cancelWtButton){
         // button cancelWtButton
         ResetPanel();
         validate();
         return true;
      }

       // ******************************************
      // Here are the buttons from image editing panel
      // ******************************************
      else if (e.target == dialPanels.rotateButton) {
          // button rotateButton
          dialPanels.editField1.setText("0");
          dialPanels.editField2.setText("");
          dialPanels.editField3.setText("");
          dialPanels.editField4.setText("");
          dialPanels.editLabel1.setText("Enter rotation angle(0..360)");
          dialPanels.editLabel1.show(true);
          dialPanels.editField1.show(true);
          dialPanels.editLabel2.show(false);
          dialPanels.editField2.show(false);
          dialPanels.editField3.show(false);
          dialPanels.editField4.show(false);
          dialPanels.editButtonOk.show(true);
          dialPanels.editLabel3.show(false);
          dialPanels.editLabel4.show(false);
          editStatus=1;
          validate();
      }
      else if (e.target == dialPanels.reduceColButton) {
          // button reduceColButton
          dialPanels.editField1.setText("");
          dialPanels.editField2.setText("");
          dialPanels.editField3.setText("");
          dialPanels.editField4.setText("");
          dialPanels.editLabel1.setText("Enter number of colors");
          dialPanels.editLabel1.show(true);
          dialPanels.editField1.show(true);
          dialPanels.editLabel2.show(false);
          dialPanels.editField2.show(false);
          dialPanels.editField3.show(false);
          dialPanels.editField4.show(false);
          dialPanels.editButtonOk.show(true);
          dialPanels.editLabel3.show(false);
          dialPanels.editLabel4.show(false);
          editStatus=2;
          validate();
      }
      else if (e.target == dialPanels.scaleButton) {
          // button scaleButton
          dialPanels.editField1.setText("1");
          dialPanels.editField2.setText("1");
          dialPanels.editField3.setText("");
          dialPanels.editField4.setText("");
          dialPanels.editLabel1.setText("Enter X-scale faktor");
          dialPanels.editLabel1.show(true);
          dialPanels.editField1.show(true);
          dialPanels.editLabel2.setText("Enter Y-scale faktor");
          dialPanels.editLabel2.show(true);
          dialPanels.editField2.show(true);
          dialPanels.editField3.show(false);
          dialPanels.editField4.show(false);
          dialPanels.editButtonOk.show(true);
          dialPanels.editLabel3.show(false);
          dialPanels.editLabel4.show(false);
          editStatus=3;
          validate();
      }
      else if (e.target == dialPanels.cutButton) {
          // button cutButton
          dialPanels.editField1.setText("0");
          dialPanels.editField2.setText(Integer.toString(visualMarkImage.getWidth(this)));
          dialPanels.editField3.setText("0");
          dialPanels.editField4.setText(Integer.toString(visualMarkImage.getHeight(this)));
          dialPanels.editLabel1.setText("Enter upper left corner   ( X  ,");
          dialPanels.editLabel1.show(true);
          dialPanels.editField1.show(true);
          dialPanels.editLabel2.setText("Enter lower right corner  ( X  ,");
          dialPanels.editLabel2.show(true);
          dialPanels.editField2.show(true);
          dialPanels.editField3.show(true);
          dialPanels.editField4.show(true);
          dialPanels.editButtonOk.show(true);
          dialPanels.editLabel3.setText(" Y )");
          dialPanels.editLabel3.show(true);
          dialPanels.editLabel4.setText(" Y )");
          dialPanels.editLabel4.show(true);
          editStatus=4;
          validate();
      }
      else if (e.target == dialPanels.setupButton) {
          // button setupButton
          dialPanels.editLabel1.setText("Set secret label");
          dialPanels.editLabel1.show(true);
          dialPanels.editLabel2.setText("Making value(0.01-5.0)");
          dialPanels.editLabel2.show(true);
          dialPanels.editLabel3.setText("Density(0.01-0.99)");
          dialPanels.editLabel3.show(true);
          dialPanels.editLabel4.setText("Set enhancemet faktor");
          dialPanels.editLabel4.show(true);
          dialPanels.editField1.setText(dafaultLabel);
          dialPanels.editField2.setText(Float.toString(value));
          dialPanels.editField3.setText(Float.toString(density));
          dialPanels.editField4.setText(Integer.toString(enhance));
          dialPanels.editField1.show(true);
          dialPanels.editField2.show(true);
          dialPanels.editField3.show(true);
          dialPanels.editField4.show(true);
          dialPanels.editButtonOk.show(true);
          editStatus=5;
          validate();
      }
      else if (e.target == dialPanels.editButtonOk){
          // Every mode except 5 replaces markImage with the edited result, renders it again and
          // refreshes the marked canvas, which must exist. Every mode from 1 to 5 then returns to
          // the image panel.
          CommonEdit edit;
          oldpanel = viewpanel;

          // Here are the real calls to edit%Image-methods !!!
          edit = new CommonEdit(markImage,this);
          switch(editStatus){
              case 1:
                  edit.rotate();
                  markImage = edit.getChangedImage();
                  visualMarkImage = markImage.makeImage();
                  mrkcanvas.setImage(visualMarkImage);
                  // Rotation sets the scroll range to 0, 0, unlike the other edits, which size it
                  // from the new image.
                  dialPanels.resetMrkScrollen(0,0);
                  remove(viewpanel);
                  viewpanel = dialPanels.imagePanel;
                  add(viewpanel);
                  validate();
                  break;
              case 2:
                  edit.reduce();
                  // Reduce, scale and cut read the result from the changedImg field; rotate uses
                  // getChangedImage.
                  markImage = edit.changedImg;
                  visualMarkImage = markImage.makeImage();
                  mrkcanvas.setImage(visualMarkImage);
                  if (isNetscape){
                     dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this),visualMarkImage.getHeight(this));
                  }
                  else {
                     dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this)-50,visualMarkImage.getHeight(this)-50);
                  }
                  remove(viewpanel);
                  viewpanel = dialPanels.imagePanel;
                  add(viewpanel);
                  validate();
                  break;
                 case 3:
                  edit.scale();
                  markImage = edit.changedImg;
                  visualMarkImage = markImage.makeImage();
                  mrkcanvas.setImage(visualMarkImage);
                  if (isNetscape){
                     dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this),visualMarkImage.getHeight(this));
                  }
                  else {
                     dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this)-50,visualMarkImage.getHeight(this)-50);
                  }
                  remove(viewpanel);
                  viewpanel = dialPanels.imagePanel;
                  add(viewpanel);
                  validate();
                  break;
              case 4:
                  edit.cut();
                  markImage = edit.changedImg;
                  visualMarkImage = markImage.makeImage();
                  mrkcanvas.setImage(visualMarkImage);
                  if (isNetscape){
                     dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this),visualMarkImage.getHeight(this));
                  }
                  else {
                     dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this)-50,visualMarkImage.getHeight(this)-50);
                  }
                  remove(viewpanel);
                  viewpanel = dialPanels.imagePanel;
                  add(viewpanel);
                  validate();
                  break;
              case 5:
                  // Stores the four settings only if all pass the checks in setup; the status line
                  // reports which way it went.
                  setup();
                  remove(viewpanel);
                  viewpanel = dialPanels.imagePanel;
                  add(viewpanel);
                  validate();
                  break;
          }
      }
      else if (e.target == dialPanels.cancelEditButton){
          // Hides every edit input and resets editStatus to 0, so a later OK press does nothing
          // until a mode button is pressed again.
          dialPanels.editLabel1.show(false);
          dialPanels.editLabel2.show(false);
          dialPanels.editLabel3.show(false);
          dialPanels.editLabel4.show(false);
          dialPanels.editField1.show(false);
          dialPanels.editField2.show(false);
          dialPanels.editField3.show(false);
          dialPanels.editField4.show(false);
          dialPanels.editButtonOk.show(false);
          editStatus=0;
          remove(viewpanel);
          viewpanel = dialPanels.imagePanel;
          add(viewpanel);
          validate();
          return true;
      }
      // ********************************************************
      // Here is the button from rertieve result panel
      // ********************************************************
      else if (e.target == dialPanels.retResButtonOk){
          // back to image panel, disable retrieve and parameter buttons
          remove(viewpanel);
          viewpanel = dialPanels.imagePanel;
          add(viewpanel);
          button3.enable(false);
          button4.enable(false);
          validate();
          return true;
      }
    else if (e.target == dialPanels.aboutButtonOk){
          // Leaves the About panel for the one shown before it.
          ResetPanel();
          validate();
          return true;
      }
   } // END (e.target instanceof Button)


    // Any checkbox event reaches this block, whether it comes from a radio button or from the
    // geometry checkbox, so both are evaluated each time.
    if (e.target instanceof Checkbox) {

      // enable the geometry transformation inputs only when the checkbox is set
      if (dialPanels.geomTransfCheckbox.getState()) {
         dialPanels.minOffset.enable(true);
         dialPanels.minOffField.enable(true);
         dialPanels.maxOffset.enable(true);
         dialPanels.maxOffField.enable(true);
         dialPanels.rangeLabel.enable(true);
         dialPanels.minField.enable(true);
         dialPanels.maxField.enable(true);
         validate();
      }
      else {
         dialPanels.minOffset.enable(false);
         dialPanels.minOffField.enable(false);
         dialPanels.maxOffset.enable(false);
         dialPanels.maxOffField.enable(false);
         dialPanels.rangeLabel.enable(false);
         dialPanels.minField.enable(false);
         dialPanels.maxField.enable(false);
         validate();
      }


      if (radioButton1.getState()) {
         // show watermarkImage
         // disabled when no image loaded
         if (mrkcanvas!=null) {
           // A canvas that reports zero size in both directions holds no image, so nothing is
           // redrawn.
           if (mrkcanvas.getXSize()!=0 || mrkcanvas.getYSize()!=0)
            {
             mrkcanvas.setImage(visualMarkImage);
            }
         }
      } // END: radioButton1 = checkbox "Show Watermarked Image"
      else if (radioButton2.getState()){
         // show Difference Image
         if (markImage==null || orgImage==null) {
             textfield.setText("There must be a signed and an unsigned Image opened.");
             return super.action(e, arg);
         }
         if (mrkcanvas==null || orgcanvas==null) { return super.action(e, arg);}

         if (mrkcanvas.getXSize()==0 || mrkcanvas.getYSize()==0
          || orgcanvas.getXSize()==0 || orgcanvas.getXSize()==0)
         {
             textfield.setText("There must be a signed and an unsigned Image opened.");
             return super.action(e, arg);
         }
         else if (mrkcanvas.getXSize()!=orgcanvas.getXSize()
        || mrkcanvas.getYSize()!=orgcanvas.getYSize())
        {
             textfield.setText("There must be a signed and an unsigned Image correspond.");
             return super.action(e, arg);
        }

           textfield.setText("Now calculating differential Image. Please wait.");
           // makeDifImage returns null when the image sizes differ, and then the canvas is given
           // null.
           mrkcanvas.setImage(makeDifImage());

     } // END: radioButton2 = checkbox "Show Watermarking Changes"

    }
    // Edit-mode, edit-OK and checkbox events also end here, and so does any event from another
    // source.
    return super.action(e, arg);
  }




  /**
   * Scrolls both canvases to their own scrollbar values whatever bar changed; either canvas may
   * still be null before its first image.
   */
  public void adjustmentValueChanged(AdjustmentEvent event){
  // adjoust scrollbar adjustments
    if (orgcanvas!=null){
        orgcanvas.ScrollImage(dialPanels.origHorizScroll.getValue(),
                          dialPanels.origVertScroll.getValue());
    }
    if (mrkcanvas!=null){
        mrkcanvas.ScrollImage(dialPanels.markHorizScroll.getValue(),
                          dialPanels.markVertScroll.getValue());
    }
  }


// ***************************************************** //
//                       init
// ***************************************************** //

  public
  void init() {
    // Absolute layout at a fixed 640 by 510: view panels at the top, a divider line at y 385, and
    // the control panel from y 390 to y 500.
    setBackground(new Color(128, 128, 255));
    // set properties for applet
    setLayout(null);

    // A disabled 5-pixel-high button used only as a visible divider.
    Button button8 = null;

    // here follow the viewbuttons and viewfield of appletviewer
    // define top panel with all Buttons
    // first section
    dialPanels = new ViewPanels();
    // creat and add first card panel
    viewpanel = dialPanels.firstPanel;
    // The first panel is what Abort returns to.
    add(viewpanel);

    // horizontal button
    button8 = new Button("");
    button8.reshape(insets().left,
                    insets().top + 385,
                    640,
                    5);
    button8.enable(false);
    add(button8);

    // control panel
    ctrlpanel = new Panel();
    ctrlpanel.setLayout(null);

    // Radio buttons in one group are exclusive; "Show watermarked Image" starts selected.
    Group1 = new CheckboxGroup();

    // group Panel
    // Button1 = Open
    button1 = new Button("Open Image");
    button1.reshape(insets().left + 40,
                    insets().top + 10,
                    90,
                    27);
    ctrlpanel.add(button1);

    // Button2 = Embed
    button2 = new Button("Embed");
    button2.reshape(insets().left + 155,
                    insets().top + 10,
                    70,
                    27);
    // Initially only Open Image, Abort, Open Sign Image and About are enabled; the others wait for
    // the loading steps described above.
    button2.enable(false);
    ctrlpanel.add(button2);

    // Button3 = Retrieve
    button3 = new Button("Retrieve");
    button3.reshape(insets().left + 250,
                    insets().top + 10,
                    70,
                    27);
    button3.enable(false);
    ctrlpanel.add(button3);

    // buttonAbort = Abort
    buttonAbort = new Button("Abort");
    buttonAbort.reshape(insets().left + 340,
                    insets().top + 10,
                    70,
                    27);
    ctrlpanel.add(buttonAbort);


    buttonOpenSign = new Button("Open Sign Image");
    buttonOpenSign.reshape(insets().left + 40,
                    insets().top + 53,
                    110,
                    27);
    ctrlpanel.add(buttonOpenSign);

    // buttonSave = Save
    buttonSave = new Button("Save");
    buttonSave.reshape(insets().left + 165,
                    insets().top + 53,
                    70,
                    27);
    buttonSave.enable(false);
    ctrlpanel.add(buttonSave);

    // Button4 = Parameter
    button4 = new Button("Parameter");
    button4.reshape(insets().left + 250,
                    insets().top + 53,
                    75,
                    27);
    button4.enable(false);
    ctrlpanel.add(button4);


    // buttonAbout = About
    buttonAbout = new Button("About");
    buttonAbout.reshape(insets().left + 340,
                    insets().top + 53,
                    70,
                    27);
    ctrlpanel.add(buttonAbout);

    // checkboxes
    radioButton1 = new Checkbox("Show watermarked Image", Group1, true);
    radioButton1.reshape(insets().left + 430,
                    insets().top + 14,
                    170,
                    27);
    ctrlpanel.add(radioButton1);

    radioButton2 = new Checkbox("Show changes", Group1, false);
    radioButton2.reshape(insets().left + 430,
                    insets().top + 35,
                    170,
                    27);
    ctrlpanel.add(radioButton2);

    // output field
    textfield = new TextField("");
    textfield.reshape(insets().left + 40,
                     insets().top + 87,
                     560,
                     23);
    textfield.setEditable(false);
    ctrlpanel.add(textfield);

    // place this panel in applet
    ctrlpanel.reshape(insets().left,
                     insets().top + 390,
                     640,
                     110);
    add(ctrlpanel);
    // set up listeners
    dialPanels.origHorizScroll.addAdjustmentListener(this);
    dialPanels.origVertScroll.addAdjustmentListener(this);
    dialPanels.markHorizScroll.addAdjustmentListener(this);
    dialPanels.markVertScroll.addAdjustmentListener(this);

    // fixed applet size
    setSize(640, 510);
    setLocation(new Point(0, 0));
  }


  /**
   * Nothing to start; all work runs from button events.
   */
  public
  void start() {
  }


  /**
   * Builds an image showing how far each pixel of markImage differs from orgImage; both images
   * must be loaded.
   */
  public Image makeDifImage(){

   int xSize = orgImage.getXSize();
   int ySize = orgImage.getYSize();
   int r=0, g=0, b=0, r2=0, g2=0, b2=0;
   int difr=0, difg=0,difb=0;
   int argb=0;

   int height = markImage.getYSize();
   int width = markImage.getXSize();

   // The difference is built only when both images have the same pixel count per axis. Otherwise
   // null is returned, and the checkbox handler gives the marked canvas null.
   if (xSize==width && ySize==height){
      difImage = new RasterImage(xSize,ySize);
      int imageSize = xSize * ySize;
      // start inspection
      for (int i=0; i<imageSize; i++)
      {
          // Unpacks 8-bit red, green and blue from the packed int pixel; alpha is ignored.
          r  = (orgImage.getPixel(i)>>16) & 0xFF;
          g  = (orgImage.getPixel(i)>>8)   & 0xFF;
          b  = orgImage.getPixel(i)   & 0xFF;
          r2  = (markImage.getPixel(i)>>16) & 0xFF;
          g2  = (markImage.getPixel(i)>>8)   & 0xFF;
          b2  = markImage.getPixel(i)    & 0xFF;
          // Each channel difference is multiplied by enhance and clamped at 255; with enhance 3, a
          // difference of 10 gives 30 and a difference of 90 gives 270, stored as 255.
          difr=Math.abs(r-r2)*enhance;
          if (difr>255) difr=255;
          difg=Math.abs(g-g2)*enhance;
          if (difg>255) difg=255;
          difb=Math.abs(b-b2)*enhance;
          if (difb>255) difb=255;

          // Repacks blue, green times 256 and red times 65536 with an opaque alpha; red 30, green
          // 0, blue 255 gives 0xFF1E00FF.
          argb=difb + difg*256 + difr*256*256 + 0xFF000000;
          difImage.setPixel(i, argb);
      }
      // clear Commentarray
      textfield.setText("");
      // Identical images give an all-black opaque result.
      return difImage.makeImage();
   }
   else {
      // output Warningmessage
      textfield.setText("Process failed. Images do not belong together.");
      return null;
   } // END: if (xSize==width && ySize==height)
 }

 /**
  * Parses the PIN, optionally runs a geometry search and then places the extracted label in the
  * result label. Returns false only when the PIN is not a number.
  */
 public boolean retrieveAction(String passWord){
     int pin=0;
     URL matrixurl = null;

    //convert rin to int

    try{
       pin=Integer.parseInt(passWord);
    }
    catch(NumberFormatException e){
         textfield.setText("PIN contains letters - please enter only numbers.");
         return false;
    }
    // load matrix key file
    try{
       // Same key-file location as used when embedding; a malformed URL leaves matrixurl null.
       matrixurl = new URL(getCodeBase(), "matrix.ini");
    }
    catch(MalformedURLException e){
       }
    // output to Commentarray
    textfield.setText("Search for Warwemark. Please wait.");

    // create and instance of RetrieveWM
    RetrieveWM wm = new RetrieveWM(markImage,pin,density,matrixurl);
    // RetrieveWM works on markImage, so a marked or signed image must be loaded, and density must
    // match the setting used for embedding.
    if (dialPanels.geomTransfCheckbox.getState()) {
          // start Inspection with Geometry Transformations
          int minOffset,maxOffset;
          float minRange,maxRange;
          // look up for variables that where entered
          try {
            // Any unparsable field resets all four values to the defaults 0, 10, 0.8 and 1.2, not
            // only the bad one.
            minOffset = Integer.parseInt(dialPanels.minOffField.getText());
            maxOffset = Integer.parseInt(dialPanels.maxOffField.getText());
            minRange = (Float.valueOf(dialPanels.minField.getText())).floatValue();
            maxRange = (Float.valueOf(dialPanels.maxField.getText())).floatValue();
            }
          catch (NumberFormatException e){
             // set defaults for offsets and scalings
             textfield.setText("Inputs are illegal, use defaults.");
             minOffset=0; maxOffset=10;
             minRange= 0.8f; maxRange=1.2f;
          }
          // check for correct bounds, each on its own before the swap
          if (minOffset<0 || minOffset>300){minOffset=0;}
          if (maxOffset<0 || maxOffset>300){maxOffset=10;}
          if (minOffset>maxOffset) {
            int help;
            help = minOffset;
            minOffset= maxOffset;
            maxOffset = help;
          }
          // Scale limits outside 0.2..5.0 fall back to 0.8 or 1.2 one by one, then are ordered;
          // min 6.0 and max 0.5 become 0.8 and 0.5, then swap to 0.5 and 0.8.
          if (minRange<0.2 || minRange>5.0){minRange= 0.8f;}
          if (maxRange<0.2 || maxRange>5.0){maxRange= 1.2f;}
          if (minRange>maxRange) {
            float help2;
            help2 = minRange;
            minRange = maxRange;
            maxRange = help2;
          }
          // now start geometrycal Inspection
          wm.retrieveGeometry(minOffset,maxOffset,minRange,maxRange,1);
    }
    // True is returned whether or not a meaningful label was extracted; only a bad PIN returns
    // false.
    dialPanels.retResLabel.setText("Label found : "+wm.retrieve());
    return true;
 }


 /**
  * Writes markImage to a file chosen in a save dialog. The local destFile hides the field of the
  * same name, which this method never sets.
  */
 public void saveImage(){
     String destFile="";
    try{
        // Asks for the write privilege rather than the read privilege used when opening.
        PrivilegeManager.enablePrivilege("UniversalFileWrite");
        Frame frame = new Frame("Fenster");
        FileDialog FileDialog2 = new FileDialog(frame,"Save File",FileDialog.SAVE);
        FileDialog2.show();
        frame.dispose();
        destFile = FileDialog2.getDirectory() + FileDialog2.getFile();

        // A cancelled dialog clears the status and writes nothing.
        if(FileDialog2.getFile()==null){
           textfield.setText("");
           return;
        }

        // writeImage returns a message string; the code treats the empty string as success and
        // shows any other text as the error.
        String errorcase = markImage.writeImage(destFile);
        if (errorcase!="") {
           // output to Commentarray
           textfield.setText(errorcase);
        }
        else {
           //write to disk was successfully
           textfield.setText("Save successfully.");
        }
    }
    catch(Exception ee){
         // try to read system properties MSIE via applet permission manager
         // grant permission to read and write system properties
         try{
              // Unlike the open handlers, this fallback leaves isNetscape unchanged.
              PolicyEngine.assertPermission(PermissionID.SYSTEM);
              Frame frame = new Frame("Fenster");
              FileDialog FileDialog2 = new FileDialog(frame,"Save File",FileDialog.SAVE);
              FileDialog2.show();
              frame.dispose();
              destFile = FileDialog2.getDirectory() + FileDialog2.getFile();

              if(FileDialog2.getFile()==null){
                 textfield.setText("");
                 return;
              }

              String errorcase = markImage.writeImage(destFile);
              if (errorcase!="") {
                 // output to Commentarray
                 textfield.setText(errorcase);
              }
              else {
                 //write to disk was successfully
                 textfield.setText("Save successfully.");
              }
            }
            catch(Exception fail){
                   // Reached when the fallback permission is refused or when anything in the retry
                   // throws.
                   textfield.setText("Failed. Permission to write system properties denied by user.");
            }
     }
 }

/**
 * Reads label, density, value and enhancement from the four edit fields and stores them only
 * together.
 */
public
 void setup(){
    String label="";
    int stage=0;
    float newVal=0.0f, newDens=0.0f;
    try{
        label = dialPanels.editField1.getText();
        // A parse failure in any numeric field jumps to the catch, so no setting changes.
        newDens = Float.valueOf(dialPanels.editField3.getText()).floatValue();
        newVal = Float.valueOf(dialPanels.editField2.getText()).floatValue();
        stage = Integer.parseInt(dialPanels.editField4.getText());
        // The label must be at most 7 characters. Density must lie strictly between 0.01 and 0.99,
        // and the marking value strictly between 0.01 and 5.0, and the enhancement factor must not
        // be negative. The negated comparisons also reject NaN. On any rejection all four settings
        // keep their previous values.
        if ((label.length()>7)||(!(newDens>0.01) || !(newDens<0.99))||(!(newVal>0.01) || !(newVal<5.0))||(stage<0)){
           // Despite the message, all four previous settings are kept; nothing is reset to a
           // default.
           textfield.setText("Inputs are illegal, use defaults.");
        }
        else{
           dafaultLabel=label;
           density=newDens;
           value=newVal;
           enhance=stage;
           textfield.setText("Changed Settings");
        }
    }
    catch(NumberFormatException e){
         textfield.setText("Ivallid Input.");
    }
 }

  /**
   * Shows orgImage in the original canvas when its file type is known. It enables Embed only then,
   * and it clears sourceFile in every case.
   */
  public void showImage(){

    // file type 0: not supported
    if (orgImage.getFileType()!=UNKNOWN)
       {
       // only if Image Type was ok display the Image
       visualOrgImage = orgImage.makeImage();
       // Same sizing rule as for the marked image: full size normally, 50 less per axis after the
       // PolicyEngine fallback.
       if (isNetscape){
            dialPanels.resetOrgScrollen(visualOrgImage.getWidth(this),visualOrgImage.getHeight(this));
       }
       else {
           dialPanels.resetOrgScrollen(visualOrgImage.getWidth(this)-50,visualOrgImage.getHeight(this)-50);
       }

       // Reused canvases keep their scrollbar wiring; a new one is bound to the original's two
       // scrollbars.
       if (orgcanvas!=null){
           orgcanvas.setImage(visualOrgImage);
       }
       else {
             orgcanvas = new
                    ImageCanvas(visualOrgImage,dialPanels.origHorizScroll,dialPanels.origVertScroll);
       }
       // The canvas is added to the original panel's centre each time an image is shown.
       dialPanels.origImagePanel.add("Center",orgcanvas);

       // output to Commentarray
       textfield.setText("Open successfully.");
       button2.enable(true);
    }
    else{
      // output to Commentarray
      textfield.setText("Can not open File  "+sourceFile+"  !!");
    }
    // Cleared after use, so a later showSignedImage depends on its own handler having set it
    // again.
    sourceFile=null;
  }
  /**
   * Loads the marked image again from sourceFile, which must be non-null here, and shows it in the
   * marked canvas. On success it unlocks Retrieve, and Parameter too when an original is loaded.
   */
  public void showSignedImage(){

     markImage = new RasterImage(sourceFile);
    // file type 0: not supported
    if (markImage.getFileType()!=UNKNOWN)
       {
       // only if Image Type was ok display the Image
       visualMarkImage = markImage.makeImage();
       if (isNetscape){
                dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this),visualMarkImage.getHeight(this));
       }
       else {
           dialPanels.resetMrkScrollen(visualMarkImage.getWidth(this)-50,visualMarkImage.getHeight(this)-50);
       }

       if (mrkcanvas!=null){
           mrkcanvas.setImage(visualMarkImage);
       }
       else {
             mrkcanvas = new
                    ImageCanvas(visualMarkImage,dialPanels.markHorizScroll,dialPanels.markVertScroll);
       }
       dialPanels.markImagePanel.add("Center",mrkcanvas);

       // output to Commentarray
       textfield.setText("Open successfully.");
       button3.enable(true); // only if sign Image File loaded
       if (orgImage!=null) button4.enable(true); // only if org Img and sign Img loaded
    }
    else{
      // output to Commentarray
      textfield.setText("Can not open File  "+sourceFile+"  !!");
    }
    // Cleared in every case, whether the file type was known or not.
    sourceFile=null;
  }

}
