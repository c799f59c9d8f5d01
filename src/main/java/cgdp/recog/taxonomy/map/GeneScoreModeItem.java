package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Menu item that selects the gene score mode.
 */
class GeneScoreModeItem extends JRadioButtonMenuItem implements CommandImpl {

    private static final ApplicationLogger logger = new ApplicationLogger(
            GeneScoreModeItem.class);

    private TaxMapFrame taxMapFrame;

    private TaxMapModel taxMapModel;

    private int geneScoreMode;

    /**
     * Creates menu item
     *
     * @param listener
     * @param taxMapFrame
     * @param taxMapModel
     * @param name
     * @param geneScoreMode is gene score mode
     */
    GeneScoreModeItem(ActionListener listener, TaxMapFrame taxMapFrame,
            TaxMapModel taxMapModel, String name, int geneScoreMode) {
        super(name);
        addActionListener(listener);
        this.taxMapFrame = taxMapFrame;
        this.taxMapModel = taxMapModel;
        this.geneScoreMode = geneScoreMode;
    }

    /**
     * Executes command.
     */
    @Override
    public void execute() {
        // The mode is stored on the model before the frame refreshes, so updateValue reads the new
        // mode.
        try {
            taxMapModel.setGeneScoreMode(geneScoreMode);
            taxMapFrame.updateValue();
        }//end of try
        catch (Exception e) {
            String message = "Fail to update the Taxonomy Mapping Information.";
            MessageManager.showErrorMessage(taxMapFrame, message);
            logger.warn(message, e);
        }//end of catch
    }//execute
}
