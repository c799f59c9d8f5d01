/*
 * Writes the organism display setting of a cluster table to a file the user chooses. Once the save
 * dialog is approved, a new OrganismCondition is filled with the table's organism list, and its
 * property list is saved through ApplicationPropertyFacade while a wait cursor is shown.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.OrganismCondition;
import cgdp.recog.system.property.ApplicationPropertyFacade;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JFileChooser;

/**
 *  Exporter of Organism Display Setting.
 */

public class OrganismDisplaySettingExportExecuter extends AbstractFileAccessExecuter {

    private JFileChooser chooser;

    ClusterTbl clusterTbl;

    public OrganismDisplaySettingExportExecuter(Component parent,
                                                MediatorImpl mediator,
                                                ClusterTbl clusterTbl) {
        super(parent, mediator, null);
        this.clusterTbl = clusterTbl;
        // The chooser is built once in the constructor from this class's access type, so it is
        // reused across execute calls.
        chooser = FileChooserFactory.createFileChooser(getAccessType(), null);
    }

    public void execute() throws Exception {
        // Any result other than approval, including cancel, returns without writing anything.
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        String path = chooser.getSelectedFile().getPath();
        OrganismCondition condition = new OrganismCondition();
        condition.updateOrganismList(clusterTbl.getOrganismList());
        ApplicationPropertyFacade.savePropertyFile(path, condition.getPropertyList(null, null));
        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    int getAccessType() {
        return 105;
    }

}
