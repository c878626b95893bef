/**
 * NothingWriter: leere Klasse, die keine Datei schreibt.
 * @see ImageWriter
 */
public class NothingWriter extends ImageWriter {

	/**
	 * Arguments are ignored.
	 */
	public NothingWriter(String filename, int xSize, int ySize) {	
		
	}
		
	/**
	 * Writes nothing.
	 */
	public void writeout(int[] rasterImage) {
			
    }
}
