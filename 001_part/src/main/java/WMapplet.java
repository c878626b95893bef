/*
 * Runs an image watermarking applet: it loads an original image, embeds a numeric-PIN-keyed label
 * into a pixel copy, saves the marked copy, and retrieves a label from a signed image. Every
 * button event enters action, which swaps the centre panel held in viewpanel and calls SignAction,
 * retrieveAction, saveImage, setup or CommonEdit. Images are shared through orgImage and
 * markImage, with AWT images and canvases rebuilt from them for display. Buttons are enabled step
 * by step, so Embed needs a loaded original, and Retrieve and Parameter need a signed or opened
 * signed image. File access first asks PrivilegeManager and, on any exception, retries through
 * PolicyEngine.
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

/**
 * Implements AdjustmentListener so the four scroll bars owned by dialPanels can drive canvas
 * scrolling; UNKNOWN, compared in showImage and showSignedImage, is not declared in this class and
 * comes in through FileTypes.
 */
public class WMapplet extends Applet implements FileTypes, AdjustmentListener {
   CheckboxGroup  Group1;
   Checkbox       radioButton1, radioButton2;
   Button         button1, button2, button3, button4, buttonAbout, buttonAbort, buttonSave,
                  buttonOpenSign;
   TextField      textfield;

   /**
    * orgImage is the unmarked original, and markImage is the copy being marked, edited or loaded
    * as a signed file; SignAction, the edit cases and showSignedImage each replace markImage with
    * a new object, and makeDifImage rebuilds difImage on every call.
    */
   RasterImage  orgImage=null, markImage=null, difImage=null;
   /**
    * AWT images produced by makeImage from the raster images; visualMarkImage also supplies the
    * default bounds for the cut editor.
    */
   Image        visualOrgImage=null, visualMarkImage=null;
   /**
    * Canvases are created on first display and reused afterwards through setImage; they stay null
    * until an image is shown, which the null checks in adjustmentValueChanged and the checkbox
    * branch depend on.
    */
   ImageCanvas  orgcanvas=null, mrkcanvas=null;
   /**
    * viewpanel is the panel currently added to the applet, and oldpanel is the panel shown before
    * the latest switch, which ResetPanel brings back; ctrlpanel carries the fixed button row.
    */
   Panel        viewpanel=null, ctrlpanel=null, oldpanel=null;
   /**
    * Created in init and owning every sub-panel, field, label and scroll bar used below, so every
    * handler assumes init has already run.
    */
   ViewPanels   dialPanels=null;
   /**
    * sourceFile holds the directory plus file name from the last open dialog; showImage and
    * showSignedImage read it and then set it back to null.
    */
   String       destFile=null, sourceFile=null;
   /**
    * Label prefilled into the embed field; only setup changes it, and setup allows at most 7
    * characters.
    */
   String       dafaultLabel="";
   /**
    * Multiplier applied to each channel difference in makeDifImage; setup accepts any value of 0
    * or more.
    */
   int          enhance=3;
   /**
    * value and density are both passed to EmbeddWM, and density alone to RetrieveWM, so retrieval
    * uses whatever density is set at that moment.
    */
   float        value=(float)0.03, density=(float)0.80;
   /**
    * 1 rotate, 2 reduce colours, 3 scale, 4 cut, 5 setup, 0 none; editButtonOk switches on this
    * value, and cancelEditButton sets it back to 0.
    */
   int          editStatus=0;    // set to x if edit of selected parameter  is aktive
   /**
    * Starts true and is set to false once a PolicyEngine route succeeds; nothing in the class sets
    * it back to true, and while it is false every scroll range is made 50 pixels smaller in each
    * direction.
    */
   boolean      isNetscape = true;

