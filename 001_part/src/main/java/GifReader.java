/*
 * Loads an image through the AWT toolkit and blocks in the constructor until a MediaTracker
 * reports it done, then stores its width and height. readFile copies the pixels into a row-major
 * int array with a PixelGrabber. Load and interrupt errors are only printed.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

/** * @see ImageReader
 * @see FileTypes
 */
public class GifReader extends ImageReader implements FileTypes {
	
	private String filename;
	
	private Image image;
	
	private int xSize;
	private int ySize;
	
	private int[] rasterData;
	
	MediaTracker tracker;
	
	public GifReader(String filename) {
		
		this.filename = filename;
		
		// The reader is a Component through ImageReader, so it can own the tracker and act as
		// image observer.
		tracker = new MediaTracker(this);
		
		image = Toolkit.getDefaultToolkit().getImage(filename);
		
		tracker.addImage(image, 0);
		
		try {
			tracker.waitForAll();
		} catch (InterruptedException ie) {
			System.out.println("Couldn't open Image!!");
		}
		
		if (tracker.isErrorAny()) {
			System.out.println("Couldn't open Image!!");
		}
		
		xSize = image.getWidth(this);
		ySize = image.getHeight(this);
	}
	
	public int getXSize() {
		return xSize;
	}
	
	public int getYSize() {
		return ySize;
	}
	
	public int [] readFile () {
		
		rasterData = new int[xSize*ySize];
		
		// A scan width of xSize puts pixel (x,y) at index y*xSize+x.
		PixelGrabber readPixels = new PixelGrabber(image, 0, 0, xSize, ySize, rasterData, 0, xSize);
		try {
			
			readPixels.grabPixels();
			
		} catch (InterruptedException ie) {
			System.out.println("Process failed");
		}
		
		return rasterData;
	}
}
