/*
 * Menu item labelled "New Analysis" whose execute forwards to the mediator's newAnalysis. Clicks
 * go to the supplied listener. It starts enabled and is not registered with the mediator.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class NewAnalysisItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public NewAnalysisItem(ActionListener listener, MediatorImpl mediator) {
        super("New Analysis");
        this.addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.newAnalysis();
    }

}
