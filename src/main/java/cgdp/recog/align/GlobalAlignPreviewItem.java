/*
 * Provides a "Preview..." menu item whose execute refreshes the shared print dialog and shows it;
 * clicks go to the action listener given to the constructor.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class GlobalAlignPreviewItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignPreviewItem(ActionListener actionListener, MediatorImpl mediator,
            GlobalAlignViewModel globalAlignViewModel) {
        super("Preview...");
        addActionListener(actionListener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    /**
     * updateValue runs before setVisible, so the singleton dialog opens with the current settings.
     */
    public void execute() {
        GlobalAlignPrintDialog dialog = GlobalAlignPrintDialog.getInstance();
        dialog.updateValue();
        dialog.setVisible(true);
    }
}
