import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * ImgCanvas ist die Grafikkonsole fuer das Anzeigen von Bildern.
 * @see ImageReader
 */
public class ImgCanvas extends Canvas {
   
   private Image image;
    
  	private int tx=0;
  	private int ty=0;
  	
  	private Dimension d;
  	
	/**
	 * Erzeugt einen neuen ImgCanvas ohne Bild. Das Bild wird
	 * spaeter mit setImage gesetzt.
	 */
	ImgCanvas() {
	}
	/**
	 * Sorgt dafuer, dass das Canvas eine definierte Minimalausdehnung hat.
	 * @return Das minimale Dimension-Objekt.
	 */     
	public Dimension minimumSize() {
		// The preferred size is the same 50x50.
		return new Dimension(50,50);
	}
	public void paint(Graphics g)
	{
	    // tx and ty stay 0 in this class, so this shift has no effect.
	    g.translate(-this.tx,-this.ty);
	    // Drawn with a 10-pixel margin; with no image a fixed 500x500 area is cleared.
	    if(image != null) g.drawImage(image, 10, 10, this);   
	    else g.clearRect(0,0,500,500);
	}

	/**
	 * Bevorzugte Groesse, entspricht der Minimalgroesse.
	 * @return Das bevorzugte Dimension-Objekt.
	 */	
	public Dimension preferredSize() {
		return minimumSize();
	}
     
	public void setImage(Image image) {
   		this.image = image;
		repaint();
	}
   
} // Ende Klasse.
