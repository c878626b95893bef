/*
 * Drives the watermark applet end to end through its action handler: each test gets a fresh applet
 * with a host stub, writes real image files into a temporary folder, then checks the applet's
 * fields, status text, enabled buttons and shown panel after each press. Helpers at the top build
 * inputs, such as smooth-channel images and hand-made palette BMPs, and read outputs, such as
 * pixel arrays and the pixels a component paints. Tests chain them in the order a user would,
 * opening an original before embedding and embedding before retrieving or editing. Several share
 * openAndEmbed as their start, and some put markImage back between edits so each edit starts from
 * the same marked image.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet's jobs, pressed through its own action handler. The modal file dialogs are host UI:
 * the tests do what the handlers do after them. 002_part runs this class against its own WMapplet.
 */
public class WMappletTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set anew before each test; two tests swap in a second applet midway, and the helpers act on
	 * whatever this field holds at the time.
	 */
	WMapplet applet;

	@Before
	public void startApplet() {
		applet = start(null);
	}

	/** A new applet with the host's stub; a given code base replaces the class folder. */
	static WMapplet start(final URL codeBase) {
		WMapplet a = new WMapplet();
		// The anonymous subclass changes only getCodeBase, and the stub is set before init so that
		// the code base can already be asked for during init.
		a.setStub(codeBase == null ? new AppletHost(a) : new AppletHost(a) {
			public URL getCodeBase() {
				return codeBase;
			}
		});
		a.init();
		return a;
	}

	/** Writes a w x h image with smooth channels through the program's writers. */
	static String image(File dir, String name, int w, int h) {
		RasterImage img = new RasterImage(w, h);
		// Each channel is a small mix of x and y wrapped with % 256, so neighbouring pixels differ
		// by a few levels; at x = 10, y = 5 the pixel is red 35, green 10, blue 20.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setPixel(y * w + x, RasterImage.combineRGB((x * 3 + y) % 256, (y * 2) % 256, (x + y * 2) % 256));
		String path = new File(dir, name).getPath();
		// The writer picks the format from the extension, and its returned message is not checked
		// here.
		img.writeImage(path);
		return path;
	}

	static int[] pixels(RasterImage img) {
		// Pixels are taken in the image's linear order, index y * width + x.
		int[] p = new int[img.getXSize() * img.getYSize()];
		for (int i = 0; i < p.length; i++)
			p[i] = img.getPixel(i);
		return p;
	}

	/** The ARGB pixel at (x,y) as the component paints itself. */
	static int drawn(Component c, int x, int y) {
		// The component paints straight into a 400 x 400 offscreen image without being shown;
		// points it does not paint stay 0, transparent black.
		BufferedImage b = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
		c.paint(b.getGraphics());
		return b.getRGB(x, y);
	}

	void press(Component c) {
		// Only the event's target is filled in; the argument is null for every press.
		applet.action(new Event(c, Event.ACTION_EVENT, null), null);
	}

	/** What Open Image does after its file dialog. */
	void open(String path) {
		applet.sourceFile = path;
		applet.orgImage = new RasterImage(path);
		applet.showImage();
	}

	/** What Open Sign Image does after its file dialog. */
	void openSigned(String path) {
		applet.sourceFile = path;
		applet.showSignedImage();
	}

	void embed(String label, String pin) {
		press(applet.button2);
		// The fields are filled after button2 shows the embed panel and before signing; a bad
		// entry is reported in the status field, not thrown.
		applet.dialPanels.waterMarkField.setText(label);
		applet.dialPanels.pinField.setText(pin);
		press(applet.dialPanels.signButton);
	}

	/** Retrieves; with bounds given, also searches for geometric transformations. */
	String retrieve(String pin, String... bounds) {
		press(applet.button3);
		applet.dialPanels.pinRetField.setText(pin);
		// The checkbox state is set before the press, so the handler sees the new state when it
		// reacts.
		applet.dialPanels.geomTransfCheckbox.setState(bounds.length > 0);
		press(applet.dialPanels.geomTransfCheckbox);
		if (bounds.length > 0) {
			// Offset bounds come first, then scale bounds.
			applet.dialPanels.minOffField.setText(bounds[0]);
			applet.dialPanels.maxOffField.setText(bounds[1]);
			applet.dialPanels.minField.setText(bounds[2]);
			applet.dialPanels.maxField.setText(bounds[3]);
		}
		press(applet.dialPanels.searchWtButton);
		// The found text appears on the result label, not in the status field.
		return applet.dialPanels.retResLabel.getText();
	}

	/** Opens the edit panel, presses an edit button, fills the fields and presses OK. */
	void edit(Button button, String... fields) {
		press(applet.button4);
		press(button);
		TextField[] f = { applet.dialPanels.editField1, applet.dialPanels.editField2,
				applet.dialPanels.editField3, applet.dialPanels.editField4 };
		// Only as many fields as are given are overwritten; the rest keep what an earlier edit
		// left in them.
		for (int i = 0; i < fields.length; i++)
			f[i].setText(fields[i]);
		press(applet.dialPanels.editButtonOk);
	}

	String status() {
		// Status messages all go to this one text field.
		return applet.textfield.getText();
	}

	/** An original of 160x120 opened and marked with "Geo", PIN 55. */
	void openAndEmbed() {
		// Every caller writes the same file name, so a second call within a test overwrites the
		// first file.
		open(image(tmp.getRoot(), "org.ppm", 160, 120));
		embed("Geo", "55");
	}

	@Test
	public void startShowsStartPanelWithOpenAbortSignAboutEnabled() {
		assertSame(applet.dialPanels.firstPanel, applet.viewpanel);
		// Before any image is open, only opening, aborting, opening a signed image and About are
		// offered.
		Component[] enabled = { applet.button1, applet.buttonAbort, applet.buttonOpenSign, applet.buttonAbout };
		Component[] disabled = { applet.button2, applet.button3, applet.button4, applet.buttonSave };
		for (Component c : enabled)
			assertTrue(c.isEnabled());
		for (Component c : disabled)
			assertFalse(c.isEnabled());
	}

	/** A 4x2 BMP with 1, 4 or 8 bits per pixel, uncompressed, with the given palette. */
	static byte[] paletteBmp(int bpp, int[] palette, int[] index) {
		// Every row is 4 bytes, since 4 pixels take 4, 2 or 1 bytes at 8, 4 or 1 bits. The palette
		// has 2^bpp entries, so the pixel data starts at 54 + 4 * 2^bpp, which is 1078 at 8 bits.
		int w = 4, h = 2, row = 4, offset = 54 + 4 * (1 << bpp);
		byte[] b = new byte[offset + row * h];
		// Offsets and values: file size, data offset, info header size 40, width, height, one
		// plane and bits per pixel; the compression field at offset 30 stays zero.
		int[][] fields = { { 2, b.length }, { 10, offset }, { 14, 40 }, { 18, w }, { 22, h }, { 26, 1 }, { 28, bpp } };
		for (int[] f : fields)
			for (int i = 0; i < 4; i++)
				b[f[0] + i] = (byte) (f[1] >> (8 * i));
		b[0] = 'B';
		b[1] = 'M';
		// Entries beyond the table size are dropped; each entry is written blue, green, red from
		// the low byte up, and its fourth byte stays 0.
		for (int i = 0; i < Math.min(palette.length, 1 << bpp); i++)
			for (int c = 0; c < 3; c++)
				b[54 + 4 * i + c] = (byte) (palette[i] >> (8 * c));
		for (int i = 0; i < w * h; i++) {
			int bit = (i % w) * bpp;
			// Rows are stored bottom-up, and within a byte the first pixel takes the highest bits:
			// at 4 bits, pixel 0 shifts by 4 into the high nibble and pixel 1 by 0 into the low
			// one.
			b[offset + (h - 1 - i / w) * row + bit / 8] |= index[i] << (8 - bpp - bit % 8);
		}
		return b;
	}

	@Test
	public void openReadsEveryFormat() throws Exception {
		// the first pixel's red value 32 is a whitespace byte right after the P6 header
		int[] palette = { 0x200102, 0xA0B0C0, 0x405060, 0xF0E0D0 };
		// four uses all four palette entries, while two uses only the first two, so it also fits
		// the 1-bit file.
		int[] four = { 0, 1, 2, 3, 3, 2, 1, 0 };
		int[] two = { 0, 1, 1, 0, 1, 0, 0, 1 };
		File dir = tmp.getRoot();
		RasterImage img = new RasterImage(4, 2);
		BufferedImage gif = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		// The P3 text has a comment line, and the loop below puts two spaces between green and
		// blue, so comment and whitespace skipping are both exercised.
		StringBuilder p3 = new StringBuilder("P3\n# four by two\n4 2\n255\n");
		int[] want = new int[8], wantTwo = new int[8];
		for (int i = 0; i < 8; i++) {
			// Full alpha is set because the readers return pixels with alpha 0xFF.
			want[i] = 0xFF000000 | palette[four[i]];
			wantTwo[i] = 0xFF000000 | palette[two[i]];
			img.setPixel(i, want[i]);
			gif.setRGB(i % 4, i / 4, want[i]);
			p3.append(RasterImage.getRed(want[i]) + " " + RasterImage.getGreen(want[i]) + "  " + RasterImage.getBlue(want[i]) + "\n");
		}
		img.writeImage(dir + "/p6.ppm");
		img.writeImage(dir + "/rgb.BMP");
		Files.write(new File(dir, "p3.PPM").toPath(), p3.toString().getBytes());
		Files.write(new File(dir, "eight.bmp").toPath(), paletteBmp(8, palette, four));
		Files.write(new File(dir, "four.bmp").toPath(), paletteBmp(4, palette, four));
		Files.write(new File(dir, "one.bmp").toPath(), paletteBmp(1, palette, two));
		// With only four colours the GIF palette holds every pixel exactly, so this file too must
		// read back unchanged.
		ImageIO.write(gif, "gif", new File(dir, "pic.gif"));
		String[] names = { "p6.ppm", "p3.PPM", "rgb.BMP", "eight.bmp", "four.bmp", "one.bmp", "pic.gif" };
		for (String name : names) {
			open(dir + "/" + name);
			assertEquals(name, "Open successfully.", status());
			assertArrayEquals(name, name.equals("one.bmp") ? wantTwo : want, pixels(applet.orgImage));
		}
		// A successful open enables embedding.
		assertTrue(applet.button2.isEnabled());

		BufferedImage jpeg = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16 * 8; i++)
			jpeg.setRGB(i % 16, i / 16, 0x4080C0);
		ImageIO.write(jpeg, "jpg", new File(dir, "pic.jpg"));
		open(dir + "/pic.jpg");
		assertEquals(16, applet.orgImage.getXSize());
		assertEquals(8, applet.orgImage.getYSize());
		// JPEG is lossy, so pixel 20, at x 4 and y 1 of the flat colour, is checked only to within
		// 4 levels per channel.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(0x4080C0 >> shift & 255, applet.orgImage.getPixel(20) >> shift & 255, 4);
	}

	@Test
	public void openRejectsUnknownAndUnreadableFiles() throws Exception {
		for (String name : new String[] { "p6.txt", "junk.gif", "junk.jpeg" }) {
			// An unknown extension and content that is not an image of its type end in the same
			// status, and embedding stays disabled.
			String path = tmp.newFile(name).getPath();
			Files.write(new File(path).toPath(), "no image".getBytes());
			open(path);
			assertEquals("Can not open File  " + path + "  !!", status());
			assertFalse(applet.button2.isEnabled());
		}
	}

	/**
	 * Presses an open button and chooses the path in each file dialog that it shows; returns how
	 * many it showed. A chosen dialog is hidden until the press returns, as a hide that comes
	 * before the dialog waits is lost.
	 */
	int pressAndChoose(Button button, final File path) throws Exception {
		// Written by the user thread and read here only after join.
		final Set<Window> chosen = new HashSet<Window>();
		Thread user = new Thread() {
			public void run() {
				try {
					// Polls every 20 ms until interrupted; a dialog counts once it is showing and
					// stays in chosen, so it is hidden again on each later poll.
					while (true) {
						for (Window w : Window.getWindows())
							if (w instanceof FileDialog && (w.isShowing() || chosen.contains(w))) {
								// Directory and file are set only the first time a dialog is seen;
								// the directory ends with a separator.
								if (chosen.add(w)) {
									((FileDialog) w).setDirectory(path.getParent() + File.separator);
									((FileDialog) w).setFile(path.getName());
								}
								// Hiding ends the dialog's modal wait, so press can go on.
								w.setVisible(false);
							}
						Thread.sleep(20);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		user.start();
		press(button);
		// The interrupt ends run through sleep, and join makes sure the set is no longer written
		// when its size is read.
		user.interrupt();
		user.join();
		return chosen.size();
	}

	@Test
	public void openReportsAnImageThatFailsToReadAndKeepsTheOneBefore() throws Exception {
		open(image(tmp.getRoot(), "org.ppm", 16, 16));
		RasterImage before = applet.orgImage;
		File bad = tmp.newFile("bad.ppm");
		// The x where a number is expected makes the read fail with a NumberFormatException, which
		// the status names after the cannot-open text.
		Files.write(bad.toPath(), "P3\n2 1\n255\n1 2 3 x 5 6\n".getBytes());
		// Both buttons go through a real file dialog here, unlike open and openSigned, so their
		// own error handling is what gets checked.
		for (Button open : new Button[] { applet.button1, applet.buttonOpenSign }) {
			assertEquals(1, pressAndChoose(open, bad));
			assertTrue(status(), status().startsWith("Can not open File  " + bad + "  !!"));
			assertTrue(status(), status().contains("NumberFormatException"));
		}
		// A failed read leaves the image opened before in place and no signed image behind.
		assertSame(before, applet.orgImage);
		assertNull(applet.markImage);
	}

	@Test
	public void embedMarksOnlyTheBlueChannelOfACopy() {
		String path = image(tmp.getRoot(), "org.ppm", 160, 120);
		open(path);
		int[] original = pixels(applet.orgImage);
		embed("Geo", "55");
		assertEquals("Watermark successfully embedded.", status());
		// Embedding works on a copy, so the original's pixels stay as they were.
		assertArrayEquals(original, pixels(applet.orgImage));
		int[] marked = pixels(applet.markImage);
		int changed = 0;
		for (int i = 0; i < marked.length; i++) {
			// OR-ing with 255 hides the blue byte, so alpha, red and green must match exactly and
			// only blue may differ.
			assertEquals(original[i] | 255, marked[i] | 255);
			if (original[i] != marked[i])
				changed++;
		}
		// More than 1000 of the 19200 pixels must change.
		assertTrue(changed > 1000);
		assertSame(applet.dialPanels.imagePanel, applet.viewpanel);
		assertTrue(applet.buttonSave.isEnabled() && applet.button3.isEnabled() && applet.button4.isEnabled());
	}

	@Test
	public void embedRejectsLettersInThePinAndAnEmptyLabel() {
		open(image(tmp.getRoot(), "org.ppm", 16, 16));
		// A letter in the PIN is refused, and an empty label is refused with its own message.
		embed("Geo", "5x");
		assertEquals("PIN contains letters - please enter only numbers.", status());
		embed("", "55");
		assertEquals("Error: You have to specify a Rin/Pin.", status());
		// Neither refused embedding enables save, retrieve or edit.
		assertFalse(applet.buttonSave.isEnabled() || applet.button3.isEnabled() || applet.button4.isEnabled());
	}

	@Test
	public void retrieveFindsTheLabelWithTheEmbeddingPin() {
		openAndEmbed();
		// The label comes back padded with spaces to seven characters.
		assertEquals("Label found : Geo    ", retrieve("55"));
		assertSame(applet.dialPanels.retriveResultPanel, applet.viewpanel);
		assertEquals("Warwemark found successfully.", status());
	}

	@Test
	public void retrieveRejectsLettersInThePinAndStaysOnItsPanel() {
		openAndEmbed();
		retrieve("a55");
		assertEquals("PIN contains letters - please enter only numbers.", status());
		// A refused PIN leaves the retrieve panel in view instead of moving to the result panel.
		assertSame(applet.dialPanels.retrivePanel, applet.viewpanel);
	}

	@Test
	public void geometrySearchFindsTheLabelAfterACutAndAfterAScale() {
		openAndEmbed();
		RasterImage marked = applet.markImage;
		// Cutting from 3 to 160 leaves 157 columns and shifts the mark by 3, inside the searched
		// offsets 0 to 5.
		edit(applet.dialPanels.cutButton, "3", "160", "3", "120");
		assertEquals(157, applet.markImage.getXSize());
		assertEquals("Label found : Geo    ", retrieve("55", "0", "5", "0.8", "1.2"));

		// markImage is put back to the uncut marked image, so the scale starts from it and not
		// from the cut one.
		applet.markImage = marked;
		edit(applet.dialPanels.scaleButton, "2", "2");
		assertEquals(320, applet.markImage.getXSize());
		// Doubling turns 160 into 320; the searched scale range 0.4 to 0.6 holds 0.5, the factor
		// that brings it back.
		assertEquals("Label found : Geo    ", retrieve("55", "0", "0", "0.4", "0.6"));
	}

	@Test
	public void geometrySearchFallsBackToDefaultsOnIllegalInput() {
		openAndEmbed();
		edit(applet.dialPanels.cutButton, "2", "160", "2", "120");
		// The checkbox is set without a press and retrieveAction is called directly; the
		// unreadable minimum offset makes it fall back to default bounds, which still find the
		// label after the 2-pixel cut.
		applet.dialPanels.geomTransfCheckbox.setState(true);
		applet.dialPanels.minOffField.setText("one");
		assertTrue(applet.retrieveAction("55"));
		assertEquals("Inputs are illegal, use defaults.", status());
		assertEquals("Label found : Geo    ", applet.dialPanels.retResLabel.getText());
	}

	@Test
	public void signedImageSavedEarlierGivesItsLabel() {
		openAndEmbed();
		String saved = tmp.getRoot() + "/signed.bmp";
		// An empty string is writeImage's success result.
		assertEquals("", applet.markImage.writeImage(saved));
		// A new applet has no original, so the saved signed file alone must carry the mark.
		applet = start(null);
		openSigned(saved);
		assertEquals("Open successfully.", status());
		// Opening a signed image enables retrieval at once.
		assertTrue(applet.button3.isEnabled());
		assertEquals("Label found : Geo    ", retrieve("55"));
	}

	@Test
	public void saveWritesBmpAndPpmAndUnknownTypesAsPpm() throws Exception {
		openAndEmbed();
		int[] marked = pixels(applet.markImage);
		File dir = tmp.newFolder("my.dir");
		for (String name : new String[] { "out.bmp", "out.ppm" }) {
			// BMP and PPM both keep every pixel exactly through a write and a read.
			assertEquals("", applet.markImage.writeImage(dir + "/" + name));
			assertArrayEquals(marked, pixels(new RasterImage(dir + "/" + name)));
		}
		// An unknown extension is replaced by .ppm, so other.gif is written as other.ppm.
		assertEquals("Filetype unknown. Save as default.", applet.markImage.writeImage(dir + "/other.gif"));
		assertArrayEquals(marked, pixels(new RasterImage(dir + "/other.ppm")));
	}

	@Test
	public void showChangesDrawsTheEnhancedDifference() {
		openAndEmbed();
		// Setup fields are label, value, density and enhance; value 0.03 and density 0.8 are the
		// ones the embedding used, and enhance is raised to 100.
		edit(applet.dialPanels.setupButton, "", "0.03", "0.8", "100");
		applet.radioButton2.setState(true);
		press(applet.radioButton2);
		int capped = 0;
		// the two images differ in blue alone
		for (int i = 0; i < 160 * 120; i++) {
			// Whole pixels can be subtracted because only blue differs: a blue difference of 2
			// gives 200, and one of 3 gives 300, capped at 255.
			int want = Math.min(255, Math.abs(applet.orgImage.getPixel(i) - applet.markImage.getPixel(i)) * 100);
			// The difference image holds its value in blue under full alpha.
			assertEquals(0xFF000000 | want, applet.difImage.getPixel(i));
			if (want == 255)
				capped++;
		}
		// At least one pixel must reach the cap, so capping is exercised.
		assertTrue(capped > 0);
		// Pixel (7, 5) of the 160-wide image, which the canvas shows at (7, 5) while the
		// difference view is chosen.
		int i = 5 * 160 + 7;
		assertEquals(applet.difImage.getPixel(i), drawn(applet.mrkcanvas, 7, 5));

		applet.radioButton1.setState(true);
		// Switching back shows the marked image itself at the same point.
		press(applet.radioButton1);
		assertEquals(applet.markImage.getPixel(i), drawn(applet.mrkcanvas, 7, 5));

		// After abort there is no image pair, so the difference view is refused with a status
		// message.
		press(applet.buttonAbort);
		applet.radioButton2.setState(true);
		press(applet.radioButton2);
		assertEquals("There must be a signed and an unsigned Image opened.", status());
	}

	@Test
	public void editsRotateReduceScaleAndCutTheMarkedImage() {
		openAndEmbed();
		RasterImage marked = applet.markImage;
		edit(applet.dialPanels.rotateButton, "45");
		// Rotating by 45 degrees leaves corner pixel 0 at 0, outside the turned image, while the
		// centre pixel (80, 60) keeps its value.
		assertEquals(0, applet.markImage.getPixel(0));
		assertEquals(marked.getPixel(60 * 160 + 80), applet.markImage.getPixel(60 * 160 + 80));

		applet.markImage = marked;
		// 8 colours leave one bit per channel, so each pixel equals the marked one masked with
		// 0xFF808080, alpha untouched.
		edit(applet.dialPanels.reduceColButton, "8");
		for (int i = 0; i < 160 * 120; i++)
			assertEquals(marked.getPixel(i) & 0xFF808080, applet.markImage.getPixel(i));

		applet.markImage = marked;
		// Factors apply per axis: 160 x 120 becomes 320 x 60.
		edit(applet.dialPanels.scaleButton, "2", "0.5");
		assertEquals(320, applet.markImage.getXSize());
		assertEquals(60, applet.markImage.getYSize());
		// A factor of 8 on the already doubled image is refused, and the image keeps its size.
		edit(applet.dialPanels.scaleButton, "8", "1");
		assertEquals("x or y scale faktor is to big.", status());
		assertEquals(320, applet.markImage.getXSize());

		// Cut bounds count both ends: x 10 to 19 and y 20 to 24 give 10 x 5.
		edit(applet.dialPanels.cutButton, "10", "19", "20", "24");
		assertEquals(10, applet.markImage.getXSize());
		assertEquals(5, applet.markImage.getYSize());
		assertSame(applet.dialPanels.imagePanel, applet.viewpanel);
	}

	@Test
	public void settingsChangeOnlyOnLegalEntries() {
		openAndEmbed();
		// A legal entry sets all four fields, and the new label becomes the text the embed panel
		// starts with.
		edit(applet.dialPanels.setupButton, "Mine", "0.05", "0.5", "7");
		assertEquals("Changed Settings", status());
		assertEquals(0.05f, applet.value, 0f);
		assertEquals(0.5f, applet.density, 0f);
		assertEquals(7, applet.enhance);
		press(applet.button2);
		assertEquals("Mine", applet.dialPanels.waterMarkField.getText());

		// A density of 0.99 is refused as out of range and a non-number as invalid; neither
		// changes label, density or enhance.
		edit(applet.dialPanels.setupButton, "Other", "0.05", "0.99", "3");
		assertEquals("Inputs are illegal, use defaults.", status());
		edit(applet.dialPanels.setupButton, "Other", "x", "0.5", "3");
		assertEquals("Ivallid Input.", status());
		assertEquals("Mine", applet.dafaultLabel);
		assertEquals(0.5f, applet.density, 0f);
		assertEquals(7, applet.enhance);
	}

	@Test
	public void navigationReturnsToThePanelsBefore() {
		// About returns to the panel shown before it, here the start panel.
		press(applet.buttonAbout);
		assertSame(applet.dialPanels.aboutPanel, applet.viewpanel);
		press(applet.dialPanels.aboutButtonOk);
		assertSame(applet.dialPanels.firstPanel, applet.viewpanel);

		openAndEmbed();
		// Each pair opens a panel from the image view and cancels back to it.
		Object[][] cancels = { { applet.button2, applet.dialPanels.cancelEmButton },
				{ applet.button3, applet.dialPanels.cancelWtButton },
				{ applet.button4, applet.dialPanels.cancelEditButton } };
		for (Object[] c : cancels) {
			press((Component) c[0]);
			assertNotEquals(applet.dialPanels.imagePanel, applet.viewpanel);
			press((Component) c[1]);
			assertSame(applet.dialPanels.imagePanel, applet.viewpanel);
		}
		press(applet.button4);
		// Cancelling an edit that is in progress also hides its OK button.
		press(applet.dialPanels.rotateButton);
		assertTrue(applet.dialPanels.editButtonOk.isVisible());
		press(applet.dialPanels.cancelEditButton);
		assertFalse(applet.dialPanels.editButtonOk.isVisible());

		// Closing a retrieval result returns to the image view with retrieve and edit turned off
		// again.
		retrieve("55");
		press(applet.dialPanels.retResButtonOk);
		assertSame(applet.dialPanels.imagePanel, applet.viewpanel);
		assertFalse(applet.button3.isEnabled() || applet.button4.isEnabled());

		// Abort drops the original and returns to the start state.
		press(applet.buttonAbort);
		assertSame(applet.dialPanels.firstPanel, applet.viewpanel);
		assertNull(applet.orgImage);
		assertFalse(applet.button2.isEnabled() || applet.buttonSave.isEnabled());
	}

	@Test
	public void scrollbarsShowForLargeImagesAndScrollTheCanvas() {
		// A 319 x 379 image fits without scroll bars, while one a pixel larger each way gets both.
		open(image(tmp.getRoot(), "small.ppm", 319, 379));
		assertFalse(applet.dialPanels.origHorizScroll.isVisible() || applet.dialPanels.origVertScroll.isVisible());
		open(image(tmp.getRoot(), "large.ppm", 320, 380));
		assertTrue(applet.dialPanels.origHorizScroll.isVisible() && applet.dialPanels.origVertScroll.isVisible());

		Scrollbar bar = applet.dialPanels.origHorizScroll;
		bar.setValue(10);
		// setValue alone sends no event, so the adjustment event is dispatched by hand for the
		// listener to move the canvas.
		bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 10));
		// After scrolling 10 to the right, the canvas's top-left corner shows image pixel (10, 0).
		assertEquals(applet.orgImage.getPixel(10), drawn(applet.orgcanvas, 0, 0));
	}

	@Test
	public void matrixAtTheCodeBaseIsTheOneUsed() throws Exception {
		openAndEmbed();
		int[] shipped = pixels(applet.markImage);
		RasterImage defaults = applet.orgImage.copy();
		// A matrix URL that names no file gives the same marks as the applet started on its class
		// folder.
		new EmbeddWM(defaults, 55, 0.8f, 0.03f, tmp.getRoot().toURI().resolve("none.ini").toURL()).mark("Geo");
		assertArrayEquals(pixels(defaults), shipped);

		File base = tmp.newFolder("base");
		// A 5 x 5 matrix at a new code base changes the marks, and retrieval through that applet
		// still finds the label.
		Files.write(new File(base, "matrix.ini").toPath(),
				"0 0 0 0 0\n0 1 1 1 0\n0 1 0 1 0\n0 1 1 1 0\n0 0 0 0 0\n".getBytes());
		applet = start(base.toURI().toURL());
		openAndEmbed();
		assertFalse(java.util.Arrays.equals(shipped, pixels(applet.markImage)));
		assertEquals("Label found : Geo    ", retrieve("55"));
	}
}
