/*
 * Menu item whose execute passes its stored abbreviation-to-node map and fixed group number to the
 * mediator's setAutoGroup. Clicks go to the supplied listener; the item itself never calls
 * execute.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

class AutoGroupItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Map abbrevNodeMap;
    private int group;

    AutoGroupItem(ActionListener listener, MediatorImpl mediator, Map abbrevNodeMap, String item,
                  int group) {
        super(item);
        addActionListener(listener);
        this.mediator = mediator;
        this.abbrevNodeMap = abbrevNodeMap;
        this.group = group;
    }

    public void execute() {
        mediator.setAutoGroup(abbrevNodeMap, group);
    }
}
