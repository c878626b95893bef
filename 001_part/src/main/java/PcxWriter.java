/**
 * Dummy
 * 
 * 
 * 
 * @see ImageWriter
 * @see FileTypes
 */
public class PcxWriter extends ImageWriter {

	/**
	 * Arguments are ignored.
	 */
	public PcxWriter(String filename, int xSize, int ySize) {	
		
	}
		
	/**
	 * Writes nothing.
	 */
	public void writeout(int[] rasterImage) {
			
    }
}
