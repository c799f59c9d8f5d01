/*
 * Menu entry for DomClust ortholog clustering. The given listener handles clicks, and execute, run
 * as a command, hands off to mediator.domClust(). The icon is loaded from a resource; if loading
 * throws, the item simply has no icon.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class DomClustItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;

    public DomClustItem(ActionListener listener, MediatorImpl mediator) {
        super("Ortholog Clustering (DomClust)...");
        try {
            ImageIcon icon = new ImageIcon(
                    JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/domclust.png"));
            this.setIcon(icon);
        } catch (Exception e) {}
        this.addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        this.mediator.domClust();
    }
}
