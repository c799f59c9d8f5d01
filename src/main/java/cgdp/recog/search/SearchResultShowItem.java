/*
 * A menu item whose action asks the mediator to show the keyword search results. The caller sets
 * whether it is enabled, so it can be turned off when there are no results.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * キーワード検索結果を表示するポップアップメニューである。結果がない時は使えない。
 */
public class SearchResultShowItem extends JMenuItem implements CommandImpl {

    /** メディエータ */
    private MediatorImpl mediator;

    public SearchResultShowItem(ActionListener listener, MediatorImpl mediator,
            boolean enabled) {
        super("Show Keyword Search Result...");
        addActionListener(listener);
        this.mediator = mediator;
        setEnabled(enabled);
    }

    /**
     * @see CommandImpl#execute
     */
    public void execute() {
        mediator.showSearchResult();
    }
}
