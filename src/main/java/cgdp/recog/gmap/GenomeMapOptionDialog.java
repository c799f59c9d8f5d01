/*
 * Shows a modal dialog that offers three mutually exclusive ways to colour the genome map: by
 * function category (with a category table below it), by positive/negative (with two colour
 * legends), or by the control tree colour. Construction builds the panel, selects the button that
 * matches the current GenomeMapCondition, then packs and centres the dialog. apply() writes the
 * selected type and both legend colours back into that same condition object. It then saves the
 * condition through ApplicationPropertyFacade under its getDomClustId() key.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.funccat.FuncCatTable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorLegendPanel;
import cgdp.recog.util.MessageManager;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Allows the user to choose how the genome map is coloured.
 */
@SuppressWarnings("serial")
class GenomeMapOptionDialog extends AbstractApplyDialog { 
   
   /**
    * Used only to record a failed save in apply().
    */
   private static final ApplicationLogger logger = 
         new ApplicationLogger(GenomeMapOptionDialog.class);
   
   private static final String TITLE = "Genome Map Options";

   /** 
    * The application mediator allows communication with other components that 
    * cannot be injected via a constructor.
    */
   private MediatorImpl mediator;
   
   /** Genome map condition. */
   private GenomeMapCondition genomeMapCondition;
   
   /** Function categories color option. */
   private JRadioButton functionCategoryButton;

   /** Positive/negative color option. */
   private JRadioButton innerOuterButton;
   
   /**
    * Control tree option; updateValue() picks it when neither other condition holds, and
    * getColorType() reports it as type 3.
    */
   private JRadioButton ppmButton;
   
   /** Function category table. */
   private FuncCatTable funcCatTable;
   
   /** Negative color legend. */
   private ColorLegendPanel innerColorLegendPanel;
   
   /** Positive color legend. */
   private ColorLegendPanel outerColorLegendPanel;
   
   /**
    * The condition passed in is read to set up the controls and is later changed in place by
    * apply(), so the caller's own object receives the user's choice.
    */
   GenomeMapOptionDialog(Frame parent, MediatorImpl mediator, GenomeMapCondition genomeMapCondition) {
      super(parent);
      this.mediator = mediator;
      this.genomeMapCondition = genomeMapCondition;
      createComponents();
   }

   private void createComponents() {
      setTitle(TITLE);
      setModal(true);
      setResizable(false);
      
      // Must run before updateValue(), which uses the radio buttons created here.
      JPanel colorPanel = createColorPanel();
      
      getContentPane().setLayout(new GridBagLayout());
      // Row 0 takes all extra space (weights 1.0, fill BOTH) so the category table can grow; the
      // inherited button panel in row 1 keeps its preferred size and stays centred.
      getContentPane().add(colorPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                  GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                  new Insets(2, 2, 2, 2), 0, 0));
      getContentPane().add(getButtonPanel(),
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
               GridBagConstraints.CENTER, GridBagConstraints.NONE, 
               new Insets(5, 5, 5, 5), 0, 0));
      
      // Reflect the current condition in the dialog.
      updateValue();
      
      // Packing first fixes the dialog's size, which setLocationRelativeTo needs in order to
      // centre it over the parent.
      pack();
      setLocationRelativeTo(getParent());
   }
   
   /**
    * The checks are ordered, so if the condition reports both function category and
    * ingroup/outgroup, function category wins; every other case falls to the control tree button,
    * so one button is always selected afterwards.
    */
   private void updateValue() {
      if(genomeMapCondition.isFunctionCategory()) {
         functionCategoryButton.setSelected(true);
      }
      else if(genomeMapCondition.isIngroupOutgroup()) {
         innerOuterButton.setSelected(true);
      }
      else {
         ppmButton.setSelected(true);
      }
   }
   
   private JPanel createColorPanel() {
      functionCategoryButton = 
            new JRadioButton("Function Category");
      innerOuterButton = 
            new JRadioButton("Positive/Negative");
      ppmButton = 
            new JRadioButton("Use the color of the control tree");
      
      // The group makes the three buttons mutually exclusive, which getColorType() relies on.
      ButtonGroup group = new ButtonGroup();
      group.add(functionCategoryButton);
      group.add(innerOuterButton);
      group.add(ppmButton);
      
      // The mediator is kept only to build this table.
      funcCatTable = new FuncCatTable(mediator);
      
      // The legends start with the condition's current colours; apply() reads each colour back
      // from the legend's background, so the outer panel holds the positive colour and the inner
      // panel holds the negative one.
      JLabel label1 = new JLabel("Positive");
      outerColorLegendPanel = new ColorLegendPanel(genomeMapCondition.getPositiveColor());
      JLabel label2 = new JLabel("Negative");
      innerColorLegendPanel = new ColorLegendPanel(genomeMapCondition.getNegativeColor());

      // One row of four cells: Positive label, its legend, Negative label, its legend; the
      // 20-pixel left inset spaces the pairs apart.
      JPanel legendPanel = new JPanel();
      legendPanel.setLayout(new GridBagLayout());
      
      legendPanel.add(label1, 
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(5, 20, 0, 0), 0, 0));
      legendPanel.add(outerColorLegendPanel, 
            new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(0, 2, 0, 0), 0, 0));
      legendPanel.add(label2, 
            new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(5, 20, 0, 0), 0, 0));
      legendPanel.add(innerColorLegendPanel, 
            new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(0, 2, 0, 0), 0, 0));
      
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      
      // Rows 0 to 4 stack each option above its detail: category button, category table (the only
      // row that grows vertically), positive/negative button, legends, control-tree button;
      // 10-pixel top insets separate the option groups.
      panel.add(functionCategoryButton, 
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(0, 5, 0, 5), 0, 0));
      panel.add(funcCatTable, 
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                  GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                  new Insets(0, 5, 0, 5), 0, 0));
      panel.add(innerOuterButton, 
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(10, 5, 0, 5), 0, 0));
      panel.add(legendPanel, 
            new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(0, 5, 0, 5), 0, 0));
      panel.add(ppmButton, 
            new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, 
                  new Insets(10, 5, 0, 5), 0, 0));
      
      return panel;
   }
   
   /**
    * Whatever background the legend panel has at apply time is the colour that gets saved.
    */
   private Color getPositiveColor() {
      return outerColorLegendPanel.getBackground();
   }
   
   private Color getNegativeColor() {
      return innerColorLegendPanel.getBackground();
   } 
   
   /** 1: function category, 2: positive/negative, 3: control tree color. */
   private int getColorType() {
      // Defaults to 3 so the control tree option needs no test of its own; for example, with only
      // ppmButton selected both checks fail and 3 is returned.
      int type = 3;
      if (functionCategoryButton.isSelected()) {
         type = 1;
      }
      else if (innerOuterButton.isSelected()) {
         type = 2;
      }
      return type;
   }

   @Override
   protected boolean apply() {
      // The dialog is already hidden when any save error below is reported.
      setVisible(false);
      
      try {
         // The condition is updated in memory before the save, so these values stay set even if
         // the save throws.
         genomeMapCondition.setColorType(getColorType());
         genomeMapCondition.setPositiveColor(getPositiveColor());
         genomeMapCondition.setNegativeColor(getNegativeColor());
         
         ApplicationPropertyFacade.saveProperty(
               genomeMapCondition.getDomClustId(), genomeMapCondition);
      }
      catch (IOException e) {
         // A failed save is logged and shown to the user, but apply() still returns true.
         String s = "Fail to save genome map option to application conf file.";
         logger.warn(s, e);
         MessageManager.showErrorMessage(this, s);
      }
      
      return true;
   }
}
