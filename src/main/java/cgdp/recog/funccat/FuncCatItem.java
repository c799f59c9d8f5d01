/*
 * Builds a menu item that opens the function category dialog through the mediator when its
 * listener calls execute.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class FuncCatItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;

    public FuncCatItem(ActionListener listener, MediatorImpl mediator) {
        super("Funcation Category...");
        try {
            // If the icon resource cannot be loaded, the exception is dropped and the item shows
            // only its text.
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/funccat.png")));
        } catch (Exception e) {
        }
        addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.showFunctionCategoryDialog();
    }
}