   /**
    * Does not update oldpanel, so repeated calls keep showing the same panel; callers run validate
    * afterwards.
    */
   void ResetPanel() {
    	remove(viewpanel);
    	viewpanel = oldpanel;
    	add(viewpanel);
   }
   /**
    * Builds markImage as a pixel copy of orgImage and embeds the label into the copy, so orgImage
    * itself is never altered. An unparsable PIN, including an empty field, stops here with a
    * message. Returns true only when a label was embedded.
    */
   public boolean SignAction() {
    int        pin;
    String     label;
    URL        url=null;

   String pinText = dialPanels.pinField.getText();
   try {
    pin = Integer.parseInt(pinText);
   }
   catch (NumberFormatException e) {
    textfield.setText("PIN contains letters - please enter only numbers.");
    return false;
   }
   label = dialPanels.waterMarkField.getText();
   // With no original loaded, the method returns false without writing any status text.
   if (orgImage != null) {
    int xSize, ySize, map_sum;
    xSize    = orgImage.getXSize();
    ySize   = orgImage.getYSize();
    // Pixels are addressed by one linear index, so a 640x480 image gives 307200 iterations.
    map_sum  = xSize * ySize;
    // markImage is replaced by the copy before the label check below, so an empty label still
    // leaves markImage as an unmarked copy of the original.
    markImage=new RasterImage(xSize, ySize);
    for (int i=0; i<map_sum ; i++)
   		markImage.setPixel(i,orgImage.getPixel(i));
    if ((pinText.length() != 0) && (label.length() != 0)) {
     try {
      // matrix.ini is resolved against the applet code base; a MalformedURLException is ignored,
      // leaving url null, and that null is passed on to EmbeddWM.
      url = new URL(getCodeBase(), "matrix.ini");
     }
     catch (MalformedURLException e) {}
     textfield.setText("Embbeding Watermark. Please wait.");
     // Uses the current density and value, which setup may have changed from the 0.80 and 0.03
     // defaults.
     EmbeddWM wm=new EmbeddWM(markImage, pin, density, value, url);
     wm.mark(label);
     // Save is enabled only here, after an embed; both open handlers disable it again.
     buttonSave.enable(true);
     if (markImage != null) {
      visualMarkImage = markImage.makeImage();
       // Scroll ranges use the full image size on the PrivilegeManager route; otherwise 50 is
       // subtracted, so an 800x600 image gives 750x550.
       if (isNetscape)
         dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this), visualMarkImage.getHeight(this));
       else
         dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this)-50, visualMarkImage.getHeight(this)-50);
      if (mrkcanvas != null)
       mrkcanvas.setImage(visualMarkImage);
      else
       mrkcanvas=new ImageCanvas(visualMarkImage, dialPanels.markHorizScroll, dialPanels.markVertScroll);
      // The canvas is added to the centre of markImagePanel on every embed, whether it was just
      // created or reused.
      dialPanels.markImagePanel.add("Center", mrkcanvas);
      // Both fields are cleared for the next embed; pressing Embed refills the label field from
      // dafaultLabel.
      dialPanels.pinField.setText("");
      dialPanels.waterMarkField.setText("");
      textfield.setText("Watermark successfully embedded.");
     }
    }
    else {
     // Reached when the label field is empty; the copy made above stays in markImage.
     textfield.setText("Error: You have to specify a Rin/Pin.");
     return false;
    }
   }
   else {
    return false;
   }
   return true;
   }

/**
 * AWT 1.0 style event callback: the status line is cleared first, each matched button returns true
 * to mark the event handled, and anything unmatched, including every checkbox event and the
 * edit-panel branches without a return, reaches super.action at the end.
 */
