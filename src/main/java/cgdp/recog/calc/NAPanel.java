/*
 * Panel offering three exclusive ways to handle n.a values: ignore, average or a specified number.
 * The radio buttons share a ButtonGroup, and the number field is enabled only while the
 * specified-value button is selected. The panel listens to its own buttons to keep the field in
 * step. Callers load a setting with updateValue and read it back with getNaType and getSpecValue.
 */
package cgdp.recog.calc;

import cgdp.recog.util.RestrictTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Title: NAPanel</p>
 * <p/>
 * <p>Description: 处理n.a的窗体对象</p>
 */
public class NAPanel
        extends JPanel
        implements ActionListener {
    private JRadioButton ignoreButton;
    private JRadioButton aveButton;
    private JRadioButton specButton;
    private RestrictTextField specTextField;

    public NAPanel() {
        createComponents();
    }

    private void createComponents() {
        this.ignoreButton = new JRadioButton("Ignore");
        this.aveButton = new JRadioButton("Average");
        this.specButton = new JRadioButton("Specified value");

        this.ignoreButton.addActionListener(this);
        this.aveButton.addActionListener(this);
        this.specButton.addActionListener(this);

        final ButtonGroup naInfoButtonGroup = new ButtonGroup();
        naInfoButtonGroup.add(ignoreButton);
        naInfoButtonGroup.add(aveButton);
        naInfoButtonGroup.add(specButton);

        // 默认值为忽略
        this.ignoreButton.setSelected(true);

        // Five columns wide, and set to accept decimals and negative numbers.
        this.specTextField = new RestrictTextField(5);
        this.specTextField.setDecimal(true);
        this.specTextField.setNegative(true);
        // Must follow the default selection so the field starts in the matching state.
        setEnabledSpecTextField();

        this.setLayout(new GridBagLayout());
        this.add(ignoreButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 0), 0, 0));
        this.add(aveButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));
        this.add(specButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));
        this.add(specTextField,
                new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                        , GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 5), 0, 0));
    }

    public void updateValue(final int naInfoType,
                            final double naInfoSpecValue) {
        updateNaType(naInfoType);
        // setSelected fires no action events, so the field's state is refreshed here instead of by
        // actionPerformed.
        setEnabledSpecTextField();
        // The value is shown via String.valueOf, so 0 appears as "0.0" and -1.5 as "-1.5", even
        // while the field is disabled.
        this.specTextField.setText(String.valueOf(naInfoSpecValue));
    }

    private void updateNaType(final int naInfoType) {
        // Only the call matching the code selects a button. A ButtonGroup ignores deselection, so
        // a code other than 1, 2 or 3 keeps the previous choice.
        this.ignoreButton.setSelected(NAType.isIgnore(naInfoType));
        this.aveButton.setSelected(NAType.isAverage(naInfoType));
        this.specButton.setSelected(NAType.isSpec(naInfoType));
    }

    private void setEnabledSpecTextField() {
        this.specTextField.setEnabled(this.specButton.isSelected());
    }

    public int getNaType() {
        // Checked in the order ignore, then average; anything else reports SPEC.
        if (ignoreButton.isSelected()) {
            return NAType.IGNORE;
        }
        if (aveButton.isSelected()) {
            return NAType.AVERAGE;
        }
        else {
            return NAType.SPEC;
        }
    }

    public boolean isInputSpecValue() {
        try {
            // Text counts as valid only if Double.parseDouble accepts it; empty text or a lone "-"
            // does not.
            Double.parseDouble(this.specTextField.getText());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }

    }

    public double getSpecValue() {
        // Unparsable text yields 0, so without isInputSpecValue a 0 here cannot be told apart from
        // missing input.
        if (!isInputSpecValue()) {
            return 0d;
        }
        return Double.parseDouble(this.specTextField.getText());
    }

    /**
     * <p>Description: 回调方法，响应用户的各种操作请求.</p>
     *
     * @param e ActionEvent
     */
    public void actionPerformed(final ActionEvent e) {
        // Any of the three buttons refreshes the field, since a user click changes the selection.
        if (e.getSource() == this.ignoreButton ||
                e.getSource() == this.aveButton ||
                e.getSource() == this.specButton) {
            setEnabledSpecTextField();
        }
    }



}
