/*
 * Modal dialog for filtering taxonomy nodes by score: a check box turns the filter on, and a
 * slider-with-text panel sets the minimum score. Callers create it with getInstance, preload it
 * with updateValue, and read isEnableScoreFilter and getThreshold afterwards. The slider is
 * enabled only while the check box is selected, and the two are kept in step both at load time and
 * on every toggle.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.SliderTextPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class TaxMapScoreFilterDialog extends AbstractApplyDialog {

    private static final String TITLE = "Filter nodes by score";

    private JCheckBox moreCheckBox;

    private SliderTextPanel moreSliderTextPanel;

    public TaxMapScoreFilterDialog(final Frame frame) {
        super(frame);
        this.createComponents();
    }

    public TaxMapScoreFilterDialog(final Dialog dialog) {
        super(dialog);
        this.createComponents();
    }

    /**
     * Dialog is tested before Frame; a parent of neither type, or null, gives null.
     */
    public static TaxMapScoreFilterDialog getInstance(final Component parentComponent){
        if(parentComponent instanceof Dialog ){
            return new TaxMapScoreFilterDialog((Dialog)parentComponent);
        }else if( parentComponent instanceof Frame){
            return new TaxMapScoreFilterDialog((Frame)parentComponent);
        }
        return null;
    }

    private void createComponents() {
        this.setTitle(TaxMapScoreFilterDialog.TITLE);
        this.setModal(true);
        this.setResizable(false);
        this.moreCheckBox = new JCheckBox("Score # or more");
        // The dialog listens to the check box so that actionPerformed can enable or disable the
        // slider.
        this.moreCheckBox.addActionListener(this);
        this.moreSliderTextPanel = new SliderTextPanel();
        this.moreSliderTextPanel.setPaintLabels(true);
        this.moreSliderTextPanel.setSnapToTicks(true);

        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(this.moreCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 5, 5), 0, 0));
        this.getContentPane().add(this.moreSliderTextPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 15), 0, 0));

        this.getContentPane().add(this.getButtonPanel(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 10, 15), 0, 0));

        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }

    /**
     * The slider range runs from 0 to maxScore truncated to an int, so a maxScore of 7.9 gives a
     * maximum of 7. The threshold is set only after that range is in place.
     */
    public void updateValue(final boolean isEnableScoreFilter, final double scoreThreshold, final double maxScore){
        this.moreCheckBox.setSelected(isEnableScoreFilter);
        this.moreSliderTextPanel.setMinimum(0);
        this.moreSliderTextPanel.setMaximum((int)maxScore);
        this.moreSliderTextPanel.setValue(scoreThreshold);
        this.setEnableMoreSliderTextPanel();
    }

    private void setEnableMoreSliderTextPanel(){
        this.moreSliderTextPanel.setEnabledComponents(this.moreCheckBox.isSelected());
    }

    public boolean isEnableScoreFilter(){
        return this.moreCheckBox.isSelected();
    }

    /**
     * Returns the slider's value even when the filter is off, so callers should check
     * isEnableScoreFilter first.
     */
    public double getThreshold(){
        return this.moreSliderTextPanel.getValue();
    }

    @Override
    protected boolean apply() {
        return true;
    }

    @Override
    public void actionPerformed(final ActionEvent e){
        // The base class handles its own events first; after that, a toggle of the check box
        // refreshes the slider's enabled state.
        super.actionPerformed(e);
        if(e.getSource() == this.moreCheckBox){
            this.setEnableMoreSliderTextPanel();
        }
    }
}
