/*
 * Provides an options tab with three mutually exclusive radio buttons that choose how orthologous
 * genes are arranged: in the positive direction, the core-genome consensus direction, or the
 * reference-genome direction. At construction the buttons are set from the shared view model.
 * updateParameters writes the choice back to the model. changeDefault only resets the buttons from
 * a freshly built model and leaves the shared model untouched until updateParameters runs.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class GlobalAlignArrangeOptionPanel extends TabPanel {

  private MediatorImpl          mediator;
  private GlobalAlignViewModel globalAlignViewModel;

  private JRadioButton dirPosButton;
  private JRadioButton dirConsensusButton;
  private JRadioButton dirRefButton;

  GlobalAlignArrangeOptionPanel(Component parent, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
    super(parent);
    this.mediator = mediator;
    this.globalAlignViewModel = globalAlignViewModel;
    createComponents();
  }

  private void createComponents() {
    setLayout(new GridBagLayout());

    add(createGeneArrangePanel(),
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                               GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 10, 10, 10), 0, 0));
    // Must run after createGeneArrangePanel, since that method creates the buttons this call
    // selects.
    updateValue();
  }

  private JPanel createGeneArrangePanel() {
    // dirPosButton
    dirPosButton       = new JRadioButton("Arranged in the positive direction");
    // dirConsensusButton
    dirConsensusButton = new JRadioButton("Arranged in the consensus direction of the core genome");
    // dirRefButton
    dirRefButton       = new JRadioButton("Arranged in the direction of the reference genome");

    // init
    ButtonGroup bg = new ButtonGroup();
    bg.add(dirPosButton);
    bg.add(dirConsensusButton);
    bg.add(dirRefButton);
    // This default is overwritten immediately by updateValue in createComponents.
    dirRefButton.setSelected(true);

    // canvas
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder("Arrangement of orthologous genes"));
    panel.setLayout(new GridBagLayout());

    panel.add(dirPosButton,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(2, 2, 2, 2), 0, 0));

    panel.add(dirConsensusButton,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(2, 2, 2, 2), 0, 0));

    panel.add(dirRefButton,
        new GridBagConstraints(0, 2, 1, 1, 1.0, 0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(2, 2, 2, 2), 0, 0));
    return panel;
  }

  private void updateValue() {
    updateValue(globalAlignViewModel);
  }
  private void updateValue(GlobalAlignViewModel globalAlignViewModel) {
    updateValueDirArrange(globalAlignViewModel.getDirArrangeType());
  }

  /**
   * Any type that is neither positive nor consensus selects the reference button.
   */
  private void updateValueDirArrange(int dirArrangeType) {
    if (DirArrangeType.isPositive(dirArrangeType)) {
      dirPosButton.setSelected(true);
    } else if (DirArrangeType.isConsensusOrtholog(dirArrangeType)) {
      dirConsensusButton.setSelected(true);
    } else {
      dirRefButton.setSelected(true);
    }
  }

  /**
   * Maps the selected button back to a type code: positive gives 1, consensus gives 2, anything
   * else gives 3.
   */
  private int getDirArrangeType() {
    int dirArrangeType = 3; // default: reference genome direction
    if (dirPosButton.isSelected()) {
      dirArrangeType = 1;
    } else if (dirConsensusButton.isSelected()) {
      dirArrangeType = 2;
    }
    return dirArrangeType;
  }

  /**
   * Affects only the buttons; the shared model changes only when updateParameters is called.
   */
  protected void changeDefault() {
    updateValue(new GlobalAlignViewModel());
  }

  /**
   * Always accepts, because a radio group cannot be left in an invalid choice.
   */
  public boolean check() {
    return true;
  }

  protected void updateParameters() {
    globalAlignViewModel.setDirArrangeType(getDirArrangeType());
  }
}
