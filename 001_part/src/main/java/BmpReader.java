import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// BmpReader.java......Klasse zum Lesen von Bilddateien im BMP Format.

/**
 * BmpReader liest Dateien im BMP-Format.
 * <P> Folgende Schnittstelle stellt sich dem Benutzer zur Verf³gung.
 * <UL>
 * <LI> public BmpReader(String filename) </LI>
 * <LI> public int getXSize() </LI>
 * <LI> public int getYSize() </LI>
 * <LI> public int[] readFile() </LI>
 * </UL>
 * Beim Erzeugen des BmpReader wird der Dateikopf gelesen. Das Bild ist nur lesbar, wenn
 * die Datei die Kennung "BM" traegt, unkomprimiert ist und 24, 8 oder hoechstens 4 Bit je
 * Pixel hat; sonst liefern getXSize() und
 * getYSize() den Wert 0 und readFile() null. Mit der Methode readFile() erhaelt man die
 * Bilddaten als int-Array.
 * <P>
 * Siehe auch: ImageReader, FileTypes
 * @see ImageReader
 * @see FileTypes
 * @see RasterImage
 */

public class BmpReader extends ImageReader implements FileTypes {
  String filename;
    
  int xSize = 0;
  int ySize = 0;
  /**
   * Set only when the file starts with "BM", the compression field is zero and the depth and size
   * checks pass; the getters and readFile() report 0 or null without it.
   */
  boolean typeNotified = false;
  int maxval = 0;
  long offset = 0;
  long fileSize = 0;
  long lutOffset = 0;
  int bitsPerPixel = 0;
  long byteSize = 0;
  int colorDepth;
  int[] colorLut;


  /**
   * Beim Erzeugen des BmpReader wird eine Bilddatei geoeffnet und 
   * deren Header ausgelesen, d.h. Dateikennung und die 
   * Aufloesung werden bestimmt. 
   */
  public BmpReader(String filename) {
      this.filename = filename;
      readHeader();
  }

  /**
   * Abfragen der horizontalen Bildgr§sse
   */
  public int getXSize() {
      if (typeNotified) return xSize;
   		else return 0;
   	}

  /**
   * Abfragen der vertikalen Bildgr§sse
   */
  public int getYSize() {
      if (typeNotified) return ySize;
      else return 0;
   	}
    
  /**
   * Truncating remainder, so it follows Java's % sign rule: modulo(-7, 3) gives -1. A divisor of 0
   * throws ArithmeticException.
   */
  private int modulo(int dividend, int divisor) {
		return (dividend - dividend/divisor*divisor);	
	}

