import java.awt.Component;

/**
 * Ein ImageReader bekommt den Dateinamen der zu lesenden Bilddatei mit und
 * liest daraus die Bildinformationen ein.
 * @see ImageWriter
 * @see ImgCanvas
 */
public abstract class ImageReader extends Component implements FileTypes {
		
	/**
	 * Abfragen der horizontalen Bildgroesse.
	 * @return x_size
	 */
	public abstract int getXSize();
	
	/**
	 * Abfragen der vertikalen Bildgroesse.
	 * @return y_size
	 */
	public abstract int getYSize();
	
	/**
	 * Die Bilddaten werden zeilenweise in ein int-Array eingelesen,
	 * ein Farbwert je Pixel.
	 */	
	public abstract int[] readFile(); 
	
}
