/*
 * Submenu "New" that groups a new-analysis item and a new-project item. The same listener and
 * mediator are passed to both items, and the listener is also attached to the menu itself.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.project.NewProjectItem;

import java.awt.event.ActionListener;

import javax.swing.JMenu;

public class NewMenu extends JMenu {

    private MediatorImpl mediator;

    public NewMenu(ActionListener listener, MediatorImpl mediator) {
        super("New");
        this.addActionListener(listener);
        this.mediator = mediator;

        add(new NewAnalysisItem(listener, this.mediator));
        add(new NewProjectItem(listener, this.mediator));
    }

}