  /** Methode zum Einlesen der Bilddaten.
	 * @return.. int-Array, das die Farbwerte enthaelt
  */
		public int[] readFile() {
		    	
		    	if (typeNotified) {
		    	int lastByte=0;
		    	
		    	// int-Array wird erzeugt
		    	int[] bm_arr = new int[xSize * ySize];
		    	
		    		FileInputStream bildfile;
		    		
		    try {
		    	bildfile = new FileInputStream(filename);
			//Bis zum Bilddatenbereich skippen
			for (int i=0; i<offset; i++) lastByte=bildfile.read();
			
			// readHeader rejects depths other than 24, 8 or at most 4 (for example 16 or 32).
			int pos=0; //Position im raster array
			int modulo=0; //Modulo 32 Bits Berechnungen
			
			//Bit/Pixel 24 true color
      		   if (bitsPerPixel == 24) {
      		   	// Each row is padded to a multiple of 4 bytes. With xSize 5 a row holds 15 bytes,
      		   	// so modulo is 3 and one padding byte is skipped; with modulo 0, (4-0)%4 skips
      		   	// none.
      		   	modulo = xSize*3%4; //for einzelnen Byte
        		   // BMP stores rows bottom-up, so the last array row is filled first.
        		   for (int i_y=ySize-1; i_y>=0; i_y--) {
            	for (int i_x=0; i_x<xSize; i_x++) {
            		pos = i_y*xSize+i_x;
            		if (pos < bm_arr.length) { //Verhindere Out of Range
	            		// Bytes come as B, G, R. Subtracting 16777216 sets the top byte to 0xFF,
	            		// so black becomes 0xFF000000.
	            		bm_arr[pos] = bildfile.read()+
  	                           bildfile.read()*256+
    	                       bildfile.read()*65536
      	                 		-16777216;
      	                 		}
       	        }
       	       for (int i_tmp=0; i_tmp<(4-modulo)%4; i_tmp++) {
       	       						bildfile.read();
       	        }
                }
            
            //Bits/Pixel 8
            }
            
            else if (bitsPerPixel == 8) {
        		   for (int i_y=ySize-1; i_y>=0; i_y--) {
            		for (int i_x=0; i_x<xSize; i_x++) {
            			pos = i_y*xSize+i_x;
            			// Pixel fuellen
            			int value = bildfile.read();
            			// Indices outside the palette leave the pixel at 0.
            			if (value >= 0 && value < colorLut.length)
            				bm_arr[pos] = colorLut[value];
            		}
            		//Padding
            		for (int i_tmp=0; i_tmp<(4-xSize%4)%4; i_tmp++) {
       	       		bildfile.read();
       	        	}
               	}
            }
            
            //Bits/Pixel kleiner gleich 4
            else if (bitsPerPixel <= 4) {
            	int bitpos=0; //int im Byte
            	int byte_fill=0; //Byte in der Zeile
            	
            	for (int i_y=ySize-1; i_y>=0; i_y--) {
            		for (int i_x=0; i_x<xSize; i_x++) {
            			pos = i_y*xSize+i_x;
            			
            			// A new byte is read whenever bitpos wraps to 0, and pixels are taken from
            			// the high bits down. With 4 bits the mask is 256-16 = 0xF0: at bitpos 0
            			// the high nibble is used, and at bitpos 4 the shift brings the low nibble
            			// under the mask. byte_fill counts the bytes read in this row for the
            			// padding.
            			if (bitpos==0) { //Lesen bei Int=0
            									lastByte = bildfile.read();
            									byte_fill ++;
            									}
            			
            			//Wenn es Bytes gibt, die nicht ganzzahlig durch die
      					   //Pixelanzahl pro Int teilbar sind ist diese Berechnung
      					   //falsch - eine Korrektur ist erst bei Bedarf vorgesehen.
            			
            			//Auslesen und Shiften des Wertes
            			int value = (lastByte<<bitpos &
            			(256-(int)Math.pow(2,8-bitsPerPixel))) >>>
            			(8-bitsPerPixel);
            			
            			if (value >= 0 && value < colorLut.length)
            				bm_arr[pos] = colorLut[value];
            			
            			//Zaehler
            			bitpos+=bitsPerPixel;
            			// Wrapping only at exactly 8 keeps bytes aligned for 1, 2 and 4 bits per
            			// pixel, which divide 8.
            			if (bitpos==8) bitpos=0;		
            		}
            		//Padding
            		for (int i_tmp=0; i_tmp<(4-byte_fill%4)%4; i_tmp++) {
       	       		lastByte=bildfile.read();
       	        	}
       	        	// Resetting both counters makes each row start on a fresh byte.
       	        	byte_fill=0;
       	        	bitpos=0;	       		       		
            	}
            }
       		bildfile.close();
      		return bm_arr;
   		} catch (java.io.IOException ioe) {
				System.out.println("Error: java.io.IOException!!");
			} 
			} //Ende if Zweig fuer Fileheader
		   // Reached when the header was rejected and also after an IOException.
		   return null;
	} //Ende Routine


	/** Methode zum Einlesen des Fileheader */

