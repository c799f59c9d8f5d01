package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that shows the server list of server.dat (choose, add and delete servers).
 */
public class ServerListItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    /**
     * The listener receives the click. execute then opens the server list through the mediator.
     */
    public ServerListItem(ActionListener listener, MediatorImpl mediator) {
        super("Server List...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.showServerListDialog();
    }
}
