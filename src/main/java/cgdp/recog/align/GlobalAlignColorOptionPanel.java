/*
 * Provides an options tab with two radio buttons that choose whether genes are coloured by the
 * reference genome or by the control tree's colours. The buttons are set from the shared view
 * model when the tab is built. updateParameters writes the matching GlobalAlignColorType code back
 * to the model. changeDefault resets only the buttons, using a freshly built model.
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

class GlobalAlignColorOptionPanel extends TabPanel {

  private MediatorImpl          mediator;
  private GlobalAlignViewModel globalAlignViewModel;

  private JRadioButton refColorButton;
  private JRadioButton ppmButton;

  GlobalAlignColorOptionPanel(Component parent, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
    super(parent);
    this.mediator = mediator;
    this.globalAlignViewModel = globalAlignViewModel;
    createComponents();
  }

  private void createComponents() {
    setLayout(new GridBagLayout());

    add(createColorPanel(),
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                               GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 10, 10, 10), 0, 0));
    // Must follow createColorPanel, because the buttons are created there. Unlike the arrange tab,
    // nothing is preselected before this call.
    updateValue();
  }

  private JPanel createColorPanel() {
    // refColorButton
    refColorButton = new JRadioButton("Reference genome");
    // ppmButton
    ppmButton = new JRadioButton("Use the color of the control tree");

    // init
    ButtonGroup bg = new ButtonGroup();
    bg.add(refColorButton);
    bg.add(ppmButton);

    // canvas
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder("Color"));
    panel.setLayout(new GridBagLayout());

    panel.add(refColorButton,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(2, 2, 2, 2), 0, 0));

    panel.add(ppmButton,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(2, 2, 2, 2), 0, 0));
    return panel;
  }

  private void updateValue() {
    updateValue(globalAlignViewModel);
  }
  private void updateValue(GlobalAlignViewModel globalAlignViewModel) {
    // The PPM button is chosen only when the model reports PPM colouring; every other state
    // selects the reference button.
    if (globalAlignViewModel.isColorPPM()) {
      ppmButton.setSelected(true);
    } else {
      refColorButton.setSelected(true);
    }
  }

  protected void changeDefault() {
    updateValue(new GlobalAlignViewModel());
  }

  public boolean check() {
    return true;
  }

  protected void updateParameters() {
    // Exactly one of the two codes is always written; an unselected state falls back to
    // REF_GENOME.
    if (ppmButton.isSelected()) {
      globalAlignViewModel.setColorType(GlobalAlignColorType.PPM);
    } else { // refColor
      globalAlignViewModel.setColorType(GlobalAlignColorType.REF_GENOME);
    }
  }
}
