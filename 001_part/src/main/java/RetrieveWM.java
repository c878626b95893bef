/*
 * Reads a 64-slot watermark back from the blue channel of a RasterImage. A Random seeded with pin
 * picks points along a square walk over the image. At each picked point, the blue value minus a
 * 5x5 weighted prediction is added to the current slot, and the slot counter steps on, cycling
 * 0..63. retrieve averages the slots and turns slots 8..63 into seven bytes. retrieveGeometry,
 * when called first, searches offsets and scales for the best match of slots 0..7 and leaves img,
 * xoff and yoff set for a following retrieve.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

//-----------------------------------------------------------// 
// Implementation of the data hiding algorithm
// marking the difference between the predicton and the real values of some pseudo randomly selected 
// points

// pseudo random selection
// only the blue component o the pixel will carry information
// no privacy level (binary watermark)
//-----------------------------------------------------------// 

public class RetrieveWM implements WMSettings{

// Private Data ---------------------------------------------------------------

	RasterImage img, tempImg;
	int xSize, ySize;
	int size;
	int pin;
	/**
	 * Subtracted from every walk position, so the walk's origin sits at (-xoff, -yoff) in image
	 * coordinates.
	 */
	int xoff = 0, yoff = 0; //geometry moves
	Random r;
	static int P_MX[][];
	float DENSITY;
	float av_delta[];
	int occurences[];
	int bit_no;
	float geoLevel = 0;
	URL matrUrl;		

// Constructor ---------------------------------------------------------------------
	public RetrieveWM (RasterImage img, int pin, float density, URL matrUrl) {
		this.img = img;
		this.pin = pin;
		DENSITY = density;
		this.matrUrl = matrUrl;

		xSize = img.getXSize();
		ySize = img.getYSize();
		size = xSize*ySize;
		
		// P_MX is static, so this allocation and load replace the matrix seen by every instance.
		P_MX = new int[M_SIZE][M_SIZE];
		//load the prediction matrix
		this.loadMatrix();
		//create the array for storing
		//the values for the 64 bits
		av_delta = new float[64];
		occurences = new int[64];
	}

// private Method ---------------------------------------------------------------------
	
	private float calcPredict(int x, int y) {
		int i,j;
		int fillIn = 0;
		int value = 0;
		int divisor = 0;
		int index;
		
		// prediction calculation over the 5x5 neighbourhood
		for (i = -1 * 2; i <= 2; i++)
			for (j = -1 * 2; j <= 2; j++) {
				index = getIndex(x+i,y+j);
				if (index != -1) {
					fillIn = getBlue (img.getPixel(index));
					// the matrix is read row by row, so its row is the y offset j
					value += fillIn * P_MX[j+2][i+2];
					divisor += P_MX[j+2][i+2];
				}
			}
		// Integer division truncates the weighted sum before it becomes a float, e.g. value 1021
		// over divisor 8 gives 127.0.
		return value/divisor;
	}

// private Method ---------------------------------------------------------------------
	
	private boolean checkPoint() {
		
		// True with probability DENSITY for each walk step.
		return (r.nextFloat() < DENSITY);
	}

// private Method ---------------------------------------------------------------------
	
	private boolean even(int x) {
		if (x == ( 2 * (x/2) ) ) return true;
		else return false;
	}

// private Method ---------------------------------------------------------------------
	
	private int exp(int x) {
		// Returns 2 to the power x, e.g. 5 gives 32.
		int j = 1;

		for (int k=0; k < x; k++) {
			j *= 2;
		}
		return j;
	}

// private Method ---------------------------------------------------------------------
	
	private String finish () {
		int bit; 
		int j;
		byte s[] = new byte[7];
		float max;

		for (j = 0; j < 7; j++) s[j] = 0;

		// The averages of slots 0..7 set the threshold, and a slot above their mean reads as 1. A
		// slot never visited divides 0 by 0, giving NaN, which compares false and so reads as 0.
		float high = 0;

		//divide by occurences()
		for (j = 0; j < 64; j++)
			av_delta[j] = av_delta[j] / occurences[j];

		for (j = 0; j < 8; j++) 
			high += av_delta[j];
		//rest is the local average
		max = high / 8;
		
		for (j = 0; j < 64; j++) {
			if (av_delta[j] > max)
				bit = 1;
			else 
				bit = 0;

			// Slots 8..63 fill the seven bytes: slot j sets bit j%8 of byte j/8-1, e.g. slot 10
			// adds 4 to byte 0.
			if (j > 7) {
				if (bit == 1)
					s[(j/8)-1] += exp(j-((j/8)*8));
			}
		}
		
		// The bytes are decoded with the platform default charset.
		return new String(s);
	}

