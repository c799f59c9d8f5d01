package cgdp.recog.util;

import javax.swing.JFrame;

/**
 * アプリケーションのウィンドウの基底クラス<br>
 * Every window of the program extends it, so that they are Frames that dialogs and messages can
 * use as their owner.
 */
public class ApplicationFrame extends JFrame {

	/**
	 * As with JFrame, the window stays hidden until setVisible is called.
	 */
	public ApplicationFrame() {
		super();
	}

	public ApplicationFrame(String title) {
		super(title);
	}
}