public boolean action (Event evt, Object Obj) {
  textfield.setText("");
  if (evt.target instanceof Button) {
   if (evt.target == button1) {           // Open Image
    try {
     // If the Netscape call throws, the Microsoft PolicyEngine route below is tried. Any exception
     // in this block leads to that second attempt; loading the image does so only with a
     // SecurityException and shows any other failure.
     PrivilegeManager.enablePrivilege("UniversalFileAccess");
     // The Frame exists only to own the modal FileDialog and is disposed once show returns.
     Frame frame = new Frame("Fenster");
     FileDialog fdOpen=new FileDialog (frame, "Open File", FileDialog.LOAD);
     fdOpen.show();
     frame.dispose();
     textfield.setText("Open Image. Please wait.");
     // Directory and file name are joined before the cancel test; a cancelled dialog gives a null
     // file name, which the next line checks.
     sourceFile = fdOpen.getDirectory() + fdOpen.getFile();
     if (fdOpen.getFile() == null) {textfield.setText(""); return true;}
     // A SecurityException is rethrown so the outer catch repeats the whole dialog through
     // PolicyEngine; any other load error is shown and ends the handler.
     try {orgImage=new RasterImage(sourceFile);}
     catch(SecurityException se) {throw se;}
     catch(Exception re) {textfield.setText("Can not open File  " + sourceFile + "  !! " + re); return true;}
     buttonSave.enable(false);
    }
     catch(Exception e) {
      try {
       // Any exception in this second attempt, whatever its cause, ends with the permission-denied
       // message below.
       PolicyEngine.assertPermission(PermissionID.FILEIO);
       // Switches every later scroll-range setup to the smaller size.
       isNetscape = false;
       Frame frame = new Frame("Fenster");
       FileDialog fdOpen=new FileDialog (frame, "Open File", FileDialog.LOAD);
       fdOpen.show();
       frame.dispose();
       textfield.setText("Open Image. Please wait.");
       sourceFile = fdOpen.getDirectory() + fdOpen.getFile();
       if (fdOpen.getFile() == null) {textfield.setText(""); return true;}
       try {orgImage=new RasterImage(sourceFile);}
       catch(SecurityException se) {throw se;}
       catch(Exception re) {textfield.setText("Can not open File  " + sourceFile + "  !! " + re); return true;}
       buttonSave.enable(false);
      }
      catch(Exception e2) {
       textfield.setText("Failed. Permission to read system properties denied by user.");
      return true;
     }
    }
    // Reached only after a successful load on either route; the panel in view is remembered for
    // ResetPanel before the image panel replaces it.
    oldpanel = viewpanel;
    remove(viewpanel);
    viewpanel = dialPanels.imagePanel;
    add(viewpanel);
    // showImage checks the decoded file type and enables Embed only when the type is recognised.
    showImage();
    buttonSave.enable(false);
    validate();
    return true;
   }
   // The file is read here to catch load and permission errors, and showSignedImage reads
   // sourceFile again into a new markImage.
   if (evt.target == buttonOpenSign) {      // Open Sign Image
    try {
     PrivilegeManager.enablePrivilege("UniversalFileAccess");
     Frame frame = new Frame("Fenster");
     FileDialog fdOpen2=new FileDialog (frame, "Open sign Image File", FileDialog.LOAD);
     fdOpen2.show();
     frame.dispose();
     textfield.setText("Open signed Image. Please wait.");
     sourceFile = fdOpen2.getDirectory() + fdOpen2.getFile();
     if (fdOpen2.getFile() == null) {textfield.setText(""); return true;}
     try {markImage=new RasterImage(sourceFile);}
     catch(SecurityException se) {throw se;}
     catch(Exception re) {textfield.setText("Can not open File  " + sourceFile + "  !! " + re); return true;}
    }
     catch(Exception  e) {
      try {
       PolicyEngine.assertPermission(PermissionID.FILEIO);
       isNetscape = false;
       Frame frame = new Frame("Fenster");
       FileDialog fdOpen2=new FileDialog (frame, "Open sign Image File", FileDialog.LOAD);
       fdOpen2.show();
       frame.dispose();
       textfield.setText("Open signed Image. Please wait.");
       sourceFile = fdOpen2.getDirectory() + fdOpen2.getFile();
       if (fdOpen2.getFile() == null) {textfield.setText(""); return true;}
       try {markImage=new RasterImage(sourceFile);}
       catch(SecurityException se) {throw se;}
       catch(Exception re) {textfield.setText("Can not open File  " + sourceFile + "  !! " + re); return true;}
      }
      catch(Exception e4) {
       textfield.setText("Failed. Permission to read system properties denied by user.");
       return true;
      }
     }
    oldpanel = viewpanel;
    remove(viewpanel);
    viewpanel = dialPanels.imagePanel;
    add(viewpanel);
    showSignedImage();
    buttonSave.enable(false);
    validate();
    return true;
   }
   // The embed form is prefilled with the label last accepted by setup.
   if (evt.target == button2) {     // Embed Watermark
    oldpanel = viewpanel;
    remove(viewpanel);
    viewpanel = dialPanels.embeddPanel;
    dialPanels.waterMarkField.setText(dafaultLabel);
    add(viewpanel);
    validate();
    return true;
   }
   if (evt.target == button3) {      // Retrieve Watermark
    oldpanel = viewpanel;
    remove(viewpanel);
    viewpanel = dialPanels.retrivePanel;
    add(viewpanel);
    validate();
    return true;
   }
   if (evt.target == button4) {      // Edit Image Panel
    oldpanel = viewpanel;
    remove(viewpanel);
    viewpanel = dialPanels.editPanel;
    add(viewpanel);
    validate();
    return true;
   }
   // Writes markImage; the button is enabled only after a successful embed.
   if (evt.target == buttonSave) {     // Save marked Image
    textfield.setText("Save Image. Please wait.");
    saveImage();
    return true;
   }
   if (evt.target == buttonAbout) {      // Info or About
    oldpanel = viewpanel;
    remove(viewpanel);
    viewpanel = dialPanels.aboutPanel;
    add(viewpanel);
    validate();
    return true;
   }
   // Clears both canvases and their scroll ranges, returns to the first panel and disables the
   // step buttons; orgImage is dropped, while markImage and oldpanel keep their values.
   if (evt.target == buttonAbort) {     // Abort process
    remove(viewpanel);
    if (orgcanvas != null) orgcanvas.setImage(null);
    if (mrkcanvas != null) mrkcanvas.setImage(null);
    dialPanels.resetOrgScrollen (0,0);
    dialPanels.resetMrkScrollen (0,0);
    viewpanel=dialPanels.firstPanel;
    add(viewpanel);
    button2.enable(false);
    button3.enable(false);
    button4.enable(false);
    buttonSave.enable(false);
    orgImage=null;
    validate();
    return true;
   }
   // Covers a failed SignAction as well as a successful one, since the image panel is shown either
   // way.
   if (evt.target == dialPanels.signButton) {    // Embed watermark into a copy of the original image
    oldpanel = viewpanel;
    // oldpanel is saved before SignAction. Even when SignAction returns early, the image panel is
    // shown; Retrieve and Parameter are enabled only when a label was embedded.
    boolean signed = SignAction();
    remove(viewpanel);
    viewpanel = dialPanels.imagePanel;
    add(viewpanel);
    if (signed) button3.enable(true);
    if (signed && orgImage != null) button4.enable(true);
    validate();
    return true;
   }
   // The panel changes only when retrieveAction returns true, which happens whenever the PIN
   // parses; on a bad PIN the retrieve form stays up with the error text.
   if (evt.target == dialPanels.searchWtButton) {    //Start retieving pattern
    if (retrieveAction(dialPanels.pinRetField.getText())) {
     oldpanel = viewpanel;
     remove(viewpanel);
     viewpanel = dialPanels.retriveResultPanel;
     add(viewpanel);
     dialPanels.pinRetField.setText("");
     textfield.setText("Warwemark found successfully.");
     validate();
    }
    return true;
   }
   // Each of the five editor buttons reuses the same four labels and fields on the edit panel,
   // shows only those its operation reads, and records its choice in editStatus for editButtonOk;
   // none of them returns, so after validate the event goes to super.action.
   if (evt.target == dialPanels.rotateButton) {          //Open rotation Panel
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
   else
    if (evt.target == dialPanels.reduceColButton) {     //Open reduceColor Panel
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
    else
     if (evt.target == dialPanels.scaleButton) {    //Open scale Panel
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
     else
      if (evt.target == dialPanels.cutButton) {     //Open Cut Panel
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
       else
        if (evt.target == dialPanels.setupButton) {   //Open setup Panel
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
         else
          if (evt.target == dialPanels.editButtonOk) {           //Apply the selected edit
           // CommonEdit gets markImage and this applet; after the chosen operation its result
           // replaces markImage and is redrawn on the mark canvas.
           oldpanel = viewpanel;
           CommonEdit changes = new CommonEdit(markImage, this);
            switch(editStatus) {
             case 1:
             {
              changes.rotate();
              markImage=changes.getChangedImage();
              visualMarkImage = markImage.makeImage();
              mrkcanvas.setImage(visualMarkImage);
              // After a rotation the mark scroll range is set to 0,0, while the other edits size
              // it to the new image.
              dialPanels.resetMrkScrollen (0,0);
              remove(viewpanel);
              viewpanel = dialPanels.imagePanel;
              add(viewpanel);
              validate();
              break;
             }
             case 2:
             {
              changes.reduce();
              markImage = changes.changedImg;
              visualMarkImage = markImage.makeImage();
              mrkcanvas.setImage(visualMarkImage);
              if (isNetscape)
               dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this), visualMarkImage.getHeight(this));
              else
               dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this)-50, visualMarkImage.getHeight(this)-50);
              remove(viewpanel);
              viewpanel = dialPanels.imagePanel;
              add(viewpanel);
              validate();
              break;
             }
             case 3:
             {
              changes.scale();
              markImage = changes.changedImg;
              visualMarkImage = markImage.makeImage();
              mrkcanvas.setImage(visualMarkImage);
              if (isNetscape)
               dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this), visualMarkImage.getHeight(this));
              else
              dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this)-50, visualMarkImage.getHeight(this)-50);
              remove(viewpanel);
              viewpanel = dialPanels.imagePanel;
              add(viewpanel);
              validate();
              break;
             }
             case 4:
             {
              changes.cut();
              markImage = changes.changedImg;
              visualMarkImage = markImage.makeImage();
              mrkcanvas.setImage(visualMarkImage);
              if (isNetscape)
               dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this), visualMarkImage.getHeight(this));
              else
                dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this)-50, visualMarkImage.getHeight(this)-50);
              remove(viewpanel);
              viewpanel = dialPanels.imagePanel;
              add(viewpanel);
              validate();
              break;
             }
             case 5:
             {
              // setup checks and stores the settings on its own; the image panel is shown whether
              // or not they were accepted.
              setup();
              remove(viewpanel);
              viewpanel = dialPanels.imagePanel;
              add(viewpanel);
              validate();
              break;
             }
            }   // end_switch
          }   // end_if  evt.edit_Ok pressed
          else if ((evt.target == dialPanels.cancelEmButton) || (evt.target == dialPanels.cancelWtButton) ||
                   (evt.target == dialPanels.aboutButtonOk)) {      // Cancel_1 Cancel_2 About back to previous panel.
                 // Returns to the panel remembered before the cancelled form or the About panel
                 // was opened.
                 ResetPanel();
                 validate();
                 return true;
           }                  // end_if cancle_1 cancel_2 about
          else if (evt.target == dialPanels.cancelEditButton) {      // evt.edit_cancel FROM EDITPANEL TO IMAGPANEL
             // Hides every edit widget and sets editStatus to 0, so the next editor button starts
             // from a blank edit panel.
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
          }               // end_if EditCancel
          else if (evt.target == dialPanels.retResButtonOk) {          // ret_Ok
              remove(viewpanel);
              viewpanel = dialPanels.imagePanel;
              add(viewpanel);
              // Retrieve and Parameter become usable again only after another embed or another
              // opened signed image.
              button3.enable(false);
              button4.enable(false);
              validate();
              return true;
          }  // end_if ret_Ok
   }      // end_if Button
   else if (evt.target instanceof Checkbox) {

            // Any checkbox event, from the geometry box or either radio button, runs both updates
            // below; the geometry-search fields are enabled exactly when that box is checked.
            if (dialPanels.geomTransfCheckbox.getState()) {        // Activ geometrache transformation
                dialPanels.minOffset.enable(true);
                dialPanels.minOffField.enable(true);
                dialPanels.maxOffset.enable(true);
                dialPanels.maxOffField.enable(true);
                dialPanels.rangeLabel.enable(true);
                dialPanels.minField.enable(true);
                dialPanels.maxField.enable(true);
		          validate();
            }
            else {                                 // Unactiv geometrache transformation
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
               // A canvas whose sizes are both 0 is treated as showing nothing, so the mark image
               // is redrawn only when one is already on screen.
               if (mrkcanvas != null && (mrkcanvas.getXSize() != 0 || mrkcanvas.getYSize() != 0)) {
               	mrkcanvas.setImage(visualMarkImage);
               }
            }
            else {
                 if (radioButton2.getState()) {
                 	   // The difference view needs both images and both canvases with equal canvas
                 	   // sizes; makeDifImage compares the raster sizes again and returns null with
                 	   // a message if they differ.
                 	   if ((markImage != null) && (orgImage != null)) {
                 	   	 if ((mrkcanvas != null) && (orgcanvas != null)) {
                 	      if (mrkcanvas.getXSize() != 0 && mrkcanvas.getYSize() != 0 && orgcanvas.getXSize() != 0 && orgcanvas.getXSize() != 0) {
                 	         if (mrkcanvas.getXSize() == orgcanvas.getXSize() && mrkcanvas.getYSize() == orgcanvas.getYSize()) {
    		                        textfield.setText("Now calculating differential Image. Please wait.");
    		                        mrkcanvas.setImage(makeDifImage());
                 	         }
                 	         else textfield.setText("There must be a signed and an unsigned Image correspond.");
                 	      }
                 	      else textfield.setText("There must be a signed and an unsigned Image opened.");
    	               }
                 	}
                 	else textfield.setText("There must be a signed and an unsigned Image opened.");
   		      }

   }
  }      // end_if Checkbox
  // Hands unmatched events, and every checkbox event, to the Applet default handling.
  return super.action (evt,Obj);
}       // action ends

