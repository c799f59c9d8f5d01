package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that uploads the loaded DomClust result to the project on the server.
 */
public class DomClustUploadItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    /**
     * Clicks go to the listener; execute hands the upload to the mediator.
     */
    public DomClustUploadItem(ActionListener listener, MediatorImpl mediator) {
        super("Upload DomClust Result...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.uploadDomClust();
    }
}
