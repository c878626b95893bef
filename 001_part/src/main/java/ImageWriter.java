/**
 * Ein ImageWriter schreibt eine Bilddatei mit gewaehltem Namen auf die Festplatte. Er
 * bekommt einen Dateinamen, das int[]-Array und die x_size sowie y_size mitgeteilt.
 * @see ImageReader
 * @see ImgCanvas
 */
public abstract class ImageWriter implements FileTypes {
   
    /**
     * Wird gesetzt, wenn writeout scheitert.
     */
    boolean failed = false;
   
    /**
	 * @param rasterImage Array mit Bilddaten
	 */
	
  	public void writeout(int[] rasterImage) {
  	
  		}	
}
