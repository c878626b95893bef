/**
 * CommonEdit fuehrt die Bearbeitungen Ausschneiden, Farbreduktion, Rotation
 * und Skalierung am Bild aus. Die Parameter werden aus den Eingabefeldern
 * des Applets gelesen.
*/
public class CommonEdit {
      
    /**
     * The parent supplies markImage for the default sizes, dialPanels for the four edit fields and
     * textfield for error messages.
     */
    WMapplet parent;
    int xsize=0;
  	int ysize=0;
    RasterImage img;
    RasterImage changedImg;
    
    public CommonEdit(RasterImage img,WMapplet parent)
    {
        this.parent=parent;
        this.img=img;
     	
     	// The sizes come from the parent's markImage, not from img; they are only the fallback
     	// bounds for cut.
     	xsize=this.parent.markImage.getXSize();
     	ysize=this.parent.markImage.getYSize();     	
    }

	
	public void cut()
	{
		// Ausschneiden aus dem geladenen sichtbaren Bild
       	     	int xlu=0;  
       	     	int ylu=0;  
       	     	int xro=xsize;  
       	     	int yro=ysize;
       	     	       	    
       	     	// Field 1 gives xlu, field 2 xro, field 3 ylu and field 4 yro, so the fields are
       	     	// read in that order.
       	     	try {           	    	    	
       	     		xlu = Integer.parseInt(parent.dialPanels.editField1.getText());
       	     		xro = Integer.parseInt(parent.dialPanels.editField2.getText());
       	     		ylu = Integer.parseInt(parent.dialPanels.editField3.getText());
       	     		yro = Integer.parseInt(parent.dialPanels.editField4.getText());
       	     		}
		    catch(Exception e) { 
				// Any parse failure resets all four values to the whole image, even values already
				// parsed. For example, fields "10" and "abc" give xlu 10 first, which falls back
				// to 0.
				xlu=0;
			  	ylu=0;
				xro=xsize;
				yro=ysize;
				parent.textfield.setText("Ivallid Input");
			}
		    // Each edit stores its result in changedImg, which getChangedImage returns and
		    // getImageState checks.
		    changedImg = img.cut(xlu,ylu,xro,yro);
	}
	public RasterImage getChangedImage()
	{
	    return changedImg;
	}
	public boolean getImageState() {
	    // True once an edit has left a non-null image in changedImg.
	    if(changedImg!=null) return true;
	    else return false;
	}
	public void reduce() {
	      	int anz=0;
            try {
            anz = Integer.parseInt(parent.dialPanels.editField1.getText());            
            }
    	    catch(Exception inpErr) {
    	    // Input that does not parse as a number gives a colour count of 18.
    	    anz = 18;
            }
    	    changedImg = img.reduceCol(anz);
	}
	public void rotate(){
	
      // Rotation des geladenen sichtbaren Bildes
	  int angle=0;
      
      try { angle = Integer.parseInt(parent.dialPanels.editField1.getText());
      }      
      catch(Exception inpErr) {
     	angle = 0;
      }
      
      changedImg = img.rotate(angle);
    }
    
    public void scale() {
    
    	
      float dim[] = new float[2];
      
      try {
		  // Eingabewerte als "float" einlesen
            dim[0] = Float.valueOf(parent.dialPanels.editField1.getText()).floatValue();
            dim[1] = Float.valueOf(parent.dialPanels.editField2.getText()).floatValue(); 
              
            // A factor above 7 on either axis resets both factors to 1 and reports it in the
            // textfield; 7 itself passes.
            if ((dim[0] > 7) || (dim[1] > 7)) {
        		   parent.textfield.setText("x or y scale faktor is to big.");
        		   dim[0] = 1;
       	  		   dim[1] = 1;
      	   }
      	   
            }
      catch(Exception inpErr) {
       	  // A parse failure in either field also gives the neutral factors 1 and 1.
       	  dim[0] = 1;
       	  dim[1] = 1;
       	}

       	changedImg = img.scale(dim[0],dim[1]);
       	
       	} 
}
