package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Radio menu item that sets the aggregation type, one of the TaxMapAggregateType constants, and
 * then refreshes the frame.
 */
class TaxMapAggregateItem extends JRadioButtonMenuItem implements CommandImpl {

    private static final ApplicationLogger logger = new ApplicationLogger(
            TaxMapAggregateItem.class);

    private TaxMapFrame taxMapFrame;

    private TaxMapModel taxMapModel;

    private int aggregate;

    /**
     * Creates item.
     *
     * @param listener
     * @param taxMapFrame
     * @param taxMapModel   is the model of taxonomy mapping frame
     * @param aggregate     the type of aggregation
     * @param label        is the menu label to be displayed
     */
    TaxMapAggregateItem(ActionListener listener, TaxMapFrame taxMapFrame,
            TaxMapModel taxMapModel, int aggregate, String label) {
        super(label);
        this.taxMapFrame = taxMapFrame;
        this.taxMapModel = taxMapModel;
        this.aggregate = aggregate;
        addActionListener(listener);
    }//TaxMapAggregateItem

    /**
     * Executes command.
     */
    public void execute() {
        // The model is updated before the frame refresh, so the refresh uses the new aggregation.
        try {
            taxMapModel.setAggregate(aggregate);
            taxMapFrame.updateValue();
        }//end of try
        catch (Exception e) {
            String message = "Fail to update the Taxonomy Mapping Information.";
            MessageManager.showErrorMessage(taxMapFrame, message);
            logger.warn(message, e);
        }//end of catch
    }//execute

}
