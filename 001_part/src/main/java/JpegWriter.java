/**
 * Dummy
 * 
 * 
 * 
 * @see ImageWriter
 * @see FileTypes
 */
public class JpegWriter extends ImageWriter {

	/**
	 * Arguments are ignored.
	 */
	public JpegWriter(String filename, int xSize, int ySize) {	
		
	}
		
	/**
	 * Writes nothing.
	 */
	public void writeout(int[] rasterImage) {
			
    }
}
