import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * EmbeddWM bettet ein Wasserzeichen-Label in den Blauanteil eines
 * RasterImage ein. Die Positionen werden mit einem aus der PIN
 * initialisierten Zufallsgenerator gewaehlt.
 */
public class EmbeddWM implements WMSettings 
{
    RasterImage img;
    
    int xSize;
  	int ySize;
  	int size;
  	int pin;
  	String labelText;
  	
  	/**
  	 * Static, so every constructor replaces the matrix shared by all instances.
  	 */
  	static int[][] P_MX;
  	
	float DENSITY;
	float VALUE;
	
    byte[] label;
            
    int bit_no=0; //Bitnummer des wm-labels
    
    URL matrUrl;
    
    public EmbeddWM(RasterImage img, int pin, float DENSITY, float VALUE, URL matrUrl)
    {
        this.img=img;        
        this.pin=pin;
        this.DENSITY=DENSITY;
        this.VALUE=VALUE;
        this.matrUrl=matrUrl;
       	
     	xSize=img.getXSize();
     	ySize=img.getYSize();     	
     	size=xSize*ySize;
						
		// Seeding with pin makes the same pin and DENSITY repeat the same marked positions.
		random = new Random(pin);

		P_MX = new int[M_SIZE][M_SIZE];

		// Praediktionsmatrix laden
		loadMatrix();

    }
       
    
    // PRIVATE METHODEN

	// Frontend fuer den Schlüsselgenerator.
   // True = markieren 
   private boolean checkPoint()
   {
   		// Consumes one random number per zigzag step, so changing the step count or order shifts
   		// every later position.
   		return (random.nextFloat() < DENSITY);
   }
    
    // Laedt die Matrix P_MX
	private void loadMatrix() {
		InputStream f = null;
		
		try {
		String buf = new String("");
		f = matrUrl.openStream();
		
		// (char) -1 markiert das Dateiende
		char c = (char) f.read();		
		
		for(int y=0;y<M_SIZE;y++) {			
			for(int x=0;x<M_SIZE;x++)
			{
				if(c != (char) -1) {
					while(( Character.isWhitespace(c)) && (c != (char) -1))	{
						c = (char)f.read();
						}
					while(( !Character.isWhitespace(c) ) && (c != (char) -1))	{
						if(c != (char) -1) buf = buf + c;											
						c = (char)f.read();								
					}					
					P_MX[y][x] = Integer.parseInt(buf);
				    buf = "";
				}				
			}
		}
		} 
		
		catch (java.io.IOException ioe) {
				System.out.println("Error: File 'matrix.ini' not found. Loading defaults!!");
				loadDefaultMatrix();
		}
		finally {
			try {
				if (f != null) f.close();
			} catch (java.io.IOException ioe) {}
		}
	}					
		
		
	// Laedt Default Matrix
	private void loadDefaultMatrix() {
		
		for(int y=0;y<M_SIZE;y++) {
			for(int x=0;x<M_SIZE;x++) {
				// A cross: the centre row and column weigh 1 and the centre weighs 0, so a
				// prediction averages up to 8 neighbours at distance 1 or 2.
				if( ( (y==(M_SIZE/2)) && (x != (M_SIZE/2))	) || ( (y!=(M_SIZE/2)) && (x == (M_SIZE/2))	) ) {
					P_MX[y][x] = 1;					
				} else {
					P_MX[y][x] = 0;					
				}				
			}
		} 
	}
	
	
	//
   // Berechnet den Praediktionswert fuer eine bestimmte Position
   //
   private float calcPredict(int x,int y) {
		int sum = 0;
		int divisor = 0;
		int center = (M_SIZE / 2);
	
		for(int px=-1*center;px<=center;px++)
		{
			for(int py=-1*center;py<=center;py++)
			{
				int index = getIndex(x + px,y + py);
																
				// Summe der Helligkeitswerte der Umgebung
				if(index != -1)
				{																										
					// Die Matrix ist zeilenweise geladen, die Zeile ist also der y-Versatz
					sum += getBlue(img.getPixel(index)) * P_MX[py+center][px+center];
					divisor += P_MX[py+center][px+center];
				}				
			}				
		}
		// Integer division truncates before the float conversion. Near the top-left corner the
		// default matrix uses (1,0), (2,0), (0,1) and (0,2), so divisor is 4; a divisor of 0
		// throws.
		return sum / divisor;
	}

   // Erzeugt RGB
 	private int combineRGB(int r,int g,int b) { return b + g*256 + r*65536 - 16777216; }
    
    // Erzeugt eine 8 Byte zeichenlaenge Labelstring
	private byte[] createLabel(String label) {
		// getBytes() uses the platform charset. Byte 0 is the preamble 0xAA, bytes 1..7 take up to
		// 7 label bytes, and the rest are spaces.
		byte[] word = label.getBytes();
		byte[] word_lab = new byte[LABELLENGTH];

		//Preampel
		word_lab[0] = (byte)0xAA; // word_lab[0...7] = 10101010
	   
		for(int i=1;i<LABELLENGTH;i++) {
			if( i<= word.length) word_lab[i] = word[i - 1];
			else word_lab[i] = " ".getBytes()[0];		
		}
		return word_lab;
	}
    
