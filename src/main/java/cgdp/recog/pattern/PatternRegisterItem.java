/*
 * Popup menu item whose command asks the mediator to open the pattern registration dialog for the
 * pattern given at construction.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * パターン登録メニュー
 */
public class PatternRegisterItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private Pattern pattern;

	public PatternRegisterItem(ActionListener listener,
						MediatorImpl mediator, Pattern pattern) {
		super("Create phylogenetic pattern...");
		this.mediator = mediator;
		this.pattern = pattern;
		addActionListener(listener);
	}
	
	public void execute() {
		mediator.showPatternRegisterDialog(pattern);
	}
}