/**
 * Any move of any of the four scroll bars refreshes both canvases, each from its own horizontal
 * and vertical pair.
 */
public void adjustmentValueChanged(AdjustmentEvent evt) {
  if (orgcanvas != null) {
    orgcanvas.ScrollImage(dialPanels.origHorizScroll.getValue(), dialPanels.origVertScroll.getValue());
  }
  if (mrkcanvas != null) {
    mrkcanvas.ScrollImage(dialPanels.markHorizScroll.getValue(), dialPanels.markVertScroll.getValue());
  }
}
/**
 * Uses absolute positioning with a null layout: the centre panels sit above a separator at y 385,
 * and the control panel fills 390 to 500 of the 640x510 applet.
 */
public void init() {
    Component c;
    setBackground(new Color(128,128,255));
    setLayout(null);
    dialPanels=new ViewPanels();
    viewpanel = dialPanels.firstPanel;
    add(viewpanel);
    c=new Button("");
    c.reshape(insets().left, insets().top+385, 640, 5);
    c.enable(false);        // makes separator
    add(c);
    ctrlpanel=new Panel();
    ctrlpanel.setLayout(null);
    // Joining the two checkboxes to Group1 makes them radio buttons, and the watermarked view
    // starts selected.
    Group1=new CheckboxGroup();
    button1 = new Button("Open Image");
    button1.reshape(insets().left+40, insets().top+10, 90, 27);
    ctrlpanel.add(button1);
    button2 = new Button("Embed");
    button2.reshape(insets().left+155, insets().top+10, 70, 27);
    // Embed, Retrieve, Save and Parameter start disabled and are enabled as the steps they depend
    // on complete.
    button2.enable(false);
    ctrlpanel.add(button2);
    button3 = new Button("Retrieve");
    button3.reshape(insets().left+250, insets().top+10, 70, 27);
    button3.enable(false);
    ctrlpanel.add(button3);
    buttonAbort = new Button("Abort");
    buttonAbort.reshape(insets().left+340, insets().top+10, 70, 27);
    ctrlpanel.add(buttonAbort);
    buttonOpenSign = new Button("Open Sign Image");
    buttonOpenSign.reshape(insets().left+40, insets().top+53, 110, 27);
    ctrlpanel.add(buttonOpenSign);
    buttonSave = new Button("Save");
    buttonSave.reshape(insets().left+165, insets().top+53, 70, 27);
    buttonSave.enable(false);
    ctrlpanel.add(buttonSave);
    button4 = new Button("Parameter");
    button4.reshape(insets().left+250, insets().top+53, 75, 27);
    button4.enable(false);
    ctrlpanel.add(button4);
    buttonAbout = new Button("About");
    buttonAbout.reshape(insets().left+340, insets().top+53, 70, 27);
    ctrlpanel.add(buttonAbout);
    radioButton1 = new Checkbox("Show watermarked Image", Group1, true);
    radioButton1.reshape(insets().left+430, insets().top+14, 170, 27);
    ctrlpanel.add(radioButton1);
    radioButton2 = new Checkbox("Show changes", Group1, false);
    radioButton2.reshape(insets().left+430, insets().top+35, 170, 27);
    ctrlpanel.add(radioButton2);
    textfield = new TextField( "" );
    textfield.reshape(insets().left+40, insets().top+87, 560, 23);
    // Read-only status line used by every handler for progress and error text.
    textfield.setEditable (false);
    ctrlpanel.add(textfield);
    ctrlpanel.reshape(insets().left, insets().top+390, 640, 110);
    add(ctrlpanel);
    // Registers this applet for all four scroll bars so adjustmentValueChanged can scroll both
    // canvases.
    dialPanels.origHorizScroll.addAdjustmentListener(this);
    dialPanels.origVertScroll.addAdjustmentListener(this);
    dialPanels.markHorizScroll.addAdjustmentListener(this);
    dialPanels.markVertScroll.addAdjustmentListener(this);
    setSize(640, 510);
    setLocation(new Point(0,0));
}  //method

