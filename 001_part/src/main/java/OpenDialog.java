/*
 * Small frame that asks for an input image name. Pressing OK copies the text field into filename
 * and disposes the window, and closing the window disposes it as well. Callers read filename
 * afterwards, and it stays null if the window closes without OK.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.WindowEvent;

public class OpenDialog extends Frame {
	TextField textField;
	/**
	 * The initializer runs before the constructor body, so the move places the frame 100 pixels
	 * right of and below this point.
	 */
	Point p = location();
	String filename;
	
	public OpenDialog(){
		setLayout(new FlowLayout());
		add(new Label("Inputimage"));
		setBackground(Color.lightGray);
		textField = new TextField(36);
		add(textField);
		add(new Button("   OK   "));
		resize(300,150);
		move(p.x+100, p.y+100);
		setResizable(false);
	}
	
	public boolean action(Event e, Object arg) {
		if (e.target instanceof Button){
			// The label must match including its spaces; only letter case is ignored.
			if (((String) arg).equalsIgnoreCase("   OK   ")){
				filename = textField.getText();
				dispose();
			}
			return true;
		}
		return super.action(e,arg);
	}
	
	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			dispose();
		}
		return super.handleEvent(e);
	}
	
	/**
	 * A window with listeners (the text field's input method adds one) gets
	 * new-style events only; hand the close on to handleEvent.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			handleEvent(new Event(this, Event.WINDOW_DESTROY, null));
		super.processWindowEvent(e);
	}
}
