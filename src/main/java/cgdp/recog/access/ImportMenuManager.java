/*
 * Builds the import menu items and acts as the single ActionListener for every item it creates. A
 * click runs the item's execute, which calls mediator.importer with the item's type code and
 * location, and then records the item as the last selection. Four items need a cluster table and
 * are enabled only while one is set. getMenuList must run before setClusterTbl, because the toggle
 * dereferences the item fields that getMenuList assigns.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.StringTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 *  ImportMenuManager  - manage a  menu of  importing some file.
 */

class ImportMenuManager implements ActionListener {

    private MediatorImpl mediator_;

    private ClusterTbl clusterTbl_;

    private ImportSubItem clusterInfoImportItem_;

    private ImportSubItem clusterSetImportItem_;

    private ImportSubItem taxonomyTreeImportItem_;

    private ImportSubItem organismSettingImportItem_;

    /**
     * Most recent item run through actionPerformed; it is null until the first click, and
     * ImportTool reads it to repeat that import.
     */
    private ImportSubItem lastSelectItem_;

    public ImportMenuManager(MediatorImpl mediator) {
        mediator_ = mediator;
    }

    /**
     * Each call builds new items and reassigns the four cluster fields, so only the items from the
     * latest call follow setClusterTbl. The project list is read once here and reused for both
     * submenus, which gives them the same snapshot of project names.
     */
    List getMenuList() {
        List list = new ArrayList();
        list.add(new ImportSubItem(this, mediator_, "DomClust file...", 1,
                                   null));
        // import for tab-delimited DomClust file
        list.add(new ImportSubItem(this, mediator_, "DomClust Tab file...", 17,
                                   null));
        // --------- Import Gene Property ----------
        JMenu genePropertyImportMenu = new JMenu("Gene propety file");
        list.add(genePropertyImportMenu);
        // A null location makes the item resolve the selected project when it runs, while the
        // Global entry passes a fixed location.
        genePropertyImportMenu.add(new ImportSubItem(this, mediator_, "Current Project",
                                                     3,
                                                     null));
        genePropertyImportMenu.add(new ImportSubItem(this, mediator_, "Global",
                                                     2, "Global"));
        List projects = ProjectAccesser.loadProject();
        genePropertyImportMenu.addSeparator();
        // Each project adds an item that carries its own name as the location, so the item targets
        // that project whatever the current selection is.
        for (Project project : (List<Project>)projects) {
            genePropertyImportMenu.add(new ImportSubItem(this, mediator_, project.getProjectName(),
                                                     3,
                                                     project.getProjectName()));
        }

        // --------- Import Cluster Property ----------
        clusterInfoImportItem_ = new ImportSubItem(this, mediator_, "Cluster propety file",
                                                   15,
                                                   null);
        // The enabled state reflects the cluster table at build time; later changes arrive through
        // setClusterTbl.
        clusterInfoImportItem_.setEnabled(clusterTbl_ != null);
        list.add(clusterInfoImportItem_);
        // --------- Import Gene Set ----------
        JMenu geneSetImportMenu = new JMenu("Gene set file");
        list.add(geneSetImportMenu);
        geneSetImportMenu.add(new ImportSubItem(this, mediator_, "Current Project",
                                                5,
                                                null));
        geneSetImportMenu.add(new ImportSubItem(this, mediator_, "Global",
                                                4,
                                                "Global"));
        geneSetImportMenu.addSeparator();
        for (Project project : (List<Project>)projects) {
            geneSetImportMenu.add(new ImportSubItem(this, mediator_, project.getProjectName(),
                                                    5,
                                                    project.getProjectName()));
        }

        // --------- Import Cluster Set ----------
        clusterSetImportItem_ = new ImportSubItem(this, mediator_, "Cluster set file...",
                                                  7, null);
        clusterSetImportItem_.setEnabled(clusterTbl_ != null);
        list.add(clusterSetImportItem_);
        // --------- Import Taxonomy tree
        taxonomyTreeImportItem_ = new ImportSubItem(this, mediator_, "Taxonomy tree...",
                                                    19, null);
        taxonomyTreeImportItem_.setEnabled(clusterTbl_ != null);
        list.add(taxonomyTreeImportItem_);
        // --------- Import Organism Display Setting
        organismSettingImportItem_ = new ImportSubItem(this, mediator_, "Organism display setting...",
                                                       18, null);
        organismSettingImportItem_.setEnabled(clusterTbl_ != null);
        list.add(organismSettingImportItem_);
        return list;
    }

    ImportSubItem getLastSelectItem() {
        return lastSelectItem_;
    }

    void setClusterTbl(ClusterTbl clusterTbl) {
        clusterTbl_ = clusterTbl;
        // Passing null disables the four cluster items, and any non-null table enables them.
        setEnableMenu(clusterTbl_ != null);
    }

    private void setEnableMenu(boolean b) {
        clusterInfoImportItem_.setEnabled(b);
        clusterSetImportItem_.setEnabled(b);
        taxonomyTreeImportItem_.setEnabled(b);
        organismSettingImportItem_.setEnabled(b);
    }

    public void actionPerformed(ActionEvent e) {
        // The cast relies on the event source being an ImportSubItem, as every item this class
        // registers itself on is.
        ImportSubItem item = (ImportSubItem)e.getSource();
        item.execute();
        // The item is recorded only after execute returns, so an exception from it leaves the
        // previous selection in place.
        lastSelectItem_ = item;
    }

    /**
     * Menu item bound to one import type code and an optional location; it also serves as a
     * command, so ImportTool can run it again.
     */
    class ImportSubItem extends JMenuItem implements CommandImpl {
        private MediatorImpl mediator_;

        private int importType_;

        private String location_;

        ImportSubItem(ActionListener listener, MediatorImpl mediator,
                      String text, int importType,
                      String location) {
            super(text);
            mediator_ = mediator;
            importType_ = importType;
            location_ = location;
            addActionListener(listener);
        }

        public void execute() {
            String location = location_;
            // When StringTool.isNull accepts the stored location, the location is resolved at run
            // time from the selected project, so the Current Project items follow project changes.
            if (StringTool.isNull(location_)) {
                location = ProjectAccesser.getSelectedProject().getProjectName();
            }
            mediator_.importer(importType_, location);

        }
    }
}
