/*
 * Feeds the PPM and BMP readers tiny files built in a temporary folder and checks which of them
 * they accept from the header alone. A refused file shows as zero width and height and a null from
 * readFile, so the tests look for that result rather than an exception.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The header checks that decide whether a file is read at all. */
public class ReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String file(String name, byte[] content) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), content);
		return f.getPath();
	}

	void assertRejected(ImageReader reader) {
		assertEquals(0, reader.getXSize());
		assertEquals(0, reader.getYSize());
		assertNull(reader.readFile());
	}

	@Test
	public void ppmNeedsP3OrP6AndASizeTheFileCanHold() throws Exception {
		// P5 is refused, and so are a zero width and a 100 x 100 P6 whose file holds only 3 data
		// bytes.
		assertRejected(new PpmReader(file("p5.ppm", "P5\n1 1\n255\n\0".getBytes())));
		assertRejected(new PpmReader(file("zero.ppm", "P3\n0 1\n255\n".getBytes())));
		assertRejected(new PpmReader(file("big.ppm", "P6\n100 100\n255\n\0\0\0".getBytes())));
		// Header and pixel values may all sit on one line, separated by spaces.
		assertEquals(2, new PpmReader(file("ok.ppm", "P3 2 1 255 1 2 3 4 5 6".getBytes())).getXSize());
	}

	@Test(timeout = 10000)
	public void ppmStopsAtTheEndOfTheFile() throws Exception {
		// Two of the six values are missing; the reader must stop at the end of the file within
		// the timeout, and the first pixel still reads as 1, 2, 3 with full alpha.
		int[] fewer = new PpmReader(file("fewer.ppm", "P3\n2 1\n255\n1 2 3 4".getBytes())).readFile();
		assertEquals(0xFF010203, fewer[0]);
		// A header that ends before its maximum value, or in a comment with no line feed, is
		// refused.
		assertRejected(new PpmReader(file("cut.ppm", "P6\n4 2\n".getBytes())));
		assertRejected(new PpmReader(file("comment.ppm", "P6\n4 2 # no line feed".getBytes())));
	}

	@Test
	public void bmpNeedsItsSignatureNoCompressionAndEnoughData() throws Exception {
		int[] palette = { 0x102030, 0x405060 };
		byte[] good = WMappletTest.paletteBmp(8, palette, new int[8]);
		assertEquals(4, new BmpReader(file("ok.bmp", good)).getXSize());

		byte[] foreign = good.clone();
		foreign[0] = 'X';
		byte[] compressed = good.clone();
		// Offset 30 holds the compression field, and 1 marks the data as compressed.
		compressed[30] = 1;
		byte[] wide = good.clone();
		// Setting the second width byte to 4 makes the width 4 + 4 x 256 = 1028, more than the
		// pixel data can hold.
		wide[19] = 4;
		byte[][] bad = { foreign, compressed, wide };
		for (int i = 0; i < bad.length; i++)
			assertRejected(new BmpReader(file(i + ".bmp", bad[i])));
	}
}
