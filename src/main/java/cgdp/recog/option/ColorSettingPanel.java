/*
 * Tab panel wrapping a FuncCatTable that shows function categories and their colours. Applying
 * passes the table's selected category type and category list to the mediator. Resetting downloads
 * that type's default category file from the server. Before the download, it keeps prompting until
 * the server is reachable or the user gives up.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.funccat.FuncCatTable;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

class ColorSettingPanel extends TabPanel {

    private MediatorImpl mediator;

    private FuncCatTable funcCatTable;

    ColorSettingPanel(Component parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        init();
    }

    private void init() {
        this.funcCatTable = new FuncCatTable(mediator);
        funcCatTable.setTableHeight(280);
        setLayout(new GridBagLayout());
        add(funcCatTable, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 5, 10), 0, 0));
    }

    private String getFunctionCategoryType() {
        return funcCatTable.getSelectedFunctionCategoryType();
    }

    private List getFunctionCategoryList() {
        return funcCatTable.getFunctionCategoryList();
    }

    protected void changeDefault() {
        // While the server is not reachable, ask the user whether to retry. Declining returns with
        // nothing changed; accepting reruns the access check against the configured server URL and
        // tests again.
        if (!AccessServer.getInstance().isEnableAccess()) {
            do {
                if (!AccessServer.showAccessErrorMessageRetry(parent)) {
                    return;
                }
                ServerAccessCheckTask.getInstance().checkAccessServer(
                        AccessServer.getInstance().getServerUrl());
            } while (!AccessServer.getInstance().isEnableAccess());
        }
        try {
            FuncCatTbl.getInstance().downloadDefualtFunctionCategory(
                    getFunctionCategoryType());
            // Reloads the table colours after the download. Any exception from either call shows
            // an error dialog instead of propagating.
            funcCatTable.restoreFuncCatColor();
        } catch (Exception ex) {
            MessageManager.showErrorMessage(this,
                    "Fail to download function category file.");
        }
    }

    public boolean check() {
        return true;
    }

    protected void updateParameters() {
        mediator.applyFunctionCategoryColor(getFunctionCategoryType(),
                getFunctionCategoryList());
    }
}// ColorSettingPanel
