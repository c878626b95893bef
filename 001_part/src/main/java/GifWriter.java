/**
 * Dummy
 * 
 * 
 * 
 * @see ImageWriter
 * @see FileTypes
 */
public class GifWriter extends ImageWriter {

	/**
	 * Arguments are ignored.
	 */
	public GifWriter(String filename, int xSize, int ySize) {	
		
	}
		
	/**
	 * Writes nothing.
	 */
	public void writeout(int[] rasterImage) {
			
    }
}
