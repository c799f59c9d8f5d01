/*
 * Swing Import menu that registers itself with the mediator, tries to load an icon and fills
 * itself with the items an ImportMenuManager builds; setClusterTbl forwards to that manager to
 * switch its cluster-dependent items.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.JLicenserTool;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 *  Import Menu.
 *  Have items for importing gene property, cluster property.
 */

public class ImportMenu extends JMenu {

    private ImportMenuManager importMenuManager_;

    public ImportMenu(MediatorImpl mediator) {
        super("Import");
        mediator.register(this);
        try {
            // If the icon fails to load, the exception is ignored and the menu shows text only.
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/import.png")));
        }
        catch (Exception e) {
        }
        importMenuManager_ = new ImportMenuManager(mediator);
        init();
    }

    private void init() {
        for (JMenuItem subMenu : (List<JMenuItem>) importMenuManager_.getMenuList()) {
            add(subMenu);
        }
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        importMenuManager_.setClusterTbl(clusterTbl);
    }

}