// private Method ---------------------------------------------------------------------
	
	private void geometrySearch(int index) {

		// Only slots 0..7 are accumulated here, but bit_no still advances through all 64, so the
		// slot sequence matches labelSearch's.
		if (bit_no < 8)
		{
			float delta;

			delta = getBlue(img.getPixel(index)) - calcPredict(getXCords(index),getYCords(index));

			//accumulate the prediction error
			av_delta[bit_no]+=delta;

			occurences[bit_no]++;
			
		}
		bit_no++;
		//wrap around after 64 bits
		if (bit_no == 64) bit_no = 0;
	}

// private Method ---------------------------------------------------------------------
	
	private int getBlue (int p) {
		return p&255;

	}

// private Method ---------------------------------------------------------------------
	
	private int getIndex(int x, int y) {
		int i = -1;
		if (x >= 0 && y >= 0 && x < xSize && y < ySize)
			i = y*xSize + x;
		return i;
	}

// private Method ---------------------------------------------------------------------
	
	private int getXCords(int p) {
		return (p - (p/xSize)*xSize);
	}

// private Method ---------------------------------------------------------------------
	
	private int getYCords(int p) {
		return (p/xSize);
	}

// private Method ---------------------------------------------------------------------
	
	private void labelSearch(int index) {
		float delta;

		delta = getBlue(img.getPixel(index)) - calcPredict(getXCords(index),getYCords(index));

		av_delta[bit_no]+=delta;

		occurences[bit_no]++;
		
		bit_no++;
		if (bit_no == 64) bit_no = 0;
	}

// private Method ---------------------------------------------------------------------

	private void loadDefaultMatrix() {
		int i,j;
		//just load a basic matrix
		for (i = 0; i < M_SIZE; i++)
			for(j = 0; j < M_SIZE; j++)
				if (((i == 2) && (j != 2)) || (( i != 2) && (j == 2)))
					P_MX[i][j] = 1;
				else P_MX[i][j] = 0;
	}

// private Method ---------------------------------------------------------------------
	
	private void loadMatrix() {
		int i,j;
		String s;
		InputStream inStr = null;

		try{
			s = new String ("");
			char c;

			inStr = matrUrl.openStream();

			c = (char) inStr.read();

			for (i=0; i < M_SIZE; i++)
				for(j=0; j < M_SIZE; j++) {
					if (c != (char) -1) {
						while ((Character.isWhitespace(c)) && (c != (char) -1)) c = (char) inStr.read();
						while ((!Character.isWhitespace(c)) && (c != (char) -1)) {
							if (c != (char) -1)
								s = s+c;
							c = (char) inStr.read();
						}
								
						// Integers are read row by row; if the stream ends early, the remaining
						// cells keep their current values.
						P_MX[i][j] = Integer.parseInt(s);
						s = "";
					}
				}
		} catch(IOException e) {
			// Only a failed read falls back to the default cross matrix.
			System.out.println ("Error: File 'matrix.ini' not found. Loading defaults!!");
			this.loadDefaultMatrix();
		} finally {
			try {
				if (inStr != null) inStr.close();
			} catch(IOException e) {}
		}
	}

// Method retrieve() ---------------------------------------------------------------------
	
	public String retrieve() { 
		this.zigzagCourse(false);
		return finish();
	}

