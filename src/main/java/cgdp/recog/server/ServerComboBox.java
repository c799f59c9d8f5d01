/*
 * A combo box filled with the URL strings of the server table, which can be rebuilt on demand.
 */
package cgdp.recog.server;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

/**
 * server.dat のサーバURLを選択するコンボボックス
 */
public class ServerComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public ServerComboBox() {
        updateServerItem();
    }

    /**
     * サーバ一覧から項目を作り直す。選択中の URL は残っていれば保持する。
     */
    public void updateServerItem() {
        // The selection is saved before removeAllItems clears it. If the saved URL is no longer in
        // the list, setSelectedItem on a non-editable box changes nothing, and the first added URL
        // stays selected.
        Object selected = getSelectedItem();
        removeAllItems();
        List serverUrlList = ServerTbl.getInstance().getServerUrlList();
        for (Iterator iterator = serverUrlList.iterator(); iterator.hasNext();) {
            addItem(iterator.next());
        }
        if (selected != null) {
            setSelectedItem(selected);
        }
    }
}
