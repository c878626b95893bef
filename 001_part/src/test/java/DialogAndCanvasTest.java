/*
 * Checks two AWT pieces apart from the applet: the file name dialog, which keeps the typed name on
 * OK, leaves it null on a window close and disposes itself in both cases, and the image canvas,
 * whose painted pixels must match its image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Button;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import org.junit.Test;

public class DialogAndCanvasTest {

	@Test
	public void openDialogTakesTheNameOnOkAndNothingOnClose() throws Exception {
		OpenDialog dialog = new OpenDialog();
		dialog.setVisible(true);
		dialog.textField.setText("in.ppm");
		// The dialog's component at index 2 is its OK button.
		Button ok = (Button) dialog.getComponent(2);
		dialog.action(new Event(ok, Event.ACTION_EVENT, ok.getLabel()), ok.getLabel());
		assertEquals("in.ppm", dialog.filename);
		assertFalse(dialog.isDisplayable());

		OpenDialog closed = new OpenDialog();
		closed.setVisible(true);
		closed.textField.setText("in.ppm");
		// The close listener may not be registered yet, so this polls up to fifty times, 20 ms
		// apart, before posting the close.
		for (int i = 0; i < 50 && closed.getWindowListeners().length == 0; i++)
			Thread.sleep(20);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		// Waiting for an empty task makes sure the posted close has been handled before the
		// asserts run.
		EventQueue.invokeAndWait(() -> { });
		assertNull(closed.filename);
		assertFalse(closed.isDisplayable());
	}

	@Test
	public void imgCanvasDrawsItsImageWithAMargin() {
		RasterImage img = new RasterImage(3, 2);
		for (int i = 0; i < 6; i++)
			img.setPixel(i, RasterImage.combineRGB(i * 40, 0, 255 - i));
		ImgCanvas canvas = new ImgCanvas();
		canvas.setImage(img.makeImage());
		// Pixel 4 is (1, 1) of the 3-wide image and is read at (11, 11), so the image is drawn ten
		// pixels in from each edge.
		assertEquals(img.getPixel(4), WMappletTest.drawn(canvas, 11, 11));
	}
}
