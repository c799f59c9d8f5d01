/*
 * One tab of TabDialog: the dialog calls check to validate, updateParameters to apply and
 * changeDefault to reset.
 */
package cgdp.recog.util;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * <code>TabPanel</code>
 */
public abstract class TabPanel extends JPanel {
	protected final Component parent;
	public TabPanel(Component comp) {
		super();
		this.parent = comp;
	}

	public abstract boolean check();
	protected abstract void updateParameters();
	protected abstract void changeDefault();

	protected boolean canReturnDefault(){
		return false;
	}
}
