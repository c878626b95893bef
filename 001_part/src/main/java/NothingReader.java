/**
 * Reader that reports size 0 by 0 and returns null image data.
 */
public class NothingReader extends ImageReader implements FileTypes {
	
	
	
	public NothingReader(String filename) {
		
			
	}
	
	
	public int getXSize() {
		return 0;
	}
	
	public int getYSize() {
		return 0;
	}
	
	
	public int[] readFile() {
	
		
		
		return null;
	}
}
