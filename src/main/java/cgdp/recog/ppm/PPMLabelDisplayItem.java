/*
 * Check-box menu item that toggles the GeneNameView option held in the shared OptionTbl; execute
 * copies the check state into that option and asks the mediator to refresh PPM labels.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * PPM ラベルを表示するかどうか（オプション GeneNameView）を切り替えるメニュー項目です。
 */
public class PPMLabelDisplayItem extends JCheckBoxMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public PPMLabelDisplayItem(ActionListener listener, MediatorImpl mediator) {
		super("Display Label");
		this.mediator = mediator;
		// The initial check state mirrors the stored option, so the menu matches the current
		// setting when it is built.
		setSelected(getOptionValues().isGeneNameView());
		addActionListener(listener);
	}

	private static OptionValues getOptionValues() {
		return OptionTbl.getInstance().getOptionValues();
	}

	public void execute() {
		// The option is stored before the mediator is asked to refresh the labels.
		getOptionValues().setGeneNameView(isSelected());
		mediator.updatePPMLabel();
	}
}