	private void readHeader() {
		try {
		
	// Headerfelder
	String idstring = "";
	
	// Input File
	FileInputStream bildfile;
	bildfile = new FileInputStream(filename);
	
	// Erste zwei Byte = Identifizierungsstring
	for (int i=0; i<2; i++)
		idstring += (char) bildfile.read();
	
	// Ist es der korrekte String?
	if (idstring.equals("BM")) {
		// Set before the compression and size checks, which may clear it again. Multi-byte fields
		// are little-endian: bytes 0x36,0,0,0 give 54.
		typeNotified = true;
		
		//DateigrÅsse (4Bytes)
		for (int i=0; i<4; i++)
			fileSize += bildfile.read() * (int) Math.pow(256,i);
		
		//Reserviert (4Bytes)
		for (int i=0; i<4; i++)
			bildfile.read();
		
		//Offset zu Bilddaten (4Bytes)
		for (int i=0; i<4; i++)
			offset += bildfile.read() * (int) Math.pow(256,i);
		
		//Offset zu Paletteninformationen (4Bytes)
		for (int i=0; i<4; i++)
			lutOffset += bildfile.read() * (int) Math.pow(256,i);
		
		//HorizontalgrÅsse (4 Bytes)
		for (int i=0; i<4; i++)
			xSize += bildfile.read() * (int) Math.pow(256,i);
		
		//VertikalgrÅsse (4 Bytes)
		for (int i=0; i<4; i++)
			ySize += bildfile.read() * (int) Math.pow(256,i);
	
		//Anzahl der Farbebenen (2 Bytes)
		for (int i=0; i<2; i++)
			bildfile.read();
		
		//Bits pro Pixel (2 Bytes)
		for (int i=0; i<2; i++)
			bitsPerPixel += bildfile.read() * (int) Math.pow(256,i);
	
		//Kompression (4 Bytes)
		for (int i=0; i<4; i++)
			if (bildfile.read() != 0) typeNotified=false;
		
		//Bildgroesse muss zu den Dateidaten passen
		long pixelCount = (long) xSize * ySize;
		// Rejects non-positive sizes, depths that readFile has no branch for, pixel counts beyond
		// the int array range, and images needing more bits than the file holds. For example,
		// 100x100 at 24 bits needs 240000 bits, so the file must be at least 30000 bytes.
		if (xSize <= 0 || ySize <= 0 || bitsPerPixel <= 0
				|| (bitsPerPixel > 4 && bitsPerPixel != 8 && bitsPerPixel != 24)
				|| pixelCount > Integer.MAX_VALUE
				|| pixelCount * bitsPerPixel > new File(filename).length() * 8)
			typeNotified = false;
		
		//GrÅsse der Bilddaten (4 Bytes)
		for (int i=0; i<4; i++)
			byteSize += bildfile.read() * (int) Math.pow(256,i);
		
		//Weitere Deskriptoren, die hier nicht benoetigt werden (4*4 Bytes)
		
		for (int i=0; i<4*4; i++)
			bildfile.read();
			
		// 2^bitsPerPixel, so 8 bits gives 256 palette entries. The palette is always read with
		// this many entries.
		colorDepth = (int) Math.pow(2,bitsPerPixel);
		
		// Farbpalette (nur wenn Farbtiefe kleiner gleich 8)
		if (bitsPerPixel < 9) {
			colorLut = new int[colorDepth];
			//Pro Palette 4 Byte = B,G,R,Ungenutzt
			for (int i_cd=0; i_cd<colorDepth; i_cd++) {
				// Each entry starts with alpha 0xFF; the bytes are then added as B, G<<8 and
				// R<<16, and the fourth byte is skipped.
				colorLut[i_cd] = -16777216;
				//R, G und B addieren
				for (int i_clt=0; i_clt<3; i_clt++) 
					colorLut[i_cd] +=
					bildfile.read()*(int)Math.pow(256,i_clt);
				bildfile.read(); //Lesen des "nicht benutzten" Feldes
				}
			}
		} //Ende "korrekte Dateikennung"
		bildfile.close();  	
	} catch (java.io.IOException ioe) {
				System.out.println("Error: java.io.IOException!!");
			} 

	}
	
}
