import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

//   A raster image held in memory as an array of ARGB pixels.

public class RasterImage extends Component implements FileTypes,Cloneable {

// Private data -------------------------------------------------------------------------

	private int rasterData[]; // A memory representation of an IMAGE
	private String filename;
	private byte fileType; 
	private int xSize, ySize; // Image size
	private String error;

// Constructor ---------------------------------------------------------------------

	public RasterImage(int xSize, int ySize) {
		this.xSize = xSize;
		this.ySize = ySize;
		// Pixels are row-major at y*xSize+x and start as 0.
		rasterData = new int[xSize * ySize];
		this.fileType = UNKNOWN;
		this.filename = "";
		
		this.error = "";
	}

// Constructor ---------------------------------------------------------------------

	public RasterImage(Image theImage) {		
		xSize = theImage.getWidth(this);
		ySize = theImage.getHeight(this);

		rasterData = new int[xSize * ySize];
		this.fileType = UNKNOWN;
		this.filename = "";
		
		this.error = "";

		// Fills rasterData row by row with scan width xSize.
		PixelGrabber grabber =  new PixelGrabber( theImage,0,0,xSize,ySize,rasterData, 0, xSize);

		try {
			grabber.grabPixels ();
		} catch( java.lang.InterruptedException ex ) {
			// Only a message is printed, and the object is still built.
			System.out.println ("Process failed");
		}
	}

// Constructor ---------------------------------------------------------------------

	public RasterImage(String filename) {
		this.setFilename(filename);

		//filetypes :
		//ppm : 1
		//gif : 2
		//jpeg : 3
		//bmp : 4
		//pcx : 5

		ImageReader reader;
		
		this.error = "";

		// An unknown extension (0) skips reading, leaving rasterData null and both sizes 0.
		if (this.fileType != UNKNOWN) {
			switch (this.fileType) {
			case PPM :
				reader = new PpmReader(filename);
				break;
			case GIF :
				reader = new GifReader(filename);
				break;
			case JPEG : // for now using the Gif-Reader
				reader = new GifReader(filename);
				break;
			case BMP :
				reader = new BmpReader(filename);
				break;
			case PCX :
				reader = new PcxReader(filename);
				break;
			default :
				reader = new NothingReader (filename);
				this.fileType = UNKNOWN;
				break;
			}
			this.xSize = reader.getXSize();
			this.ySize = reader.getYSize();

			// A reader without a usable header reports size 0 (GifReader -1), which resets fileType
			// to 0. rasterData ends as whatever readFile returns.
			if ((this.xSize > 0) && (this.ySize > 0)) {
				this.rasterData = reader.readFile();
			} else
				this.fileType = UNKNOWN;
			

		} 
	}

// Method checkFiletype ----------------------------------------------------------------------

	private byte checkFiletype(String s) {
		byte filetype;

		if (! s.equals("")) {
			// Only all-lower or all-upper extensions match, so ".Ppm" yields 0.
			if (s.endsWith(".ppm"))
				filetype = PPM;
			else if (s.endsWith(".PPM"))
				filetype = PPM;
			else if (s.endsWith(".gif"))
				filetype = GIF;
			else if (s.endsWith(".GIF"))
				filetype = GIF;
			else if (s.endsWith(".jpg"))
				filetype = JPEG;
			else if (s.endsWith(".jpeg"))
				filetype = JPEG;
			else if (s.endsWith(".JPEG"))
				filetype = JPEG;
			else if (s.endsWith(".JPG"))
				filetype = JPEG;
			else if (s.endsWith(".bmp"))
				filetype = BMP;
			else if (s.endsWith(".BMP"))
				filetype = BMP;
			else if (s.endsWith(".pcx"))
				filetype = PCX;
			else if (s.endsWith(".PCX"))
				filetype = PCX;				
			else 
				filetype = UNKNOWN;
		} else filetype = UNKNOWN;
		
		return filetype;
	}

// Method combineRGB ----------------------------------------------------------------------

	public static int combineRGB(int r, int g, int b) {
		// Subtracting 2^24 sets alpha to 0xFF for components 0..255: (1,2,3) gives 0x010203 -
		// 0x1000000 = 0xFF010203.
		return ((b) + (g*256) + (r*65536) -(65536*256));
	}

// Method copy  ---------------------------------------------------------------------

	public RasterImage copy() {
		RasterImage newImage = new RasterImage (xSize,ySize);

		int s = xSize*ySize;
		
		for (int i = 0; i < s; i++) {
			newImage.setPixel(i,rasterData[i]);
		}
		
		return newImage;
	}
	
// Method Cut ------------------------

