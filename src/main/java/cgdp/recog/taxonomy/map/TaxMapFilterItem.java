/*
 * Menu item that, when run as a command, hands the gene info list given at construction to the
 * mediator as the taxonomy mapping filter on PPM. The action listener passed in is registered on
 * the item.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

class TaxMapFilterItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private List geneInfoList;

    TaxMapFilterItem(ActionListener listener, MediatorImpl mediator,
            List geneInfoList) {
        super("Set taxonomy mapping filter on PPM");
        this.addActionListener(listener);
        this.mediator = mediator;
        this.geneInfoList = geneInfoList;
    }

    @Override
    public void execute() {
        mediator.setTaxMapFilter(geneInfoList);
    }

}