// Method retrieveGeometry() ---------------------------------------------------------------------

	public void retrieveGeometry(int move1, int move2, float step1, float step2, int tries) {
		int i,j;
		float s;

		float tmp_level = 0.0F;
		int tmp_xmove = 0;
		int tmp_ymove = 0;
		float tmp_scallingX = 1;

		// The scale step is a tenth of the range width, e.g. 0.5..1.5 gives 0.1. An empty range
		// gives step 1 and no refinement, so only step1 is tried.
		float step = (Math.abs(Math.abs(step2)-Math.abs(step1)))/10;

		if (step == 0) {step = 1.0F; tries = 0;}

		// The copy is the image the search started with; every trial scales it, and img is set
		// back to it before recursing.
		this.tempImg = this.img.copy();

		for (i = move1; i <= move2; i++)
			for (j = move1; j <= move2; j++) {
				xoff = i; yoff = j;
				for (s = step1; s <= step2; s+=step) {
					// Every scale, 1 included, is taken from the image the search started with.
					this.img = tempImg.scale(s,s);
					// The sizes follow the scaled image, so getIndex and the walk use the trial's
					// bounds.
					this.xSize = img.getXSize();
					this.ySize = img.getYSize();
					size = xSize*ySize;

					this.zigzagCourse(true);
					// The comparison is strict and starts from 0, so if no trial scores above 0
					// the result is offset 0 and scale 1.
					if (geoLevel > tmp_level) {
						tmp_level = geoLevel;
						tmp_xmove = i;
						tmp_ymove = j;
						tmp_scallingX = s;
					}
				}
			}
		this.img = tempImg;
		// Each refinement searches all offsets again over best±step, with a tenth of that width as
		// the new step. For example, best 1.0 with step 0.1 gives 0.9..1.1 in steps of 0.02.
		if (tries > 0) 
			this.retrieveGeometry(move1,move2,tmp_scallingX-step, tmp_scallingX+step, tries-1);
		else {
			// Leaves img, its sizes and the offsets at the best values found, for a following
			// retrieve.
			xoff = tmp_xmove;
			yoff = tmp_ymove;
			this.img = tempImg.scale(tmp_scallingX,tmp_scallingX);
			this.xSize = img.getXSize();
			this.ySize = img.getYSize();
			size = xSize*ySize;
		}
	}

// private Method ---------------------------------------------------------------------
	
	private void zigzagCourse (boolean geometry) {
		int x,y, index;
		int i,j;

		x = 0;
		y = 0;

		bit_no = 0;

		// Reseeding from pin makes every pass pick the same walk positions, so slot contents stay
		// comparable between passes.
		r = new Random (pin);

		for (i = 0; i < 64; i++)
			av_delta[i] = 0.0F;

		for (i = 0; i < 64; i++)
			occurences[i] = 0;

		int ringCounter=0;
		// The walk covers a square of side end from the walk origin, which reaches the far image
		// corner once the offsets are subtracted.
		int end = ((xSize+xoff)>(ySize+yoff))?(xSize+xoff):(ySize+yoff);
		int square = end*end;
		for (ringCounter = 0; ringCounter < square; ringCounter++) {	
		if (this.checkPoint()) {
			// Ring r holds counters r*r..r*r+2r, which are the cells with max(x,y) = r, traversed
			// in alternating direction. E.g. in ring 2 (even), counter 5 gives (1,2) and counter 7
			// gives (2,1); in ring 1 (odd), counter 1 gives (1,0) and counter 3 gives (0,1).
			int ring =(int) Math.sqrt (ringCounter);
			if (even(ring)) {
					if (ringCounter <= (ring*ring)+ring) {
						x = ringCounter - (ring * ring);
						y = ring;
					} else {
						x = ring;
						y = (ring * ring) + (2 * ring) - ringCounter;
					}
			} else {
				if (ringCounter <= (ring*ring)+ring) {
						x = ring;
						y = ringCounter - (ring * ring);	
				} else {
					x = (ring * ring) + (2 * ring) - ringCounter;
					y = ring;
				}
			}
			x -= xoff;
			y -= yoff;

			index = getIndex(x,y);
		
			if (index != -1) {
						if (!geometry)
							labelSearch(index);
						else
							geometrySearch(index);
			} else {
					// A picked point outside the image still uses up a slot, keeping later points
					// on their slots.
					bit_no++;
					if (bit_no == 64) bit_no = 0;
			}
			
		}
		}
		

		if (geometry) {
			float min,max;

			max = 0; min = 0;

			//divide by occurences()
			for (j = 0; j < 8; j++)
				av_delta[j] = av_delta[j] / occurences[j];

			for (j = 0; j < 8; j++) {
				if (!this.even(j))
					max += av_delta[j];
				else
					min += av_delta[j];
			}
			// Odd-slot averages minus even-slot averages over slots 0..7; a larger value is taken
			// as a better geometry.
			geoLevel = max-min;
		}
	}
}
