import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads P3 (text) or P6 (binary) PPM files into opaque ARGB ints, row by row. The header is parsed
 * in the constructor. typeNotified stays false for any other magic number, a header cut short or
 * an implausible size.
 */
public class PpmReader extends ImageReader implements FileTypes {
	
	// atributtes 
	String filename;
	int xSize;
	int ySize;
	boolean raw;
	boolean typeNotified = false;
	int maxval;
	int offset;
	
	
	// constructor
	public PpmReader(String filename) {
		this.filename = filename;
		readHeader();
	}
	
	// private methods
	private int exp(int a) {
		if (a == 1) return 1;
		if (a == 2) return 256;
		return 65536;
	}

	/**
	 * Returns 0 until a valid header was read. RasterImage treats size 0 as nothing readable.
	 */
	public int getXSize() {
		if (typeNotified) return xSize;
		return 0;
	}

	public int getYSize() {
		if (typeNotified) return ySize;
		return 0;
	}

	private int[] readASCII(){
		try {
			int k = 0;
			int l = 0;
			int maxsize = xSize * ySize;
			int x[] = new int[maxsize];
			String num = new String();
			InputStreamReader inStr = new FileReader(filename);
			char c = (char) inStr.read();
			// skip the header
			for (int j=0; j < offset-2; j++) {
				c = (char) inStr.read();	
			}
			while ((c != (char) -1) && (k < maxsize)) {
				while (Character.isWhitespace(c))
					c = (char) inStr.read();
				// fewer samples than the header declares: the rest stays 0
				if (c == (char) -1) break;
				while (!Character.isWhitespace(c) && (c != (char) -1)) {
					num = num+c;
					c = (char) inStr.read();
					offset++;
				}
				// color as int value
				x[k] = Integer.parseInt(num)*exp(3-l)+x[k];
				l++;
				// new pixel?
				if (l == 3) {
					l = 0;
					// Subtracting 2^24 turns 0x00RRGGBB into 0xFFRRGGBB, e.g. 0x00102030 becomes
					// 0xFF102030. This holds only for samples up to 255.
					x[k] = x[k] -(65536*256);
					k++;
				} 
				num = "";
			}
			inStr.close();
			return x;
		} catch(IOException e) {
			System.out.println("Error: java.io.IOException!!");
			return null;
		}
	}
	
	
	public int[] readFile() {
		// null unless the header was P3 or P6 with a plausible size.
		if (typeNotified) {
			if (raw)
				return readRaw();
			else
				return readASCII();
		} else
			return null;	
	}
	
	private void readHeader() {
		char c;
		InputStreamReader inStr = null;
		try {
			offset = 0;
			String filetype = new String();
			inStr = new FileReader(filename);
			for (int i=0; i < 2; i++) {
				c = (char) inStr.read();
				filetype = filetype+c;
				offset++;
			}
			if (filetype.equals("P3")) {
				typeNotified = true;
				raw = false;
			}
			if (filetype.equals("P6")) {
				typeNotified = true;
				raw = true;
			}
			if (typeNotified) {
				int i = 0; 
				int j = 0;
				int value = 0;
				String num = "";
 				// read past the magic number
				c = (char) inStr.read();
				offset++;
				// j counts the header numbers: 0 width, 1 height, 2 maxval.
				while ((c != (char) -1) && (j < 3)) {
					while (Character.isWhitespace(c)) {
						c = (char) inStr.read();
						offset++;
					}
					// get dimensions
					while (!Character.isWhitespace(c) && (c != (char) -1)) {
						// comment line
						if (c == '#') {
							// A '#' inside a token skips through the next line feed (10), and the
							// character after it continues the token.
							while ((c != (char)10) && (c != (char) -1)) {
								c = (char) inStr.read();
								offset++;
							}
							c = (char) inStr.read();
							offset++;
						}
						num = num+c;
						c = (char) inStr.read();
						offset++;
					}
					value = Integer.parseInt(num);
					num = "";
					switch (j) {
						case 0:
							xSize = value;
							break;
						case 1:
							ySize = value;
							break;
						case 2:
							maxval = value;
							break;
					}
					j++;
				}
				
				// P6 has exactly one whitespace after maxval; its data may begin with a whitespace value.
				if (raw)
					offset++;
				else
				while (Character.isWhitespace(c) && (c != -1)) {
					c = (char) inStr.read();
					offset++;
				}
				
				// dimensions must be positive and the pixels must fit into the file
				long pixels = (long) xSize * ySize;
				// Long arithmetic, so 50000 x 50000 = 2.5e9 is caught instead of wrapping. The
				// byte length is compared before any array is allocated.
				if ((xSize <= 0) || (ySize <= 0) || (pixels > Integer.MAX_VALUE)
						|| (pixels > new File(filename).length())) {
					typeNotified = false;
				}
				
			} 			
		} catch(IOException e) {
			System.out.println("Error: java.io.IOException!!");
		} catch(NumberFormatException e) {
			// a header cut short, or a size that is not a number
			typeNotified = false;
		} finally {
			try {
				if (inStr != null) inStr.close();
			} catch(IOException e) {}
		}
	}
	
	private int[] readRaw() {
		try {
			int k = 0;
			int l = 0;
			int maxsize = xSize * ySize;
			int x[] = new int[maxsize];
			
			FileInputStream inStr = new FileInputStream(filename);
			int c = inStr.read();
			// skip the header
			for (int j=0; j < offset-2; j++) {
				c = inStr.read();	
			}
			while ((c != -1) && (k < maxsize)) {
				c = inStr.read();
				// color as int value
				x[k] = c*exp(3-l)+x[k];
				l++;
				// new pixel?
				if (l == 3) {
					l = 0;
					x[k] = x[k] -(65536*256);
					k++;
				} 
			}
			inStr.close();
			return x;
		} catch(IOException e) {
			System.out.println("Error: java.io.IOException!!");
			return null;
		}
	}
}
