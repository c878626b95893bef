import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * BmpWriter schreibt eine Bilddatei im BMP Format auf die Festplatte.<br>
 * xSize und ySize sowie der Filename werden beim Konstruktor mitgegeben.<br>
 * Die Bilddaten werden von der Methode writeout uebernommen.<br>
 * Beispiel fuer den Gebrauch:<br>
 * BmpWriter bmpw = new BmpWriter("bild.bmp", xsize, ysize)<br>
 * bmpw.writeout(img_array).<br>
 * <br>
 * Siehe auch: ImageWriter, FileTypes
 * @see ImageWriter
 * @see FileTypes
 */
public class BmpWriter extends ImageWriter {

	String filename;
	int xSize;
	int ySize;
	
	public BmpWriter(String filename, int xSize, int ySize) {
		this.filename = filename;
		this.xSize = xSize;
		this.ySize = ySize;			
	}

	/**
	 * writeout sorgt fuer den Schreibvorgang des Bildes in den File "filename". writeout
	 * hat ein Array zu uebergeben, das die Bilddaten 24bit true color enthaelt.
	 * @param rasterImage Das Bild in Form eines "int[]" Arrays
	 */
		

	public void writeout(int[] rasterImage) {
		try {		
			int pixels_x = 7812; //Aufloesung horizontal
			int pixels_y = 7812; //Aufloesung vertikal
			int bls = (xSize*3+3)/4*4*ySize; //Bilddaten-Laenge, Zeilen auf 4 Byte aufgefuellt
			int argLen = rasterImage.length;
			String wv[] = new String[4];
			wv[0] = "BM"; //File Signatur
			wv[1] = String.valueOf(xSize); //Spaltengroesse
			wv[2] = String.valueOf(ySize); //Zeilengroesse
			wv[3] = "255";
			
			File input = new File(filename);
			// Multi-byte fields below are little-endian. In x>>1*8 & 0xFF, * binds before >> and &
			// after it, so 640 is written as 0x80, 0x02, 0, 0.
			FileOutputStream output = new FileOutputStream(input);

			// BMP FileHeader schreiben

			// FileKennung "BM"
			output.write("BM".getBytes());
			// Dateigroesse (4 Byte)
			  output.write((54+bls)>>0*8 & 0xFF);
 			  // The size is 54 header bytes plus the padded rows, so a 10x10 image gives 374.
 			  output.write((54+bls)>>1*8 & 0xFF);
 			  output.write((54+bls)>>2*8 & 0xFF);
 			  output.write((54+bls)>>3*8 & 0xFF);
			// 4Bytes 0
			  output.write(0);
			  output.write(0);
			  output.write(0);
			  output.write(0);
			// 54, die Laenge des Headers
			  output.write(54);
			  output.write(0);
			  output.write(0);
			  output.write(0);
			// 40, Laenge des Info-Headers
			  output.write(40);
			  output.write(0);
			  output.write(0);
			  output.write(0);
			// xSize
			  output.write(xSize>>0*8 & 0xFF);
			  output.write(xSize>>1*8 & 0xFF);
			  output.write(xSize>>2*8 & 0xFF);
			  output.write(xSize>>3*8 & 0xFF);
			// ySize
			  output.write(ySize>>0*8 & 0xFF);
			  output.write(ySize>>1*8 & 0xFF);
			  output.write(ySize>>2*8 & 0xFF);
			  output.write(ySize>>3*8 & 0xFF);
			// Anzahl der Planes = 1
			  output.write(1);
			  output.write(0);
			// Farbdeskriptor 24 Bit
			  output.write(24);
			  output.write(0);
			// 4 Byte Kompression = 0
			  output.write(0);
			  output.write(0);
			  output.write(0);
			  output.write(0);
			// 4 Byte Laenge des Bildes
			  output.write(bls>>0*8 & 0xFF);
			  output.write(bls>>1*8 & 0xFF);
			  output.write(bls>>2*8 & 0xFF);
			  output.write(bls>>3*8 & 0xFF);
			// Horizontale Aufloesung
			  output.write(pixels_x>>0*8 & 0xFF);
			  output.write(pixels_x>>1*8 & 0xFF);
			  output.write(pixels_x>>2*8 & 0xFF);
			  output.write(pixels_x>>3*8 & 0xFF);
			// Vertikale Aufloesung
			  output.write(pixels_y>>0*8 & 0xFF);
			  output.write(pixels_y>>1*8 & 0xFF);
			  output.write(pixels_y>>2*8 & 0xFF);
			  output.write(pixels_y>>3*8 & 0xFF);
			// 4 Byte Anzahl Farben, 4 Byte wichtige Farben, jeweils = 0
			for (int i=0; i<8; i++) { output.write(0); }
			// Ende der Headerdeskriptoren

			//Wegen der unterschiedlichen y-Achsen in BMP und java.awt.Image
			// wird von unten nach oben geschrieben.
			for (int i_y=ySize-1; i_y>=0; i_y--) {
							
            for (int i_x=0; i_x<xSize; i_x++) {
            int pos = i_y*xSize+i_x;
            // Daten einfuellen, sonst schwarz
            byte red=0, green=0, blue=0;
            // Positions beyond the array are written as black.
            if (pos < argLen) {
            	 red = (byte)
				 (rasterImage[pos] >>16 & 255);
				 green = (byte)
				 (rasterImage[pos] >>8 & 255);
				 blue = (byte)
				 (rasterImage[pos] & 255);
            }
				 
            // Write Bytes in der Reihenfolge B, G, R
            output.write(blue);
		    output.write(green);						
			output.write(red);
			}
			int modulo=0; //Modulo 32 Bits Berechnungen
			// Pads each row to 4 bytes: xSize 5 gives 15 bytes and one zero byte.
			modulo = xSize*3%4; //for einzelnen Byte, 24-Bits Bildstruktur			
			for (int i_tmp=0; i_tmp<(4-modulo)%4; i_tmp++) {
       	       	output.write(0);
			}       	        	   
      	}
			
			output.close();			
				
	} catch (java.io.IOException ioe) {
			System.out.println("Error: java.io.IOException");
			failed = true;
	}
	
	} //Ende writeout
	
} //Ende Klasse