	public RasterImage cut(int x1, int y1, int x2, int y2) {
		int i,j;
		RasterImage cutImg;
		// Corners are clamped into the image and both are inclusive. If x1 >= x2 it becomes x2-1,
		// so the result is at least 2 pixels each way where the image has them, e.g. x1 = x2 = 5
		// gives columns 4..5, and a second corner below 1 gives columns 0..1.
		if (x2 < 1)
			x2 = 1;
		if (y2 < 1)
			y2 = 1;
		if (x2 >= xSize)
			x2 = xSize-1;
		if (y2 >= ySize)
			y2 = ySize-1;
		if (x1 < 0)
			x1 = 0;
		if (y1 < 0)
			y1 = 0;
		if (x1 >= x2)
			x1 = Math.max(x2-1, 0);
		if (y1 >= y2)
			y1 = Math.max(y2-1, 0);

		cutImg = new RasterImage(x2-x1+1,y2-y1+1);
		for (i = x1; i <= x2; i++)
			for (j = y1; j <= y2; j++)
				cutImg.setPixel(cutImg.getIndex(i-x1,j-y1),rasterData[getIndex(i,j)]);
	
		return cutImg;
	}

// Method getBlue ----------------------------------------------------------------------

	public static int getBlue(int p) {
		return (p&255);
	}

// Method getFileType

	public byte getFileType() {
		return fileType;
	}
// Method getFilename

	public String getFilename() {
		return filename;
	}

// Method getGreen ----------------------------------------------------------------------

	public static int getGreen(int p) {
		return ((p>>8)&255);
	}

// private Method getIndex ----------------------------------------------------------------------

	private int getIndex(int x, int y) {
		// -1 marks coordinates outside the image.
		int i = -1;
		if (x >= 0 && y >= 0 && x < xSize && y < ySize)
			i = y*xSize + x;
		return i;
	}

// Method getPixel ----------------------------------------------------------------------

	public  int getPixel(int p) {
		return rasterData[p];
	}

// Method getRed ----------------------------------------------------------------------

	public static int getRed (int p) {
		return ((p>>16)&255);
	}

// Method getXSize --------------------

	public int getXSize() {
		return xSize;
	}
// Method getYSize --------------------

	public int getYSize() {
		return ySize;
	}

// Method makeImage ---------------------------------------------------------------------

	public Image makeImage() {
		
		return this.createImage(new MemoryImageSource(xSize, ySize, rasterData, 0, xSize));
	}

// Method reduce #Colors ----------------------------------------------------------------------

	//reduces the number of different colors
	//in a Picture down to anywhere between 8 and 2.048.383 colors
	public RasterImage reduceCol(int number) {
		double n;
		int col;
		int r,g,b;

		RasterImage reducedImage;

		// check numbers to prevent crashes
		if (number < 8) number = 8;
		// The cap keeps col at most 127, so 256/col never reaches 0.
		if (number > 2048383) number = 2048383;

		// The exponent is slightly above 1/3, so exact cubes land just above the integer: 64 gives
		// about 4.000001 and col 4.
		n = Math.pow(number,0.3333334);
		col = (int) n; // Number of different colors per component
		reducedImage = new RasterImage(xSize, ySize);
		int maxsize = xSize * ySize;
		
		for (int i = 0; i < maxsize; i++) {
			int pixel = rasterData[i];
			r = getRed(pixel);
			g = getGreen(pixel);
			b = getBlue(pixel);
			// Each component is floored to a multiple of 256/col: col 4 gives step 64, so 200
			// becomes 192.
			r = (r/(256/col)) * (256/col);
			g = (g/(256/col)) * (256/col);
			b = (b/(256/col)) * (256/col);
			reducedImage.setPixel(i,((b) + (g*256) + (r*65536) -(65536*256)));
		}
		
		return reducedImage;
	}


// Method rotate ---------------------------------------------------------------------

	public RasterImage rotate (int angle) {
		double rad;
		int i,j,x1,y1,x2,y2;
		int fillIn;
		RasterImage rotImage;
	
		// angle in degree
		if ((angle > 360) || (angle < -360))
			angle = 0;
	
		// rad = -1 * angle in rad
		// (minus because of different coordinate systems of matrix & computer graphics)
		rad = -1 * (((double) angle)/360) *2 * Math.PI;

		rotImage = new RasterImage(xSize, ySize);

		// pixels mapped from outside the source are filled with 0
		for (i = 0; i < xSize; i++)
			for (j = 0; j < ySize; j++) {
				// Inverse mapping: each target pixel is turned about the centre and read from the
				// source, so the target has no gaps. (int) truncates toward zero. The filler 0
				// also has alpha 0.
				x1 = i-xSize/2;
				y1 = j-ySize/2;
				x2 = (int) ((x1 * Math.cos(rad)) - (y1 * Math.sin(rad)));  
				y2 = (int) ((y1 * Math.cos(rad)) + (x1 * Math.sin(rad)));
				x2 = x2 + xSize/2;
				y2 = y2 + ySize/2;
				if (getIndex(x2,y2) != -1) fillIn = rasterData[getIndex(x2,y2)]; else fillIn = 0;
				rotImage.setPixel(rotImage.getIndex(i,j),fillIn);
			}

		return rotImage;
	}

// Method scale --------------------------------------------------------------------


