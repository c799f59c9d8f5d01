/*
 * Modal dialog for choosing the settings of a phylogenetic-pattern similarity sort. It keeps one
 * shared instance, made by createInstance and read by getInstance, and hosts a ProfilePanel above
 * the inherited button panel. The getters read profile, info title and distance type from that
 * panel, and createCoefCondition combines them into a CoefCondition.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.calc.ProfilePanel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

/**
 * PatternCoefDialog.java
 * 
 */
public class PatternCoefDialog extends AbstractApplyDialog {

	/*** Singleton ***/
	private static PatternCoefDialog PATTERN_COEF_DIALOG;

	/*** Constants ***/
	private static final String TITLE =
		"Sort by phylogenetic pattern similarity";

	/*** Members ***/
	private MediatorImpl mediator;
	private ProfilePanel profilePanel;

	private PatternCoefDialog(Frame parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;

		createComponents();
	}

	public static void createInstance(Frame parent,
			MediatorImpl mediator) {

		// Each call replaces the shared instance; getInstance returns null until this has run.
		PATTERN_COEF_DIALOG = new PatternCoefDialog(parent, mediator);
	}

	public static PatternCoefDialog getInstance() {
		return PATTERN_COEF_DIALOG;
	}

	/*
	 * Create Components
	 */

	private void createComponents() {

		setTitle(TITLE);
		// Being modal, showing the dialog blocks input to its parent until it closes.
		setModal(true);
		setResizable(false);

		profilePanel = new ProfilePanel(this);

		// レイアウトの設定
		getContentPane().setLayout(new GridBagLayout());
		// The profile panel in row 0 stretches horizontally; the buttons in row 1 stay centred at
		// their own size.
		getContentPane().add(profilePanel, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						15, 15, 5, 15), 0, 0));
		getContentPane().add(getButtonPanel(),
				new GridBagConstraints(0, 1, 1, 1, 1.0,
						0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
								10, 15, 15, 15), 0, 0));

		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}

	public void updateValue(Set infoTitleSet) {
		profilePanel.updateValue(infoTitleSet);
	}

	public int getProfile() {
		return profilePanel.getProfile();
	}

	public AbstractInfoTitle getInfoTitle() {
		return profilePanel.getInfoTitle();
	}

	public int getDistType() {
		return profilePanel.getDistTypeForHClust();
	}

	public CoefCondition createCoefCondition() {
		return CoefCondition.createCoefCondition(null,
				getProfile(), getInfoTitle(), getDistType(), true, false, false);
	}

	/**
	 * Does no check or work of its own and always reports success.
	 */
	protected boolean apply() {
		return true;
	}
}
