/*
 * Checks RasterImage's edits and file handling on small images whose pixels hold their own
 * indices, so a moved pixel shows by its number. Cutting, rotating, scaling and colour reduction
 * are checked against hand-worked sizes and values, and file type detection, opening and writing
 * run on files in a temporary folder.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RasterImageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A w x h image whose pixel i holds the value i. */
	static RasterImage numbered(int w, int h) {
		RasterImage img = new RasterImage(w, h);
		for (int i = 0; i < w * h; i++)
			img.setPixel(i, i);
		return img;
	}

	static void assertSize(int w, int h, RasterImage img) {
		assertEquals(w, img.getXSize());
		assertEquals(h, img.getYSize());
	}

	@Test
	public void cutClampsTheCornersIntoTheImageAndKeepsTwoPixels() {
		RasterImage img = numbered(10, 8);
		// Corners far outside are pulled to the edges, so cutting from -5 to 100 returns the whole
		// 10 x 8 image.
		assertArrayEquals(WMappletTest.pixels(img), WMappletTest.pixels(img.cut(-5, -5, 100, 100)));
		RasterImage point = img.cut(5, 5, 5, 5);
		// A point-sized cut gives the 2 x 2 block ending at it: 44, 45, 54 and 55 are (4,4),
		// (5,4), (4,5) and (5,5) in a 10-wide numbering.
		assertArrayEquals(new int[] { 44, 45, 54, 55 }, WMappletTest.pixels(point));
		// With the arguments 7, 0, 3, 2 the result is 2 wide and 3 high.
		assertSize(2, 3, img.cut(7, 0, 3, 2));
	}

	@Test
	public void rotateTreatsAnglesBeyondAFullTurnAsZero() {
		RasterImage img = numbered(6, 4);
		// 400 and -361 both lie beyond a full turn and leave every pixel in place.
		assertArrayEquals(WMappletTest.pixels(img), WMappletTest.pixels(img.rotate(400)));
		assertArrayEquals(WMappletTest.pixels(img), WMappletTest.pixels(img.rotate(-361)));
	}

	@Test
	public void scaleRoundsTheSizeAndBoundsTheFactor() {
		RasterImage img = numbered(2, 1);
		// Doubling the width repeats each pixel, so 0, 1 becomes 0, 0, 1, 1.
		assertArrayEquals(new int[] { 0, 0, 1, 1 }, WMappletTest.pixels(img.scale(2, 1)));
		// Sizes are rounded: 10 x 0.05 = 0.5 and 8 x 0.1 = 0.8 both give 1.
		assertSize(1, 1, numbered(10, 8).scale(0.05f, 0.1f));
		// A factor of 1000 is bounded to 100, so 2 columns become 200.
		assertSize(200, 1, img.scale(1000, 1));
		// A factor of 0 gives a zero width.
		assertSize(0, 1, img.scale(0, 1));
	}

	@Test
	public void reduceColKeepsBetweenEightAndAboutTwoMillionColours() {
		RasterImage img = new RasterImage(1, 1);
		img.setPixel(0, RasterImage.combineRGB(200, 255, 127));
		// A count of 1 keeps one bit per channel: 200, 255 and 127 masked with 128 give 128, 128
		// and 0.
		assertEquals(RasterImage.combineRGB(128, 128, 0), img.reduceCol(1).getPixel(0));
		// 64 colours keep two bits per channel: masking with 192 gives 192, 192 and 64.
		assertEquals(RasterImage.combineRGB(192, 192, 64), img.reduceCol(64).getPixel(0));
		// The largest count keeps seven bits per channel, 2^21 colours, so only the lowest bit of
		// each channel is dropped.
		assertEquals(RasterImage.combineRGB(200, 254, 126), img.reduceCol(Integer.MAX_VALUE).getPixel(0));
	}

	@Test
	public void fileTypeFollowsAllLowerOrAllUpperExtensions() {
		String[] names = { "a.ppm", "a.PPM", "a.gif", "a.GIF", "a.jpg", "a.JPG", "a.jpeg", "a.JPEG",
				"a.bmp", "a.BMP", "a.pcx", "a.PCX", "a.Ppm", "a.png", "" };
		// Type 1 is ppm, 2 gif, 3 jpg or jpeg, 4 bmp and 5 pcx; mixed case, other extensions and
		// an empty name give 0.
		int[] types = { 1, 1, 2, 2, 3, 3, 3, 3, 4, 4, 5, 5, 0, 0, 0 };
		RasterImage img = new RasterImage(1, 1);
		for (int i = 0; i < names.length; i++) {
			img.setFilename(names[i]);
			assertEquals(names[i], types[i], img.getFileType());
		}
	}

	@Test
	public void openingAPcxFileGivesNoImage() throws Exception {
		File pcx = tmp.newFile("a.pcx");
		// An empty .pcx file opens with file type 0.
		assertEquals(0, new RasterImage(pcx.getPath()).getFileType());
	}

	@Test
	public void writeCutsOnlyTheFileNameAndRefusesAnEmptyImage() throws Exception {
		File dir = tmp.newFolder("my.dir");
		RasterImage img = numbered(3, 2);
		// The unknown extension after the last dot is swapped for .ppm, while the dot in the
		// folder name is left alone.
		assertEquals("Filetype unknown. Save as default.", img.writeImage(dir + "/a.b.gif"));
		assertTrue(new File(dir, "a.ppm").isFile());
		// A name with no extension gets .ppm added.
		img.writeImage(dir + "/plain");
		assertTrue(new File(dir, "plain.ppm").isFile());
		// A 0 x 0 image is refused with an error message instead of an empty file.
		assertEquals("Error during the writing.", new RasterImage(0, 0).writeImage(dir + "/none.bmp"));
	}
}
