package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that shows the dialog deleting or renaming the data files of a project.
 */
public class DataDeleteItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public DataDeleteItem(ActionListener listener, MediatorImpl mediator) {
        super("Delete/Rename Data...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    /**
     * Only forwards to the mediator; the item keeps no state of its own.
     */
    public void execute() {
        mediator.deleteFile();
    }
}
