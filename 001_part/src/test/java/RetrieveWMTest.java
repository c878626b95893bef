/*
 * Embeds "Geo" with PIN 55 in a 160 x 120 image and checks that RetrieveWM's geometry search finds
 * it again, using the matrix file from the test class path.
 */
import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RetrieveWMTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void geometrySearchScalesTheImageItStartedWith() {
		URL matrix = getClass().getResource("/matrix.ini");
		RasterImage marked = new RasterImage(WMappletTest.image(tmp.getRoot(), "org.ppm", 160, 120));
		new EmbeddWM(marked, 55, 0.8f, 0.03f, matrix).mark("Geo");
		// an untouched image, searched around scale 1 and from scale exactly 1 over several offsets
		float[][] searches = { { 0, 0, 0.8f, 1.2f }, { 0, 2, 1.0f, 1.4f } };
		for (float[] s : searches) {
			// A new RetrieveWM for each search, so nothing from the first search carries into the
			// second.
			RetrieveWM wm = new RetrieveWM(marked, 55, 0.8f, matrix);
			wm.retrieveGeometry((int) s[0], (int) s[1], s[2], s[3], 1);
			assertEquals("Geo    ", wm.retrieve());
		}
	}
}