    // Position gerade?
    private boolean even(int val){
	
		if (val==((val/2)*2) ) {
			return true;
		} else {
			return false;
		}
	}
	
	//Exponentialmethode
	private int exp(int no) {

		int res = 1;
		for(int i=0;i<no;i++) {
			res *= 2;
		}
		return res;
	}
	
	//  Bearbeiten eines Bildpunktes
	public void markPixel(int addr)
	{
			// Label bit bit_no%8 of byte bit_no/8 is taken lowest bit first, so bit_no 10 tests
			// mask 4 of byte 1.
			int b = 0;
			// Bit holen  
			if((label[bit_no / 8] & exp(bit_no - (bit_no / 8)*8)) == 0) b = 0;
			else b = 1;
			
			// Farbwerte des Quellbildes
			int red = getRed(img.getPixel(addr));
			int green = getGreen(img.getPixel(addr));

			// Praediktion
		   	int brightness = (int) calcPredict(getXCords(addr),getYCords(addr)); 
		   	
		   	// Wasserzeichen einrechnen,
		   	// Helligkeit gewichten, konvertiert zu Graustufen
		   	int blue = (int) (brightness + (2*b - 1) *
		   	(0.299 * red + 0.587 * green + 0.114 * brightness) * VALUE);
		   	
		   	// Grenzwerte beachten
			if(blue < 0) blue = 0;
			// b=1 adds and b=0 subtracts the weighted sum times VALUE. With red=green=0,
			// brightness 100 and VALUE 0.1 that is 100±1.14, giving 101 or 98 after truncation.
			// The clamps keep the result in 0..255.
			if(blue > 255) blue = 255;
			
			// Werte in Bild zurueckschreiben
		   	img.setPixel(addr, combineRGB(red,green,blue));

			bit_no ++;
			// Wraps after 64 bits, the 8 label bytes.
			if(bit_no == 64) bit_no = 0;   	
	}
	
	private int getBlue(int color){
		return color & 255;
	}
	
	private int getGreen(int color){
		return (color >> 8) & 255;
	}
	
	private int getRed(int color){
		return (color >> 16) & 255;
	}
	
	//Berechnet den Index
	private int getIndex(int x, int y) {
		int index = -1;
		if (x >= 0 && y >= 0 && x < xSize && y < ySize ) {
			index = y*xSize+x;
		}
		return index;
	}
  	
	//Berechnet die X-Koordinate aus dem Index
	private int getXCords(int index) {
		// Equal to index % xSize.
		return index - (index / xSize)*xSize;
	}
	
	//Berechnet die y-Koordinate aus dem Index  	
	private int getYCords(int index) {
		return index / xSize;
	}
  	
	// Zufallsgenerator, mit der PIN initialisiert
	Random random; 
		
	// Implementiert den "ZickZack"-Kurs durch das Bild pruefen je Matrixposition
  	// zuerst, ob Punkt markiert werden soll. Ja => Position auf Matrixposition beziehen.
	public void zigzagCourse ()
	{
		int addr = 0;
		int cnt = 0;
		int x = 0;
		int y = 0;
		// The square side is the larger dimension, so the walk covers the whole image.
		int lines = xSize;
		if(ySize > xSize) lines = ySize;
		
		// Zufaellig ausgewaehlte Positionen im Bild markieren
		for(int i=0;i< lines * lines;i++) {
			if(checkPoint()) {																	 			
				// m = floor(sqrt i) picks the square shell. Steps i=0..4 visit (0,0), (1,0),
				// (1,1), (0,1), (0,2), alternating direction per shell.
				int m = (int)Math.sqrt(i);
				if(even(m)) {
					if(i <= (m*m + m)) {
						y=m;
						x=i - m*m;
					} else {
						y=m*m + 2*m - i;
						x=m;
					}
				} else {
					if(i <= (m*m + m)) {
						y=i - m*m;
						x=m;
					} else {
						y=m;
						x=m*m + 2*m - i;
					}															
				}
				addr = getIndex(x,y);
				if(addr != -1) { 												 	
					markPixel(addr); //markieren
			  } else {
			  	  // Points outside the image still advance bit_no, so label bits stay tied to walk
			  	  // positions.
			  	  bit_no ++;
				  if(bit_no == 64) bit_no = 0;
				}
			}			 	
		}
	}
		
	// PUBLIC METHODEN
	// Markiert das Bild mit dem uebergebenen Label
	public void mark(String text)	{
		
		label = createLabel(text);							
		// Only bit_no is reset; random continues, so a second mark() on the same object uses other
		// positions.
		bit_no = 0;										
		// Markieren am Zickzackkurs
		zigzagCourse(); 

	}
}
