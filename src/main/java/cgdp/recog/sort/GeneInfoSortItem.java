/*
 * Menu entry holding an organism code and an in/out type; when run as a command, it asks the
 * mediator to show the gene property sort dialog with those values. Clicks go to the listener
 * passed in, while execute is what opens the dialog.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneInfoSortItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private String organismCode;
    private int inoutType;

    public GeneInfoSortItem(ActionListener listener, MediatorImpl mediator, int inoutType, String organismCode,
            String title) {
        super(title);
        this.mediator = mediator;
        this.organismCode = organismCode;
        this.inoutType = inoutType;
        addActionListener(listener);
    }

    public void execute() {
        mediator.showGeneInfoSortDialog(organismCode, inoutType);
    }
}
