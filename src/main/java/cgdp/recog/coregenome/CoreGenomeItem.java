/*
 * Menu item that opens the core genome execution dialog through the mediator; clicks reach the
 * given listener, which is expected to call execute.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class CoreGenomeItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public CoreGenomeItem(ActionListener listener, MediatorImpl mediator) {
        super("Core Genome Alignment(CoreAligner)...");
        try {
            // A failed icon load is ignored and the item shows text only.
            ImageIcon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
                    "images/corealign.png"));
            this.setIcon(icon);
        } catch (Exception e) {}
        this.addActionListener(listener);
        // Starts disabled and registers with the mediator; this class never enables itself.
        this.setEnabled(false);
        this.mediator = mediator;
        this.mediator.register(this);
    }

    public void execute() {
        mediator.showCoreGenomeExecuteDialog();
    }

}
