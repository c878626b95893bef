/*
 * Builds every screen of the applet as its own panel, and creates them all once in the
 * constructor. The panels and their widgets sit in package-visible fields; this class never adds
 * them to the applet and never registers listeners. The form panels use absolute placement inside
 * a 640 by 380 area, offset from the applet's insets. The image panel splits that area into two
 * halves, one for the original image and one for the marked image, and each half has scrollbars
 * that start hidden. The two reset methods size those scrollbars and show or hide them once an
 * image's width and height are known.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;

public class ViewPanels extends Applet {

    /**
     * Created where it is declared. Every other panel is built in the constructor, so the other
     * panel fields stay null until the constructor runs.
     */
    Panel firstPanel = new Panel();
    Panel openPanel;
    Panel embeddPanel;
    Panel retrivePanel;
    Panel aboutPanel;
    Panel imagePanel;
    Panel editPanel;
    Panel retriveResultPanel;

    /**
     * Left and right halves of imagePanel, in the order they are added. Each uses BorderLayout so
     * its scrollbars can sit on the bottom and right edges.
     */
    Panel origImagePanel, markImagePanel;

    Button
	aboutButtonOk, signButton,
	searchWtButton, cancelWtButton, cancelEmButton,
	retResButtonOk,
	rotateButton, reduceColButton,
	scaleButton, cutButton, setupButton,
	cancelEditButton,
	editButtonOk;

    TextField
	waterMarkField, pinField,
	pinRetField,
	minOffField, maxOffField,
	minField, maxField,
	editField1, editField2, editField3, editField4;

    Label
	firstLabel,
	embdedLabel, waterMarkLabel,  pinLabel, 
	retrieveLabel, pinRetLabel, retResLabel,
	minOffset, maxOffset,
	rangeLabel,
	editLabel,
	editLabel1, editLabel2, editLabel3, editLabel4,
	mesage,
	label1, label2, label3, label4;

    /**
     * The checkbox starts unchecked, and the offset and scale controls beside it start disabled.
     * This class never ties the two together.
     */
    Checkbox geomTransfCheckbox;

    /**
     * All four scrollbars start hidden. Only resetOrgScrollen and resetMrkScrollen show them or
     * set their ranges.
     */
    Scrollbar origHorizScroll, origVertScroll, 
	markHorizScroll, markVertScroll;


    public ViewPanels() {
	// A null layout means no layout manager positions the children, so each child needs explicit
	// bounds from reshape or it stays at zero size.
	firstPanel.setLayout(null);

	firstLabel=new Label("Watermarking Editor" , Label.CENTER);
	firstLabel.setFont(new Font("Dialog", Font.ITALIC,30));
	// reshape sets location and size together. Adding insets() keeps children clear of the
	// applet's own border.
	firstLabel.reshape(insets().left+100,insets().top+140,440,60);

	firstPanel.add(firstLabel);
	firstPanel.reshape(insets().left,insets().top,640,380);


        // Image Panel
	imagePanel=new Panel();
	
	// GridLayout with one row and zero columns allows any number of columns, so the two panels
	// added below share the width equally, 320 pixels each out of 640.
	imagePanel.setLayout(new GridLayout(1,0));
	imagePanel.reshape(insets().left,insets().top,640,380);
	
	origImagePanel=new Panel();
	markImagePanel=new Panel();	
	
	origImagePanel.setLayout(new BorderLayout());
	markImagePanel.setLayout(new BorderLayout());

	origHorizScroll=new Scrollbar(Scrollbar.HORIZONTAL) ;
	origVertScroll=new Scrollbar(Scrollbar.VERTICAL);
	markHorizScroll=new Scrollbar(Scrollbar.HORIZONTAL) ;
	markVertScroll=new Scrollbar(Scrollbar.VERTICAL);	

	// Hidden at first. The reset methods show a bar only when the image exceeds the visible half.
	origHorizScroll.show(false);
        origVertScroll.show(false);
	markHorizScroll.show(false); 
  	markVertScroll.show(false);
	
	// Under BorderLayout, "South" runs the horizontal bar along the bottom and "East" runs the
	// vertical bar down the right side. The center region is left empty here.
	origImagePanel.add("South",
			   origHorizScroll);

	origImagePanel.add("East",
			   origVertScroll);

	markImagePanel.add("South",
			   markHorizScroll);

	markImagePanel.add("East", 
			   markVertScroll);
	
	imagePanel.add(origImagePanel);
	imagePanel.add(markImagePanel);

	
	// embeddPanel

	embeddPanel=new Panel();
	
	embeddPanel.setLayout(null);

	// Embedding prompt
	embdedLabel=new Label("Embded Watemark", 
			      Label.CENTER);
	embdedLabel.setFont(new Font("Dialog", Font.BOLD,15));
	embdedLabel.reshape(insets().left+100,insets().top+10,440,27);

	// Enter your secret Watermark 
	waterMarkLabel=new Label("Enter your secret Watermark (max. 7 char)");
	waterMarkLabel.reshape(insets().left+60,insets().top+40,270,27);
	
	// watermark secret input
	waterMarkField=new TextField("");
	waterMarkField.reshape(insets().left+60,insets().top+70,200,27);
        waterMarkField.setEditable(true);

	// Enter your PIN 
	pinLabel=new Label("Enter your PIN (only numbers)");
	pinLabel.reshape(insets().left+60,insets().top+120,270,27);

	// PIN NUmber input 
	pinField=new TextField("");
	// The echo character masks the PIN as it is typed.
	pinField.setEchoCharacter('*');
	pinField.reshape(insets().left+60,insets().top+150,200,27);
        pinField.setEditable(true);

	// Cancel button
	cancelEmButton=new Button("Cancel");
	cancelEmButton.reshape(insets().left+60,insets().top+230,60,27);

	// signButton
	signButton=new Button("Sign Image");
	signButton.reshape(insets().left+160,insets().top+230,120,27);

	embeddPanel.add(embdedLabel);
	embeddPanel.add(waterMarkLabel);
	embeddPanel.add(waterMarkField);
	embeddPanel.add(pinLabel);
	embeddPanel.add(pinField);
	embeddPanel.add(cancelEmButton);
	embeddPanel.add(signButton);
	embeddPanel.reshape(insets().left,insets().top,640,380);

	//Retrive Panel:

	retrivePanel=new Panel();
	
	retrivePanel.setLayout(null);

	// Retrieving Information prompt
	retrieveLabel=new Label("Retrieve Watemark", 
			      Label.CENTER);
	retrieveLabel.setFont(new Font("Dialog", Font.BOLD,15));
	retrieveLabel.reshape(insets().left+100,insets().top+10,440,27);

	// Enter your PIN Number
	pinRetLabel=new Label("Enter your PIN");
	pinRetLabel.reshape(insets().left+20,insets().top+60,100,27);

	// PIN Number Input
	pinRetField=new TextField("");
	pinRetField.setEchoCharacter('*');
	pinRetField.reshape(insets().left+200,insets().top+60,200,27);
        pinRetField.setEditable(true);

	// Geometric transformations Checkbox
	geomTransfCheckbox=new Checkbox();
	geomTransfCheckbox.setLabel("Search for geometric transformations");
	geomTransfCheckbox.setState(false);
	geomTransfCheckbox.reshape(insets().left+20,insets().top+110,280,35);

	// Min offset Label
	minOffset=new Label("Minimum Offset");
	minOffset.reshape(insets().left+20,insets().top+160,100,27);
	// Disabled together with its input field, so the whole offset group looks inactive while
	// geometric search is unchecked.
	minOffset.enable(false);

	// Min offset input
	minOffField = new TextField("-1");
	minOffField.reshape(insets().left+200,insets().top+160,50,27);
        minOffField.setEditable(true);
	minOffField.enable(false);

	// Max offset label
        maxOffset=new Label("Maximum Offset");
	maxOffset.reshape(insets().left+20,insets().top+200,100,27);
	maxOffset.enable(false);

        // Max offset input
	maxOffField = new TextField("1");
	maxOffField.reshape(insets().left+200,insets().top+200,50,27);
        maxOffField.setEditable(true);
	maxOffField.enable(false);

        // rangeLabel
	rangeLabel=new Label("Scale Range(0.2 .. 5.0)");
	rangeLabel.enable(false);
	rangeLabel.reshape(insets().left+20,insets().top+240,150,27);

	// min Scale
	minField = new TextField("1.0");
	minField.reshape(insets().left+200,insets().top+240,50,27);
	minField.setEditable(true);
	minField.enable(false);

	//max Scale
	maxField = new TextField("1.0");
	maxField.reshape(insets().left+280,insets().top+240,50,27);
        maxField.setEditable(true);
	maxField.enable(false);

	// cancelWtButton
        cancelWtButton=new Button("Cancel");
	cancelWtButton.reshape(insets().left+200,insets().top+280,60,27);

	// searchWtButton
	searchWtButton=new Button("Search for Watermark");
	searchWtButton.reshape(insets().left+20,insets().top+280,140,27);

	

	retrivePanel.add(retrieveLabel);
	retrivePanel.add(pinRetLabel);
	retrivePanel.add(pinRetField);
	retrivePanel.add(geomTransfCheckbox);
	retrivePanel.add(minOffset);
	retrivePanel.add(maxOffset);
	retrivePanel.add(minOffField);
	retrivePanel.add(maxOffField);
	retrivePanel.add(rangeLabel);
	retrivePanel.add(minField);
	retrivePanel.add(maxField);
	retrivePanel.add(searchWtButton);
	retrivePanel.add(cancelWtButton);
	retrivePanel.reshape(insets().left,insets().top,640,380);
	

	// about Panel

	aboutPanel=new Panel();
	
	aboutPanel.setLayout(null);

        // The about panel holds static centered text lines, each 620 wide and 40 pixels apart
        // vertically.
        label1=new Label("Watermarking Editor \u00a9 Author One, Author Two, Author Three 1999", Label.CENTER);
	label1.reshape(insets().left+10,insets().top+100,620,30); 
	label1.setFont(new Font("Dialog", Font.PLAIN,14));

	label2=new Label("Example Research Institute", Label.CENTER);
	label2.reshape(insets().left+10,insets().top+140,620,30); 
	label2.setFont(new Font("Dialog", Font.PLAIN,14));
	
	label3=new Label("00000 Sample City, Example Street 1",Label.CENTER);
	label3.reshape(insets().left+10,insets().top+180,620,30); 
	label3.setFont(new Font("Dialog",Font.PLAIN,13));
	
	label4=new Label("contact:  <author.one@mail.example>   <author.two@mail.example>", Label.CENTER);
	label4.reshape(insets().left+10,insets().top+220,620,30); 
	label4.setFont(new Font("Dialog",Font.PLAIN,13));
	
	aboutButtonOk=new Button("OK");
	aboutButtonOk.reshape(insets().left+290,insets().top+270,60,27);

	aboutPanel.add(label1);
	aboutPanel.add(label2);
	aboutPanel.add(label3);
	aboutPanel.add(label4);
	aboutPanel.add(aboutButtonOk);
	
	aboutPanel.reshape(insets().left,insets().top,640,380);


	// Retrieve Result Panel

	retriveResultPanel=new Panel();
	
	retriveResultPanel.setLayout(null);
	
	
	// Starts with empty text. This class never sets it.
	retResLabel=new Label("", Label.CENTER);
	retResLabel.reshape(insets().left+100,insets().top+140,440,27);

	retResButtonOk=new Button("OK");
	retResButtonOk.reshape(insets().left+290,insets().top+270,60,27);
	
	retriveResultPanel.add(retResLabel);
	retriveResultPanel.add(retResButtonOk);
	
	retriveResultPanel.reshape(insets().left,insets().top,640,380);
	
	// Edit Panel

	editPanel=new Panel();

	editPanel.setLayout(null);

	// Edit watermarked picture prompt
	editLabel=new Label("Edit watemarked picture", 
			      Label.CENTER);
	editLabel.setFont(new Font("Dialog", Font.BOLD,15));
	editLabel.reshape(insets().left+100,insets().top+10,440,27);

	// rotateButton
        rotateButton = new Button("Rotate");
	rotateButton.reshape(insets().left+40,insets().top+50,100,27);

	// reduceColButton
	reduceColButton = new Button("Reduce Colors");
	reduceColButton.reshape(insets().left+40,insets().top+95,100,27);	

	// scaleButton
	scaleButton = new Button("Scale");
	scaleButton.reshape(insets().left+40,insets().top+140,100,27);

	// cutButton
	cutButton = new Button("Cut");
	cutButton.reshape(insets().left+40,insets().top+185,100,27);

	// setupButton                  
        setupButton = new Button("Settings");
        setupButton.reshape(insets().left+40,insets().top+230,100,27);

	// cancelEditButton
	cancelEditButton = new Button("Cancel");
	cancelEditButton.reshape(insets().left+40,insets().top+275,100,27);

	// message
	mesage = new Label("The retrieval process needs the used parameter of the embedding", Label.CENTER);
	mesage.setFont(new Font("Dialog", Font.BOLD,10));
	mesage.reshape(insets().left+240,insets().top+60,380,27);
	mesage.show(true);

	// editLabel1 .. editLabel4

	editLabel1 = new Label("");
	editLabel1.reshape(insets().left+240,insets().top+100,160,27);
	editLabel1.show(false);

	editLabel2 = new Label("");
	editLabel2.reshape(insets().left+240,insets().top+170,160,27);
	editLabel2.show(false);

	editLabel3 = new Label("");
	editLabel3.reshape(insets().left+410,insets().top+100,160,27);
	editLabel3.show(false);

	editLabel4 = new Label("");
	editLabel4.reshape(insets().left+410,insets().top+170,160,27); 
	editLabel4.show(false);

	// editField1 .. editField4

	editField1 = new TextField();
	editField1.reshape(insets().left+240,insets().top+130,150,27);
	editField1.show(false);

	editField2 = new TextField();
	editField2.reshape(insets().left+240,insets().top+200,150,27);
	editField2.show(false);

	editField3 = new TextField();
	editField3.reshape(insets().left+410,insets().top+130,150,27);
	editField3.show(false);

	editField4 = new TextField();
	editField4.reshape(insets().left+410,insets().top+200,150,27);
	editField4.show(false);

	// editButtonOk

	editButtonOk=new Button("OK");
	editButtonOk.reshape(insets().left+290,insets().top+275,60,27);
	// Placed on the same row as cancelEditButton (y 275), but hidden at first, unlike that button.
	editButtonOk.show(false);

	editPanel.add(editLabel);
	editPanel.add(rotateButton);
	editPanel.add(reduceColButton);
	editPanel.add(scaleButton);
	editPanel.add(cutButton);
	editPanel.add(setupButton);
	editPanel.add(cancelEditButton);
	editPanel.add(editLabel1);
	editPanel.add(editLabel2);
	editPanel.add(editLabel3);
	editPanel.add(editLabel4);
	editPanel.add(mesage);
	editPanel.add(editField1);
	editPanel.add(editField2);
	editPanel.add(editField3);
	editPanel.add(editField4);
	editPanel.add(editButtonOk);

        editPanel.reshape(insets().left,insets().top,640,380);

	}


    /**
     * Sets up the marked image's scrollbars for an image of the given size. A bar shows at width
     * 320 or more, half of the 640 area, or at height 380 or more, the panel height. Either bar's
     * range is set whether or not the bar is shown. Example: width 600 and height 300 show only
     * the horizontal bar, with maximum 600 - 255 = 345.
     */
    public void resetMrkScrollen(int width, int height) {
      
      if (width>=320) 
	markHorizScroll.show(true); 
      else 
	markHorizScroll.show(false);

      if (height>=380)
	markVertScroll.show(true); 
      else 
	markVertScroll.show(false);

      // setValues takes value, visible amount, minimum and maximum. The maximum simplifies to
      // width - 255, the position resets to 0, and the thumb is 50 wide.
      markHorizScroll.setValues(0, 50, 
				0, width-256 + 51  - 50); 
      // The vertical maximum simplifies to height - 315. For example, height 500 gives a maximum
      // of 185.
      markVertScroll.setValues(0, 50, 
			       0, height-316 + 51 - 50);
    }

    /**
     * Same thresholds and arithmetic as resetMrkScrollen, applied to the original image's
     * scrollbars.
     */
    public void resetOrgScrollen(int width, int height) {
       
       if (width>=320) 
	 origHorizScroll.show(true); 
       else 
	 origHorizScroll.show(false);
     
       if (height>=380)
	origVertScroll.show(true); 
       else 
	origVertScroll.show(false);
       
       // Horizontal range runs from 0 to width - 255 with a thumb of 50. For example, width 320
       // gives a maximum of 65.
       origHorizScroll.setValues(0, 50, 
				 0, width-256 + 51  - 50); 
       origVertScroll.setValues(0, 50, 
				0, height-316 + 51 - 50);
    } 


};
