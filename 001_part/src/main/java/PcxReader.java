/** * Platzhalter fuer das Einlesen des PCX-Dateiformats.
<P>
Siehe auch: ImageReader, FileTypes
@see ImageReader
@see FileTypes
*/

public class PcxReader extends ImageReader implements FileTypes {
 
    /**
     * The filename is ignored.
     */
    public PcxReader(String filename) {}
    
  	public int getXSize() {
  		return 0;
  	}
	public int getYSize() {
		return 0;
	}		
	public int[] readFile () 
    {
        // Returns three zeros rather than null, while both sizes stay 0.
        return new int[3];
    }
}
