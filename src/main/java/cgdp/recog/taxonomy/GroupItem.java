/*
 * Menu item holding a selected-organism map and a group number, both fixed at construction.
 * Execute hands them to the mediator's setGroup. Clicks reach only the supplied listener, and the
 * item itself never calls execute.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

class GroupItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediatorImpl;
    private Map selectedOrganismMap;
    private int group;

    GroupItem(ActionListener listener, MediatorImpl mediatorImpl, Map selectedOrganismMap, String item,
              int group) {
        super(item);
        addActionListener(listener);
        this.mediatorImpl = mediatorImpl;
        this.selectedOrganismMap = selectedOrganismMap;
        this.group = group;
    }

    public void execute() {
        mediatorImpl.setGroup(selectedOrganismMap, group);
    }
}
