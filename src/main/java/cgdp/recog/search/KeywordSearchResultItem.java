/*
 * Menu item whose execute asks the mediator to show the keyword search result; the click listener
 * is attached at construction.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * キーワード検索結果を表示するメニューである。
 */
public class KeywordSearchResultItem extends JMenuItem implements CommandImpl {

    /** メディエータ */
    private MediatorImpl mediator;

    public KeywordSearchResultItem(ActionListener listener, MediatorImpl mediator) {
        this(listener, mediator, "Keyword Search Result...");
    }

    /**
     * Private, so instances always carry the default label from the public constructor.
     */
    private KeywordSearchResultItem(ActionListener listener, MediatorImpl mediator, String label) {
        super(label);
        addActionListener(listener);
        this.mediator = mediator;
    }

    /**
     * @see CommandImpl#execute
     */
    public void execute() {
        mediator.showSearchResult();
    }
}
