/*
 * Radio menu item bound to one PPMLabelCondition; execute asks the mediator to relabel PPMs with
 * that condition and the current global cluster mode.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * PPM ラベルの選択肢 1 つをあらわすラジオメニュー項目です。
 */
public class PPMLabelItem extends JRadioButtonMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private PPMLabelCondition ppmLabelCondition;

	public PPMLabelItem(ActionListener listener, MediatorImpl mediator,
			PPMLabelCondition ppmLabelCondition) {
		// The menu text is the condition's name, so a null condition fails here with a
		// NullPointerException.
		super(ppmLabelCondition.getName());
		this.mediator = mediator;
		this.ppmLabelCondition = ppmLabelCondition;
		addActionListener(listener);
	}

	public PPMLabelCondition getPpmLabelCondition() {
		return ppmLabelCondition;
	}

	public void execute() {
		// Cluster mode is read each time execute runs, not captured at construction, so later mode
		// changes are reflected.
		mediator.updatePPMLabel(ppmLabelCondition, ClusterMode.isClusterMode());
	}
}
