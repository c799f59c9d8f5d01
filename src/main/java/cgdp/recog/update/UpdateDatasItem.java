package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * The command for updating the data.
 * 
 */
public class UpdateDatasItem extends JMenuItem implements CommandImpl {
    
    /**
     * A mediator.
     */
    private MediatorImpl mediator;
    
    /**
     * Constructs a new instance.
     * 
     * @param menuListener
     *            A menu listener.
     * @param mediator
     *            A mediator.
     */
    public UpdateDatasItem(ActionListener menuListener,
                              MediatorImpl mediator) {
        super("Update Data...");
        
        try {
            // The icon is optional: any failure to load it leaves the item without an icon instead
            // of failing construction.
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup", "images/geneupdate.png")));
        } catch (Exception e) {
            // If the image can not be found, nothing to do.
        }
        
        // The action goes to the given listener, which is expected to call execute on this
        // command.
        addActionListener(menuListener);
        this.mediator = mediator;
    }
    
    /**
     * Executes updating the data with the confirmation dialog.
     * 
     */
    public void execute() {
        mediator.updateDatasWithConfirm();
    }
}
