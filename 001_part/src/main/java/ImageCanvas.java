/*
 * Shows an image moved by an offset. ScrollImage stores x and y and repaints, and update draws the
 * image translated by minus that offset, so that point appears at the top-left corner. paint first
 * clears the area set by the scrollbars' maximums.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Scrollbar;

/**
 * ImageCanvas ist ein Canvas-Objekt, <br>
 * erweitert um das Verschieben des Bildes <br>
 * ueber Scrollbars 
 */

class ImageCanvas extends Canvas{
	
	private Image scrollImage; 
	private int x = 0;
	private int y = 0;
	int xMax;
	int yMax;
	Scrollbar xBar;
	Scrollbar yBar;
	int xLast;
	int yLast;
	
	
	public ImageCanvas(Image image, Scrollbar immageXScroll, Scrollbar immageYScroll){
		
		scrollImage = image;
		resize(image.getWidth(this),image.getHeight(this));
		xBar = immageXScroll;
		xMax = immageXScroll.getMaximum();
		yBar = immageYScroll;
		yMax = immageYScroll.getMaximum();
		
	}
	public void ScrollImage(int x, int y){
		this.x = x;
		this.y = y;
		validate();
		repaint();
	}
	public int getXSize() {
		return scrollImage.getWidth(this);
	}
	public int getYSize() {
		return scrollImage.getHeight(this);
	}	
	
	public void paint(Graphics g){
		g.clearRect(0,0,xMax,yMax);
		update(g);
	}
	
	public void setImage(Image image) {
		// A new image starts unscrolled at offset 0,0.
		x = 0; y = 0;
		scrollImage = image;
		repaint();
	}
	
	public void update(Graphics g) {
		g.translate(-x, -y);
		g.drawImage(scrollImage, 0, 0, this);
	}
	
}
