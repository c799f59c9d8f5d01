/*
 * Modal dialog that previews the core genome alignment page by page before printing. It places a
 * CoreGenomePreviewPanel in a scroll pane under a row of Print, Option, previous and next
 * controls. The paging buttons move the panel's page and then refresh the enabled states and the
 * 'current/total' label. The Option button opens the print option dialog with this dialog
 * registered as its PreviewUpdateListener, so option changes rebuild the panel's renderer through
 * updatePreview or updateLightPreview. Print hands the view model to the mediator and closes the
 * dialog.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CoreGenomePreviewDialog extends JDialog implements ActionListener, PreviewUpdateListener
{
    private static final String TITLE = "Core Genome Alignment Preview";


    /**
     * The same model object goes to the preview panel, the option dialog and the print call, so
     * all of them work from one set of settings.
     */
    private CoreGenomeViewModel coreGenomeViewModel;
    private MediatorImpl mediator;

    private CoreGenomePreviewPanel coreGenomePreviewPanel;

    private JButton printButton;
    private JButton optionButton;
    private JButton prevButton;
    private JButton nextButton;
    private JLabel  pageLabel;


    public CoreGenomePreviewDialog(Frame owner, MediatorImpl mediator,
                        PageFormat pageFormat, CoreGenomeViewModel coreGenomeViewModel)
    {
        super(owner);

        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;

        init();
    }



    private void init()
    {
        setTitle(TITLE);
        setModal(true);
        setResizable(false);

        addWindowFocusListener(new WindowAdapter() {
            public void windowClosed(WindowEvent event) {
                exit();
            }
        });

        // The panel must exist before createControlPanel runs, because that method calls
        // updateForPageChange, which reads the panel's page state.
        coreGenomePreviewPanel = new CoreGenomePreviewPanel(mediator, coreGenomeViewModel);
        

        JScrollPane scrollPane = new JScrollPane(
                coreGenomePreviewPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        getContentPane().setLayout(new GridBagLayout());
        // The control row gets no vertical weight and the scroll pane gets all of it, so any extra
        // height goes to the preview.
        getContentPane().add(createControlPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        getContentPane().add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        // pack sizes the dialog to the panel's preferred size, which the panel derives from the
        // page format.
        pack();
        setLocationRelativeTo(getParent());
    }


    private JPanel createControlPanel()
    {
        printButton = new JButton("Print");
        printButton.addActionListener(this);

        optionButton = new JButton("Option");
        optionButton.addActionListener(this);

        prevButton = new JButton();
        prevButton.addActionListener(this);
        prevButton.setMargin(new Insets(0, 0, 0, 0));
        // If loading the icon throws anything, the button falls back to a text arrow so it stays
        // usable.
        try {
            prevButton.setIcon(new ImageIcon(
                    JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/prev2.png")));
        }
        catch(Exception e) {
            prevButton.setText("<-");
        }

        nextButton = new JButton();
        nextButton.addActionListener(this);
        nextButton.setMargin(new Insets(0, 0, 0, 0));
        try {
            nextButton.setIcon(new ImageIcon(
                    JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/next2.png")));
        }
        catch(Exception e) {
            nextButton.setText("->");
        }

        pageLabel = new JLabel();
        // Called here, after the buttons and label exist, so they start in step with the panel's
        // initial page state.
        updateForPageChange();

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(printButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(optionButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(prevButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        panel.add(nextButton, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(pageLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        return panel;
    }


    private void updateForPageChange()
    {
        // The buttons are disabled at either end, in addition to the panel's own guards in prev
        // and next.
        prevButton.setEnabled(!coreGenomePreviewPanel.isFirstPage());
        nextButton.setEnabled(!coreGenomePreviewPanel.isLastPage());

        pageLabel.setText(createPageLabelString());
    }

    private String createPageLabelString()
    {
        int totalPageCount = coreGenomePreviewPanel.getTotalPageCount();
        // The panel's index is zero-based, so index 2 of 5 pages shows '3/5'.
        int currentPage = coreGenomePreviewPanel.getPageIndex() + 1;
        return currentPage + "/" + totalPageCount;
    }

    public void actionPerformed(ActionEvent event) 
    {
        // Buttons are told apart by source identity, which works because each button registers
        // this same listener.
        if(event.getSource() == printButton) {
            print();
        }
        else if(event.getSource() == optionButton) {
            showOptionDialog();
        }
        else if(event.getSource() == prevButton) {
            prev();
        }
        else if(event.getSource() == nextButton) {
            next();
        }
    }

    private void print()
    {
        mediator.printCoreGenomeAlignment(coreGenomeViewModel);
        exit();
    }

    private void showOptionDialog()
    {
        // The option dialog gets this dialog as owner and listener; after its setVisible call
        // returns, the preview is fully refreshed, in addition to any refresh the option dialog
        // triggers through the listener.
        CoreGenomePrintOptionDialog dialog = new CoreGenomePrintOptionDialog(this, mediator, coreGenomeViewModel);
        dialog.addPreviewUpdateListener(this);
        dialog.setVisible(true);
        dialog.dispose();

        updatePreview();
    }

    public void updatePreview()
    {
        coreGenomePreviewPanel.updateFoldCoreGenomeRenderer();
        updateForPageChange();
        // A full update repacks because the panel's preferred size follows the page format.
        // validate() takes the tree lock that validateTree() needs (newer JDKs check it).
        validate();
        pack();
    }

    /**
     * Rebuilds the renderer and page controls without validate and pack, so the dialog keeps its
     * current size even if the panel's preferred size has changed.
     */
    public void updateLightPreview()
    {
        coreGenomePreviewPanel.updateFoldCoreGenomeRenderer();
        updateForPageChange();
    }

    private void prev()
    {
        coreGenomePreviewPanel.prev();
        updateForPageChange();
    }

    private void next()
    {
        coreGenomePreviewPanel.next();
        updateForPageChange();
    }


    /**
     * Used after printing; hiding the modal dialog lets the opener's setVisible(true) call return,
     * and dispose releases its window resources.
     */
    private void exit()
    {
        setVisible(false);
        dispose();
    }
}
