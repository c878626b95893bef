/*
 * Writes an array of packed RGB ints as a binary P6 PPM file with maxval 255. The magic number,
 * width, height and maxval each come first, followed by a newline, then three bytes per pixel. The
 * pixel count comes from the constructor sizes, not from the array length.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PpmWriter extends ImageWriter {
	
	String filename;
	int xSize;
	int ySize;
	
	// constructor
	public PpmWriter(String filename, int xSize, int ySize) {
		this.filename = filename;
		this.xSize = xSize;
		this.ySize = ySize;
	}
	
	public void writeout(int matrix[]) {
		try {
			//header
			int i;
			int maxsize = xSize*ySize;
			int l = matrix.length;
			String header[] = new String[4];
			header[0] = "P6";
			header[1] = String.valueOf(xSize);
			header[2] = String.valueOf(ySize);
			header[3] = "255";
			
			File outputFile = new File(filename);
			FileOutputStream out = new FileOutputStream(outputFile);
			for (i=0; i < 4; i++) {
				out.write(header[i].getBytes());
				out.write((byte) 10);
			}
			// write rgb-pixels
			for (i=0; i < maxsize; i++) {
				byte r,g,b;
				// Pixels beyond the end of the array are written black, and array entries beyond
				// xSize*ySize are not written.
				if ( i < l) {
					r = (byte) ((matrix[i]>>16) & 255);
					g = (byte) ((matrix[i]>>8) & 255);
					b = (byte) (matrix[i] & 255);
				} else {
					r = 0; g = 0; b = 0;
				}
				out.write(r);
				out.write(g);	
				out.write(b);	
			}
		
			out.close();
		
		
		} catch(IOException e) {
			System.out.println("Error: java.io.IOException");
			failed = true;
		}
	}
}
