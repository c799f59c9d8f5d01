/*
 * Toolbar pull-down button that offers the same import items as the menu through its own
 * ImportMenuManager. Pressing the button itself runs the last item chosen from its pull-down list
 * again. When no usable item was chosen, it falls back to import type 1 with no location.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.PullDownMenuButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 *
 Import Button of main menu.
 Ex. Import DomClust file
 */

public class ImportTool extends PullDownMenuButton implements CommandImpl {

    private MediatorImpl mediator_;

    private ImportMenuManager importMenuManager_;

    public ImportTool(ActionListener parent, MediatorImpl mediator) {
        setToolTipText("Import");
        setMargin(new Insets(2, 2, 2, 2));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/import.png")));
        }
        catch (Exception e) {
            // If the icon fails to load, the button shows a text label instead.
            setText("0");
        }
        mediator_ = mediator;
        mediator_.register(this);
        addActionListener(parent);

        importMenuManager_ = new ImportMenuManager(mediator);
        setMenuList(importMenuManager_.getMenuList());
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        importMenuManager_.setClusterTbl(clusterTbl);
    }

    public void execute() {
        ImportMenuManager.ImportSubItem item = importMenuManager_.getLastSelectItem();
        // A disabled item, such as a cluster item after the cluster table was cleared, is not run
        // again, and the fallback import runs instead.
        if (item == null  || !item.isEnabled()) {
            mediator_.importer(1, null);
        }
        else {
            item.execute();
        }
    }
}
