/*
 * A menu item labelled "Option..." that, when run as a command, loads its model into the shared
 * option dialog and shows it; the dialog must already exist through createInstance.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A menu item to open <code>TaxMapOptionDialog</code>.
 */
class TaxMapOptionItem extends JMenuItem implements CommandImpl {

    private TaxMapFrame taxMapFrame;

    private TaxMapModel taxMapModel;

    TaxMapOptionItem(ActionListener l, TaxMapFrame tax, TaxMapModel model) {
        super("Option...");
        addActionListener(l);
        taxMapFrame = tax;
        taxMapModel = model;
    }

    public void execute() {
        TaxMapOptionDialog optionDialog = TaxMapOptionDialog.getInstance();
        // The model is loaded first because setVisible on the modal dialog blocks until the dialog
        // closes.
        optionDialog.updateValue(taxMapModel);
        optionDialog.setVisible(true);
    }
}