/**
 * Builds a visual diff from the red, green and blue channels taken from bits 16, 8 and 0; for each
 * channel the absolute difference between original and marked pixels is multiplied by enhance and
 * capped at 255, and the input alpha is ignored.
 */
public Image makeDifImage() {
  int xSize1, xSize2, ySize1, ySize2, pixel1, pixel2, red1=0, green1=0, blue1=0,
                                                           red2=0, green2=0, blue2=0;
  int red3=0, green3=0, blue3=0, red4=0, green4=0, blue4=0;
  xSize1 = orgImage.getXSize();
  ySize1 = orgImage.getYSize();
  xSize2 = markImage.getXSize();
  ySize2 = markImage.getYSize();
  if (xSize1 == xSize2 && ySize1 == ySize2) {
    difImage = new RasterImage(xSize1, ySize1);
		pixel2  = 0;
		// One linear index covers both images, which is valid only because their sizes were just
		// found equal.
		int map_sum = xSize1 * ySize1;
    for (int i = 0; i < map_sum; i ++) {
    	   pixel1 = orgImage.getPixel(i);
    	   red1 = (pixel1 >> 16) & 0xff;
         green1 = (pixel1 >> 8) & 0xff;
         blue1 = pixel1 & 0xff;
         pixel1 = markImage.getPixel(i);
         red2 = (pixel1 >> 16) & 0xff;
         green2 = (pixel1 >> 8) & 0xff;
         blue2 = pixel1 & 0xff;
         red3 = red1 - red2;
         // With enhance 3, red 200 against 197 gives 3 times 3 = 9, and red 10 against 120 gives
         // 110 times 3 = 330, capped to 255.
         red4 = (Math.abs(red3)) * enhance;
         if (red4 > 0xff) red4 = 0xff;
             green3 = green1 - green2;
             green4 = (Math.abs(green3)) * enhance;
             if (green4 > 0xff) green4 = 0xff;
                 blue3 = blue1 - blue2;
                 blue4 = (Math.abs(blue3)) * enhance;
                 if (blue4 > 0xff) blue4 = 0xff;
                     // opaque ARGB pixel from the enhanced channel differences
                     pixel2 = blue4 + green4 * 0x100 + red4 * 0x10000 - 0x1000000;
                     difImage.setPixel(i,pixel2);
    }  //end_for
    textfield.setText("");
    return difImage.makeImage();
   }
   else {
    textfield.setText("Process failed. Images do not belong together.");
    return null;
   }
  }
  /**
   * Parses the PIN, builds a RetrieveWM over markImage with the current density and, when the
   * geometry box is checked, first runs a search over offsets and scales; the retrieved label goes
   * to retResLabel, and true is returned whenever the PIN parses.
   */
  public boolean retrieveAction (String pinText) {
    int   pin, numSteps = 1;
    URL   url=null;
    RetrieveWM wm;

   try {
    pin = Integer.parseInt(pinText);
   }
   catch (NumberFormatException e) {
    textfield.setText("PIN contains letters - please enter only numbers.");
    return false;
   }
   try {
    url = new URL(getCodeBase(), "matrix.ini");
   }
   catch (MalformedURLException e) {}
   textfield.setText("Search for Warwemark. Please wait.");
   wm=new RetrieveWM(markImage, pin, density, url);
   if (dialPanels.geomTransfCheckbox.getState()) {
   	 int minOffset = 0, maxOffset = 10;
    float minRange  = (float)0.8, maxRange  = (float)1.2;
    try {
     // A parse failure in any of the four fields resets all four to their defaults, including
     // those that did parse.
     minOffset	 = Integer.parseInt (dialPanels.minOffField.getText());
     maxOffset	 = Integer.parseInt (dialPanels.maxOffField.getText());
     minRange = Float.valueOf(dialPanels.minField.getText()).floatValue();
     maxRange = Float.valueOf(dialPanels.maxField.getText()).floatValue();
    }
    catch (NumberFormatException e) {
     textfield.setText("Inputs are illegal, use defaults.");
     minOffset = 0;
     maxOffset = 10;
     minRange = (float)0.8;
     maxRange = (float)1.2;
    }
    // Each bound is checked on its own before the swap. An offset outside 0..300 falls back to its
    // own default.
    if (minOffset < 0 || minOffset > 300) minOffset = 0;
    if (maxOffset < 0 || maxOffset > 300) maxOffset = 10;
   	 if (minOffset > maxOffset) {
     	// pin is reused as the swap variable; its value was already passed to the RetrieveWM
     	// constructor, so the swap does not change the PIN used. A minimum of 50 and a maximum of
     	// 20 become 20 and 50.
     	pin = minOffset;
    	   minOffset = maxOffset;
     maxOffset = pin;
    }
    // Limits 0.2 to 5.0 inclusive; a minimum of 1.5 with a maximum of 0.1 resets the maximum to
    // 1.2 and the swap then gives 1.2 and 1.5.
    if (minRange < 0.2 || minRange > 5.0) minRange = (float)0.8;
    if (maxRange < 0.2 || maxRange > 5.0) maxRange = (float)1.2;
    if (minRange > maxRange) {
     float tmpRange = minRange;
     minRange = maxRange;
     maxRange = tmpRange;
    }
    // numSteps is fixed at 1 in this method.
    wm.retrieveGeometry(minOffset, maxOffset, minRange, maxRange, numSteps);
   }
   // The label text returned by retrieve is shown after the prefix, even when it is empty.
   dialPanels.retResLabel.setText("Label found : " + wm.retrieve());
     return true;
    }
   /**
    * Writes markImage to a file chosen in a save dialog, using the same
    * PrivilegeManager-then-PolicyEngine scheme as the open handlers; any exception in the first
    * try, including one from writeImage, opens the dialog again on the second route.
    */
   public void saveImage() {
    String destFile;
    String label="";


    try {
          PrivilegeManager.enablePrivilege("UniversalFileWrite");
          Frame fenster = new Frame("Fenster");
          FileDialog fdSave=new FileDialog(fenster, "Save File", FileDialog.SAVE);
          fdSave.show();
          fenster.dispose();
          destFile=fdSave.getDirectory() + fdSave.getFile();
          if (fdSave.getFile() == null) {textfield.setText(""); return;}
          // writeImage returns a text that is shown in the status line in place of the success
          // message.
          label = markImage.writeImage(destFile);
          if (label != "") {
           textfield.setText(label);
          }
         else
          textfield.setText("Save successfully.");
         }
         catch(Exception e) {
          try {
          PolicyEngine.assertPermission(PermissionID.FILEIO);
          Frame fenster = new Frame("Fenster");
          FileDialog fdSave=new FileDialog(fenster, "Save File", FileDialog.SAVE);
          fdSave.show();
          fenster.dispose();
          destFile=fdSave.getDirectory() + fdSave.getFile();
          if (fdSave.getFile() == null) {textfield.setText(""); return;}
            label = markImage.writeImage(destFile);
            if (label != "") {
             textfield.setText(label);
            }
    	     else
    	      textfield.setText("Save successfully.");
          }

          catch(Exception  e1) {
           // Any failure in the second attempt is reported as a permission refusal, whatever its
           // cause.
           textfield.setText("Failed. Permission to write system properties denied by user.");
          }
         }
    }     //method
  /**
   * Reads the label, value, density and enhancement from the four shared edit fields; note that
   * field 3 holds density and field 2 holds value, and settings change only when all four parse
   * and pass the range test.
   */
  public void setup () {
    String label;
    int    stage=0;
    float  newDens=0, newVal=0;
   try {
    label = dialPanels.editField1.getText();
    newDens = Float.valueOf(dialPanels.editField3.getText()).floatValue();
    newVal = Float.valueOf(dialPanels.editField2.getText()).floatValue();
    stage = Integer.parseInt (dialPanels.editField4.getText());
   }
   catch (NumberFormatException e) {
    // A parse failure leaves every setting unchanged, even fields that parsed.
    textfield.setText("Ivallid Input.");
    return;
   }
   // Bounds are exclusive: density must be above 0.01 and below 0.99, and value above 0.01 and
   // below 5.0. The label may have at most 7 characters, and the enhancement factor must not be
   // negative. Because the tests are negated, a "NaN" entry is rejected too.
   if ((label.length() > 7) || (!(newDens > 0.01) || !(newDens < 0.99)) || (!(newVal > 0.01) || !(newVal < 5.0)) || (stage < 0)) {
    // For example, a density of 1.0 rejects the whole entry, and all four earlier settings stay in
    // effect.
    textfield.setText("Inputs are illegal, use defaults.");
   }
   else {
    dafaultLabel = label;
    density = newDens;
    value = newVal;
    enhance  = stage;
    textfield.setText("Changed Settings");
   }
  return;
 }

 /**
  * Uses a recognised file type as the sign of a successful decode, then builds the display image,
  * sizes the original scroll bars, shows the canvas and enables Embed; sourceFile is cleared on
  * both paths.
  */
 public void showImage() {           // Open original Image
   if (orgImage.getFileType() != UNKNOWN) {
    visualOrgImage = orgImage.makeImage();
    if (isNetscape)
    dialPanels.resetOrgScrollen (visualOrgImage.getWidth(this), visualOrgImage.getHeight(this));
    else
    dialPanels.resetOrgScrollen (visualOrgImage.getWidth(this)-50, visualOrgImage.getHeight(this)-50);
    if (orgcanvas != null) {
     orgcanvas.setImage(visualOrgImage);
    }
    else {
     orgcanvas=new ImageCanvas(visualOrgImage, dialPanels.origHorizScroll, dialPanels.origVertScroll);
    }
    // The canvas is re-added to the centre of origImagePanel on every successful open.
    dialPanels.origImagePanel.add("Center", orgcanvas);
    textfield.setText("Open successfully.");
    button2.enable(true);
   }
   else {
    textfield.setText("Can not open File  " + sourceFile + "  !!");
   }
   sourceFile = null;
  return;
 }

 /**
  * Reloads markImage from sourceFile and shows it like showImage does; Retrieve is enabled, but
  * Parameter only when an original is also loaded.
  */
 public void showSignedImage() {              // Open Signed Image

   markImage = new RasterImage(sourceFile);
   if (markImage.getFileType() != UNKNOWN) {
    visualMarkImage = markImage.makeImage();
    if (isNetscape)
      dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this), visualMarkImage.getHeight(this));
    else
      dialPanels.resetMrkScrollen (visualMarkImage.getWidth(this)-50, visualMarkImage.getHeight(this)-50);
    if (mrkcanvas != null) {
     mrkcanvas.setImage(visualMarkImage);
    }
    else {
     mrkcanvas=new ImageCanvas(visualMarkImage, dialPanels.markHorizScroll, dialPanels.markVertScroll);
    }
    dialPanels.markImagePanel.add("Center", mrkcanvas);
    textfield.setText("Open successfully.");
    button3.enable(true);
    if (orgImage != null) button4.enable(true);
   }
   else {
    textfield.setText("Can not open File  " + sourceFile + "  !!");
   }
   sourceFile = null;
  return;
 }

/**
 * No start-time work; all components are built in init.
 */
public void start() {
}

}       //class
