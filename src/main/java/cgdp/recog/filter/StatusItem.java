/*
 * A menu item that stores one filter request (a species map, a condition code and an optional
 * existing filter's name or ID) and, when execute runs, passes all of them to the mediator's
 * setFilterCondition. The registered ActionListener receives the click, and the stored values are
 * used only by execute.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class StatusItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private Map spMap;
    private int condition;
    private String filterConditionName;
    private long filterConditionID;

    public StatusItem(ActionListener actionListener, MediatorImpl mediator
                                                             , Map spMap, String itemName, int condition) {
        // Without a name or ID, the name is empty and the ID is -1, the same value as
        // TaxFilterCondition.DEFAULT_FILTER_ID.
        this(actionListener, mediator, spMap, itemName, "", -1, condition);
    }

    public StatusItem(ActionListener actionListener, MediatorImpl mediator
                                            , Map spMap, String itemName, int condition, String name) {
        this(actionListener, mediator, spMap, itemName, name, -1, condition);
    }

    public StatusItem(ActionListener actionListener, MediatorImpl mediator
                                            , Map spMap, String itemName, int condition, long id) {
        this(actionListener, mediator, spMap, itemName, "", id, condition);
    }

    /**
     * All public constructors funnel here, but the argument order differs from theirs, with
     * condition last.
     */
    private StatusItem(ActionListener actionListener, MediatorImpl mediator, Map spMap, String itemName
                                                                                   , String name, long id, int condition) {
        super(itemName);
        this.mediator = mediator;
        this.spMap = spMap;
        this.condition = condition;
        this.filterConditionName = name;
        this.filterConditionID = id;

        addActionListener(actionListener);
    }

    public void execute() {
        mediator.setFilterCondition(spMap, condition, filterConditionName, filterConditionID);
    }
}
