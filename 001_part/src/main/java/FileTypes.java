/**
 * Konstanten fuer die Bilddateitypen.
 */

public interface FileTypes {
	
	/**
	 * Byte codes for the image file types.
	 */
	public static final byte UNKNOWN = 0;
	public static final byte PPM = 1;
	public static final byte GIF = 2;
	public static final byte JPEG = 3;
	public static final byte BMP = 4;
	public static final byte PCX = 5;
	
	/**
	 * DEFAULT shares the PPM code 1.
	 */
	public static final byte DEFAULT = PPM;	
}