	public RasterImage scale (float step1, float step2) {
		int i,j,x,y;
		float step_h, step_v;
		RasterImage scaledImg;

		step_h = step1; // 1 = 100% 0.5 = 50 % = half the size and so on
		step_v = step2;
		// boundaries
		if (step_h < 0.01F) step_h = 0.01F;
		if (step_v < 0.01F) step_v = 0.01F;
		if (step_h > 100) step_h = 100F;
		if (step_v > 100) step_v = 100F;
		// 0.5 added -> round /cut
		x = (int) (xSize*step_h+0.5F);
		y = (int) (ySize*step_v+0.5F);

		// create scaled rasterpicture
		scaledImg = new RasterImage(x,y);

		// fill in pixel
		for (i = 0; i < x; i++)
			for (j = 0; j < y; j++) {
				// Nearest neighbour: target (i,j) reads source (i/step_h, j/step_v), truncated.
				scaledImg.setPixel(scaledImg.getIndex(i,j),rasterData[(getIndex((int) (i/step_h),(int) (j/step_v)))]);
			}

		return scaledImg;
	}

// Set new fileType

	public void setFileType(byte filetype) {
			// Not checked against the filename. setFilename overwrites it from the extension.
			this.fileType = filetype;
	}

// Set a new filename

	public void setFilename(String filename) {
			this.filename = filename;
			this.fileType = checkFiletype(filename);
	}
// set the RGB value for pixel i -----------------------

	public void setPixel(int i, int c) {
		rasterData[i]=c;
	}

// Method tester ---------------------------------------------------------------------

	public void tester() {
		int i;

		System.out.println (rasterData.length);
		for (i = 0; i < rasterData.length; i++) {
			System.out.print (""+i+":"+rasterData[i]+"  ");
		}
	}

// Method write --------------------------------------------------------------------

	private void write(String file, byte filetype) {

		// error is cleared on each call and holds the last message. writeImage(String) returns it.
		this.error = "";

		// Only PPM (1) and BMP (4) are written. Anything else falls back to PPM.
		if ((filetype != PPM) && (filetype != BMP)) 
			filetype = UNKNOWN;

		if (filetype == UNKNOWN) {
			System.out.println("Filetype unknown. Save as default.");
			error = "Filetype unknown. Save as default.";
			filetype=PPM; 
			String name;
			// The file name is cut at its first '.', so "/tmp/my.dir/my.photo.gif" becomes
			// "/tmp/my.dir/my.ppm".
			int i = file.indexOf('.', file.lastIndexOf(java.io.File.separatorChar) + 1);	
			if (i != -1)
				name = file.substring(0,i);
			else 
				 name = file;
			file = name+".ppm";
		}

		if ((xSize <= 0) || (ySize <= 0) || (rasterData == null)) {
			System.out.println ("Error during the writing. ");
			error = "Error during the writing.";
		} else {
			ImageWriter writer; 
			switch (filetype) {
			case PPM:
					writer = new PpmWriter(file,xSize,ySize);
					break;
			case GIF:
					writer = new GifWriter(file,xSize,ySize);
					break;
			case JPEG:
					writer = new JpegWriter(file,xSize,ySize);
					break;
			case BMP:
					writer = new BmpWriter(file,xSize,ySize);
					break;
			case PCX:
					writer = new PcxWriter(file,xSize,ySize);
					break;
			default:
					writer = new NothingWriter(file,xSize,ySize);
					filetype=UNKNOWN;
					break;
			}
			writer.writeout(rasterData);
			if (writer.failed)
				error = "Error during the writing.";
		}
	}


// Method writeImage --------------------------------------------------------------------

	public void writeImage() {
		// no filename -> set default value
		if (this.filename.equals("")) {
				this.filename = "default.ppm";
				this.fileType =PPM;
			}
		this.write(this.filename, this.fileType);
	}


// Method writeImage --------------------------------------------------------------------

	public String writeImage(String filename) {
		// no filename -> set default value
		if (filename.equals("")) {
				filename = "default.ppm";
			} 
		// fileType keeps the extension's code even when write falls back to PPM.
		this.fileType = checkFiletype(filename);
		this.write(filename,this.fileType);
		return error;
	}


// Method writeImage --------------------------------------------------------------------

	public void writeImage(String filename, byte filetype) {
		// no filename -> set default value
		if (filename.equals("")) {
				filename = "default.ppm";
				
			} 

			this.fileType = checkFiletype(filename);
			// The filetype argument is only compared. The extension decides the format.
			if (this.fileType != filetype)
				System.out.println("Filetype / Filename do not belong together!!");

		this.write(filename, this.fileType);
	}


} // End class RasterImage
