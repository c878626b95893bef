/*
 * Stand-in for the web browser that hosts the applet; the browser is not
 * rebuilt. It does the browser's part and no more: it loads the applet class
 * by name, shows the applet in a window whose content is 640x510, gives it a
 * stub whose code base is the folder the applet class was loaded from, calls
 * init() and start(), and exits when the window is closed.
 *
 * Start: java -cp <classes> AppletHost [AppletClass]   (default WMapplet)
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

public class AppletHost implements AppletStub {

	private final Applet applet;
	private Frame frame;

	public AppletHost(Applet applet) {
		this.applet = applet;
	}

	public static void main(String[] args) throws Exception {
		String name = (args.length > 0) ? args[0] : "WMapplet";
		Applet applet = (Applet) Class.forName(name).getDeclaredConstructor().newInstance();
		AppletHost host = new AppletHost(applet);
		host.frame = new Frame(name);
		host.frame.add("Center", applet);
		host.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		applet.setStub(host);
		host.appletResize(640, 510);
		applet.init();
		host.frame.setVisible(true);
		applet.start();
	}

	/** The folder the applet class was loaded from. */
	public URL getCodeBase() {
		try {
			return new URL(applet.getClass().getResource(applet.getClass().getSimpleName() + ".class"), ".");
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	/** Sizes the window so that its content is width x height. */
	public void appletResize(int width, int height) {
		applet.setPreferredSize(new Dimension(width, height));
		if (frame != null)
			frame.pack();
	}

	public boolean isActive() {
		return false;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}
}
