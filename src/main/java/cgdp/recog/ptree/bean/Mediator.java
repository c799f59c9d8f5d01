/*
 * Acts as the hub of the tree viewer's Swing interface. The main window, the tree area, the option
 * dialog, and each paired menu item and toolbar button hand themselves to register(). User actions
 * then reach the public handlers, which keep both controls of each pair in step, update the shared
 * OptionTbl settings and tell TreeArea to redraw. Reading a tree follows openDnd, then readDnd,
 * then createTreeFromFile, then updateTreeArea, and ends by switching the PDF and redraw buttons
 * on or off. Most handlers dereference registered fields, so those components must be registered
 * before any action runs, and exit() writes the settings back to disk.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.OptionTbl;
import cgdp.recog.ptree.bean.data.OptionValues;
import cgdp.recog.ptree.bean.filter.PdfFilter;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/**
 * Implements MediatorImpl by holding one reference per registered component; clear() sets every
 * component field to null, and register() fills them in later.
 */
public class Mediator implements MediatorImpl {
    private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);
	
    /**
     * Holds the option table; its OptionValues carries tree style, font, node symbol, colors,
     * last-used directories and window bounds, and exit() saves it.
     */
    OptionTbl m_optionTbl;
    OptionDialog m_optionDialog;

    RootedHItem m_rootedHItem;
    RootedHTool m_rootedHTool;
    UnrootedItem m_unrootedItem;
    UnrootedTool m_unrootedTool;
    ShowLengthOnOffItem m_showLenOnOffItem;
    ShowLengthOnOffTool m_showLenOnOffTool;
    PageSetupItem m_pageSetupItem;

    /**
     * Page layout shared by print() and writePdf(); clear() starts it as the printer's default
     * page, and pageSetup() replaces it.
     */
    PageFormat m_pageFormat;

    PdfItem m_pdfItem;
    PdfTool m_pdfTool;
    RedrawItem m_redrawItem;
    RedrawTool m_redrawTool;

    PtreeMainWindow m_mainWindow;
    VersionWindow m_versionWindow;
    TreeArea m_treeArea;
    /**
     * exit() calls destroy() on each Process held in this list.
     */
    ArrayList m_procList;

    /**
     * Set once in clear() from the os.name prefix; chooseFile() uses it to decide whether to look
     * inside Mac .app bundles.
     */
    boolean m_isWindows;
    /**
     * Selects the exit behaviour: 0 makes exit() call System.exit, and any other value disposes
     * only the main window.
     */
    int m_exitAction;
    /**
     * exit() and the long-running operations switch between these two cursors, and the wait cursor
     * must be replaced by the default cursor on every exit path.
     */
    Cursor m_defaultCursor;
    Cursor m_waitCursor;

	/**
	  Constructor
	  @param optionTbl OptionTbl
	 */
    public Mediator(OptionTbl optionTbl) {
        // clear() does not touch m_optionTbl, so the table is assigned after the other fields have
        // been reset to their defaults.
        clear();
        setOptionTbl(optionTbl);
    }

	/**
	  MediatorImplã‚’ç”Ÿæˆ<br>
	  @param ptreeHomePath Ptreeã®ãƒ›ãƒ¼ãƒ ãƒ‘ã‚¹(~/ptreeç­‰ã®ã‚¢ãƒ—ãƒªã‚±ãƒ¼ã‚·ãƒ§ãƒ³ä¸€å¼ã®ã‚ã‚‹ãƒ‘ã‚¹)
	  @param impl RecogQueryImpl
	 */
    public static MediatorImpl createInstance(String ptreeHomePath, RecogQueryImpl impl) {
        // With a home path such as "/opt/ptree", the table is loaded from "/opt/ptree" + separator
        // + "ptree.dat"; a path that fails Utils.isNull falls back to the no-argument OptionTbl.
        OptionTbl optionTbl = null;
        if(!Utils.isNull(ptreeHomePath)) {
            optionTbl = new OptionTbl(ptreeHomePath + File.separator + "ptree.dat");
        } else {
            optionTbl = new OptionTbl();
        }

        // The query object's in-group and out-group colors override whatever the table loaded, and
        // this happens before the Mediator exists so every later reader sees them.
        if(impl != null) {
            OptionValues optionValues = optionTbl.getOptionValues();
            optionValues.setInGroupColor(impl.getInGroupColor());
            optionValues.setOutGroupColor(impl.getOutGroupColor());
        }

        return new Mediator(optionTbl);
    }

	/**
	  Clear
	 */
    private void clear() {
        m_optionDialog = null;

        m_rootedHItem = null;
        m_rootedHTool = null;
        m_unrootedItem = null;
        m_unrootedTool = null;
        m_showLenOnOffItem = null;
        m_showLenOnOffTool = null;
        m_pageSetupItem = null;

        // Asks a fresh PrinterJob for its default page, so print and PDF output have a usable
        // layout even if the page setup dialog is never opened.
        m_pageFormat = PrinterJob.getPrinterJob().defaultPage();

        m_pdfItem = null;
        m_pdfTool = null;
        m_redrawItem = null;
        m_redrawTool = null;

        m_mainWindow = null;
        m_versionWindow = null;
        m_treeArea = null;
        m_procList = new ArrayList();

        // Only a prefix match is done, so any os.name beginning "Windows" counts as Windows.
        m_isWindows = System.getProperty("os.name").startsWith("Windows");
        m_exitAction = 0;

        m_defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        m_waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    }

    /**
     * The PDF menu item and toolbar button are toggled together; both must already be registered.
     */
    private void setPdfButtonEnabled(boolean enabled) {
        m_pdfItem.setEnabled(enabled);
        m_pdfTool.setEnabled(enabled);
    }

    /**
     * Same pairing rule as the PDF controls, applied to the redraw menu item and toolbar button.
     */
    private void setRedrawButtonEnabled(boolean enabled) {
        m_redrawItem.setEnabled(enabled);
        m_redrawTool.setEnabled(enabled);
    }

    /**
     * Enables PDF and redraw only when a tree is loaded and its size is above zero, so a null tree
     * and an empty tree both disable them.
     */
    private void updateButtonEnabled() {
        Tree tree = m_treeArea.getTree();
        boolean enabled = false;
        if(tree != null && tree.size() > 0) {
            enabled = true;
        }

        setPdfButtonEnabled(enabled);
        setRedrawButtonEnabled(enabled);
    }

	/**
	  Confirm to overwrite file
	  @param parent Component
	  @param path File path
	  @return true if OK and false if NO
	 */
    public static boolean confirmOverwrite(Component parent, String path) {
        // Builds the prompt from the path exactly as given; writePdf passes just the file name,
        // for example "Overwrite tree.pdf?".
        return confirmMessage(parent,
                              "Overwrite " + path + "?");
    }

	/**
	  Confirm
	  @param parent Component
	  @param message String
	  @return true if OK and false if NO
	 */
    public static boolean confirmMessage(Component parent, String message) {
        // Only YES_OPTION counts as consent, so answering No or closing the dialog (CLOSED_OPTION)
        // both return false.
        int answer = JOptionPane.showConfirmDialog(parent,
                                                   message,
                                                   "Confirm",
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE);

        if(answer == JOptionPane.YES_OPTION) {
            return true;
        }

        return false;
    }

	/**
	  Close windows<br>
	  OptionDialog
	 */
    private void closeWindows() {
        // Used by exit(); it closes only the option dialog.
        closeOptionDialog();
    }

    ///////////////////////////////////////////////////////////////
    // Implementation of MediatorImpl Interface
    ///////////////////////////////////////////////////////////////
	/**
	  OptionTblã‚’ã‚»ãƒƒãƒˆ<br>
	  @param optionTbl OptionTbl
	 */
    public void setOptionTbl(OptionTbl optionTbl) {
        m_optionTbl = optionTbl;
    }

	/**
	  OptionTblã‚’è¿”ã™<br>
	  @return OptionTbl
	 */
    public OptionTbl getOptionTbl() {
        return m_optionTbl;
    }

	/**
	  Open option dialog
	  @param page initial page
	 */
    public void setupDialog(int page) {
        // Builds the dialog from the main window, the tree area, this mediator and the main
        // window's query object; page picks the tab shown first, and the main window and tree area
        // must be registered beforehand.
        m_optionDialog = new OptionDialog(m_mainWindow,
                                          m_treeArea,
                                          this,
                                          page,
                                          m_mainWindow.getQueryImpl());
    }

	/**
	  Close option dialog
	 */
    public void closeOptionDialog() {
        // The null check lets this run any number of times, and clearing the field marks that no
        // dialog is open.
        if(m_optionDialog != null) {
            m_optionDialog.dispose();
            m_optionDialog = null;
        }
    }

	/**
	  Save option
	 */
    public void saveOption() {
    try {
        // If writeOption throws, dispose is skipped, so the dialog stays open and the error
        // appears over it, letting the user correct the values.
        m_mainWindow.setCursor(m_waitCursor);
        m_optionDialog.writeOption();
        m_optionDialog.dispose();
        m_mainWindow.setCursor(m_defaultCursor);
    }

    catch(Exception e) {
        m_mainWindow.setCursor(m_defaultCursor);
        JOptionPane.showMessageDialog(m_optionDialog,
                                      e.getMessage(),
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }

    catch(OutOfMemoryError e) {
        // Restores the cursor before reporting, as the Exception branch does, because the try
        // block's reset was never reached.
        m_mainWindow.setCursor(m_defaultCursor);
        JOptionPane.showMessageDialog(m_optionDialog,
                                      "Out of memory error occured.",
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }
    }

	/**
	  Open DND file
	 */
    public void openDnd() {
        String dir;
        // Starts the chooser in the last DND directory when the options say one is stored,
        // otherwise in the JVM working directory.
        if(m_optionTbl.getOptionValues().isExistDndOpenDir()) {
            dir = m_optionTbl.getOptionValues().getDndOpenDir();
        } else {
            dir = System.getProperty("user.dir");
        }

        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(dir));
        chooser.setDialogTitle("Read DND File");
        int ret = chooser.showOpenDialog(m_mainWindow);
        // Cancelling or closing the chooser leaves the tree and the stored directory unchanged.
        if(ret != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File f = chooser.getSelectedFile();

        // CommonProcess.isDND screens the file before any parsing; a rejected file is reported by
        // name and nothing else changes.
        if(!CommonProcess.isDND(f)) {
            String msg = "Can't reading " + "'" + f.getName() + "'";
            JOptionPane.showMessageDialog(m_mainWindow,
                                          msg,
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The parent directory is stored only after the file passes the check, so the next openDnd
        // starts where this valid file was found.
        m_optionTbl.getOptionValues().setDndOpenDir(f.getParent());

        readDnd(f.getAbsolutePath());
    }

	/**
	  Dndãƒ•ã‚¡ã‚¤ãƒ«ã‚’èª­ã¿è¾¼ã¿Treeã‚’ä½œæˆ<br>
	  @param path ãƒ•ã‚¡ã‚¤ãƒ«ãƒ‘ã‚¹
	  @return Tree
	  @exception Exception ä¾‹å¤–ãŒç™ºç”Ÿã—ãŸå ´åˆ
	 */
    public Tree createTreeFromFile(String path) throws Exception {
        // DndData parses the file; a null result becomes an IllegalArgumentException, which
        // readDnd catches and reports.
        DndData dndData = new DndData();
        dndData.read(path);

        Tree tree = dndData.result();
        if(tree == null) {
            throw new IllegalArgumentException("Fail to read Tree File.");
        }

        // A throwaway JPanel supplies FontMetrics for the configured font, letting the tree
        // measure its labels before it is shown anywhere.
        JPanel panel = new JPanel();
        FontMetrics fm = panel.getFontMetrics(m_optionTbl.getFont());
        tree.setFontMetrics(fm);

        File f = new File(path);
        // The tree's name comes from the file name only when the path is an existing regular file;
        // otherwise it is not set here.
        if(f.isFile() && f.exists()) {
            tree.setName(f.getName());
        }

        return tree;
    }

	/**
	  Treeã‚’æç”»ã‚¨ãƒªã‚¢ã«ã‚»ãƒƒãƒˆ<br>
	  @param tree Tree
	  @exception Exception ä¾‹å¤–ãŒç™ºç”Ÿã—ãŸå ´åˆ
	 */ 
    public void updateTreeArea(Tree tree) throws Exception {
        // Installs the tree first so that updateButtonEnabled sees the new tree's size.
        m_treeArea.setTree(tree);
        updateButtonEnabled();
    }

	/**
	  DNDãƒ•ã‚¡ã‚¤ãƒ«ã‚’èª­ã¿è¾¼ã‚“ã§é–²è¦§<br>
	  @param path DNDãƒ•ã‚¡ã‚¤ãƒ«ãƒ‘ã‚¹
	 */
    public void readDnd(String path) {
        // Parse and display failures are both logged and shown under one message, and the finally
        // block restores the cursor on every path.
        try {
            m_mainWindow.setCursor(m_waitCursor);
            Tree tree = createTreeFromFile(path);
            updateTreeArea(tree);
        }

        catch(Exception e) {
            String msg = "Fail to update tree view.";
            logger.warn(msg, e);
            MessageManager.showErrorMessage(m_mainWindow, msg);
        }   

        catch(Error e) {
            // Catching Error also covers OutOfMemoryError from building a large tree.
            String msg = "Fail to update tree view.";
            logger.warn(msg, e);
            MessageManager.showErrorMessage(m_mainWindow, msg);
        }   

        finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }   
    }

	/**
	  Change window size
	 */ 
    public void changeWindowSize() {
        try {
            // Delegates the relayout to TreeArea; failures are printed and shown without being
            // rethrown.
            m_treeArea.changeWindowSize();
        }

        catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Treeã®æç”»æ–¹æ³•ã‚’å¤‰æ›´ã—ã¦å†æç”»<br>
	  @param style 1 (rooted H) or 2 (unrooted)
	 */
    public void changeTreeStyle(int style) {
        // Choosing the style that is already active returns at once, so repeated clicks neither
        // resync the controls nor redraw.
        if(style == m_optionTbl.getOptionValues().getTreeStyle()) {
            return;
	}

        boolean isRootedH = false;
        boolean isUnrooted = false;
        // For example, style 2 leaves isRootedH false and isUnrooted true; any value other than 1
        // or 2 deselects both controls but is still stored below.
        if(style == 1) {
            isRootedH = true;
        } else if(style == 2) {
            isUnrooted = true;
        }

        // Both the menu check item and the toolbar button of each style are set, whichever of them
        // triggered the change.
        m_rootedHItem.setState(isRootedH);
        m_unrootedItem.setState(isUnrooted);
        m_rootedHTool.setSelected(isRootedH);
        m_unrootedTool.setSelected(isUnrooted);

        // The style is stored before the tree check, so the choice is kept even when there is
        // nothing to redraw.
        m_optionTbl.getOptionValues().setTreeStyle(style);

        try {
            Tree tree = m_treeArea.getTree();
            if(tree != null && tree.size() > 0) {
                // The layout is recomputed for the scroll pane's visible extent, so the redraw
                // fits the current view size.
                m_treeArea.changeTreeStyle(m_mainWindow.getScrollPane().getViewport().getExtentSize());
            }
        }

        catch(Exception e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Treeã®é•·ã•ã®è¡¨ç¤ºã‚’å¤‰æ›´<br>
	  @param obj MenuItem or Tool
	 */
    public void showLengthOnOff(Object obj) {
        // Whichever control fired is the source of truth, and its twin is set to match; after that
        // the menu item's state is what gets stored.
        if(obj instanceof ShowLengthOnOffItem) {
            m_showLenOnOffTool.setSelected(m_showLenOnOffItem.getState());
        } else {
            m_showLenOnOffItem.setState(m_showLenOnOffTool.isSelected());
        }

        m_optionTbl.getOptionValues().setShowLength(m_showLenOnOffItem.getState());

        try {
            Tree tree = m_treeArea.getTree();
            if(tree != null && tree.size() > 0) {
                m_treeArea.showLengthOnOff();
            }
        }

        catch(Exception e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Change font size
	  @param size font type
	 */
    public void changeFontSize(int size) {
        try {
            // The font type is stored and createFont rebuilds the font from it before TreeArea
            // receives the new font, so a tree loaded later also gets it.
            m_optionTbl.getOptionValues().setFontType(size);
            m_optionTbl.createFont();
            Tree tree = m_treeArea.getTree();
            if(tree != null && tree.size() > 0) {
                m_treeArea.changeFont(m_optionTbl.getFont());
            }
        }
        catch(Exception e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Change node symbol
	  @param symbol node symbol
	 */
    public void changeNodeSymbol(int symbol) {
	try {
            // TreeArea is updated before the option is stored, so a failure in TreeArea leaves the
            // stored symbol unchanged.
            Tree tree = m_treeArea.getTree();
            if(tree != null && tree.size() > 0) {
                m_treeArea.changeNodeSymbol(symbol);
            }

            m_optionTbl.getOptionValues().setNodeSymbol(symbol);
	}

	catch(Exception e) {
            JOptionPane.showMessageDialog(m_mainWindow,
					  e.getMessage(),
					  "Error",
					  JOptionPane.ERROR_MESSAGE);
	}

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Change tree color
	  @param obj BaseShape
	 */
    public void changeColor(Object obj) {
        // A null argument does nothing; a non-BaseShape argument fails the cast and is reported
        // through the Exception handler.
        if(obj == null) return;

	try {
            BaseShape shape = (BaseShape)obj;
            Color newColor = JColorChooser.showDialog(m_mainWindow,
						      "Color palette",
						      shape.getColor());
            // JColorChooser returns null on cancel, which leaves the shape's color and the view
            // untouched.
            if(newColor != null) {
                shape.setColor(newColor);
                Tree tree = m_treeArea.getTree();
                if(tree != null && tree.size() > 0) {
                    m_treeArea.colorChanged();
                }
	    }
	}

	catch(Exception e) {
            JOptionPane.showMessageDialog(m_mainWindow,
					  e.getMessage(),
					  "Error",
					  JOptionPane.ERROR_MESSAGE);
	}

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Page setup
	 */
    public void pageSetup() {
        // PrinterJob.pageDialog hands back the format passed in when the user cancels, so
        // cancelling keeps the current layout.
        m_pageFormat = PrinterJob.getPrinterJob().pageDialog(m_pageFormat);
    }

	/**
	  Print tree
	 */
    public void print() {
        try {
            // Printing runs only after an explicit Yes, using the layout from pageSetup.
            if(!confirmMessage(m_mainWindow, "Print?")) {
                return;
            }

            m_treeArea.print(m_pageFormat);
        }

        catch(Exception e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

	/**
	  Write PDF file
	 */
    public void writePdf() {
        try {
            // Falls back to the JVM working directory when the stored PDF directory is missing or
            // is not a directory.
            String lastPdfDir = m_optionTbl.getOptionValues().getPdfSaveDir();

            File f = new File(lastPdfDir);
            if(!f.exists() || !f.isDirectory()) {
                lastPdfDir = System.getProperty("user.dir");
            }

            // The suggested name swaps the tree name's suffix for ".pdf": with "sample.dnd"
            // (length 10) and suffix "dnd", the substring keeps 10-3-1=6 characters, giving
            // "sample.pdf"; a name with no suffix just gets ".pdf" appended.
            String fileName = m_treeArea.getTree().getName();
            String tmp = Utils.getSuffix(fileName);
            if(Utils.isNull(tmp)) {
                fileName = fileName + ".pdf";
            } else {
                fileName = fileName.substring(0, (fileName.length() - tmp.length() - 1)) + ".pdf";
            }

            File pdfFile = new File(lastPdfDir + "/" + fileName);

            JFileChooser chooser = new JFileChooser(lastPdfDir);
            chooser.setFileFilter(new PdfFilter());
            chooser.setDialogTitle("Save PDF File");
            chooser.setSelectedFile(pdfFile);
            int ret = chooser.showSaveDialog(m_mainWindow);
            if(ret != JFileChooser.APPROVE_OPTION) {
                return;
            }

            pdfFile = chooser.getSelectedFile();
            // Appends ".pdf" unless the chosen name already ends in a PDF suffix in any letter
            // case, so "tree" becomes "tree.pdf" and "tree.PDF" is kept.
            String suffix = Utils.getSuffix(pdfFile.getName());
            if(Utils.isNull(suffix) || (!suffix.equalsIgnoreCase("PDF"))) {
                pdfFile = new File(pdfFile.getAbsolutePath() + ".pdf");
            }

            // Only existing files need confirmation, and declining abandons the save before
            // anything is written.
            if(pdfFile.exists()) {
                if(!confirmOverwrite(m_mainWindow, pdfFile.getName())) {
                    return;
                }
            }

            m_mainWindow.setCursor(m_waitCursor);
            // The stored node symbol is read first so it can be restored after the PDF is written
            // with symbol 0; the order matters because the PDF is written while symbol 0 is
            // active.
            int style = m_optionTbl.getOptionValues().getNodeSymbol();
            m_treeArea.changeNodeVectorSymbol(0);
            m_treeArea.writePdf(pdfFile.getAbsolutePath(), m_pageFormat);
            m_treeArea.changeNodeVectorSymbol(style);
            // The directory is remembered only after a successful write, and it becomes the next
            // starting point.
            m_optionTbl.getOptionValues().setPdfSaveDir(pdfFile.getParent());
            m_mainWindow.setCursor(m_defaultCursor);
        }

        catch(Exception e) {
            m_mainWindow.setCursor(m_defaultCursor);
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
        catch(Error e) {
            // Any Error is reported with the out-of-memory message after printing its stack trace.
            e.printStackTrace();
            m_mainWindow.setCursor(m_defaultCursor);
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Redraw
	 */
    public void redraw() {
        try {
            // Repeats the relayout used by changeTreeStyle with the current style and viewport
            // size, and does nothing when no tree or an empty tree is loaded.
            Tree tree = m_treeArea.getTree();
            if(tree != null && tree.size() > 0) {
                m_treeArea.changeTreeStyle(m_mainWindow.getScrollPane().getViewport().getExtentSize());
            }
        }

        catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  ãƒ•ã‚¡ã‚¤ãƒ«ã‚’é¸æŠ<br>
	  @param parent è¦ªã¨ãªã‚‹URLCanvas
	  @param path ãƒ•ã‚¡ã‚¤ãƒ«ãƒ‘ã‚¹
	  @param dir ãƒ‡ãƒ•ã‚©ãƒ«ãƒˆã®ãƒ‡ã‚£ãƒ¬ã‚¯ãƒˆãƒª
	  @param filter FileFilter
	  @return ãƒ‘ã‚¹
	 */
    public String chooseFile(Object parent, String path, String dir, Object filter) {
        // Starting directory: with no path, dir if it is an existing directory, else the working
        // directory; with a path to an existing file, that file's parent, and the file is
        // preselected.
        String newPath = null;

        String currentDir;
        if(Utils.isNull(path)) {
            if(!Utils.isNull(dir)
                && new File(dir).exists()
                && new File(dir).isDirectory()) {
                currentDir = dir;
            } else {
                currentDir = System.getProperty("user.dir");
            }
        } else {
            File file = new File(path);
            if(file.exists() && file.isFile()) {
                currentDir = new File(path).getParent();
            } else {
                // A path that is not an existing file falls back to the same
                // dir-or-working-directory choice.
                if(!Utils.isNull(dir)
                    && new File(dir).exists()
                    && new File(dir).isDirectory()) {
                    currentDir = dir;
                } else {
                    currentDir = System.getProperty("user.dir");
                }
                // Clearing path stops a stale or missing file from being preselected below.
                path = null;
            }
        }

        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(currentDir));
        chooser.setDialogTitle("Select file");

        if(!Utils.isNull(path)) {
            chooser.setSelectedFile(new File(path));
        }

        // The filter arrives as Object and must be a javax.swing FileFilter; without one, the
        // chooser keeps its default filter.
        if(filter != null) {
            chooser.setFileFilter((FileFilter)filter);
        }

        chooser.setApproveButtonText("OK");
        // parent must be a Component, since it is cast before the dialog opens; cancel returns
        // null.
        int ret = chooser.showOpenDialog((Component)parent);
        if(ret != JFileChooser.APPROVE_OPTION) {
	    return null;
	}

        if(m_isWindows) {
            // On Windows the selection is returned as an absolute path with no further checks.
            newPath = chooser.getSelectedFile().getAbsolutePath();

        } else {
            File f = chooser.getSelectedFile();
            String fileName = f.getAbsolutePath();

            // Mac application bundle: use the executable inside Contents/MacOS if present
            if(f.isDirectory() && fileName.endsWith(".app")) {
                String appName = f.getName();
                // Drops the 4-character ".app" suffix, so "Foo.app" looks for
                // "Foo.app/Contents/MacOS/Foo" and returns that only if it is a regular file,
                // otherwise the bundle path.
                appName = appName.substring(0, appName.length() - 4);
                String name = f.getAbsolutePath() + File.separator + "Contents" +
			      File.separator + "MacOS" + File.separator + appName;

                if(new File(name).isFile()) {
                    newPath = name;
                } else {
                    newPath = fileName;
                }

            } else {
                newPath = fileName;
	    }
	}

        return newPath;
    }

	/**
	  Choose directory
	  @param parent è¦ªã¨ãªã‚‹URLCanvas
	  @param path ãƒ‡ã‚£ãƒ¬ã‚¯ãƒˆãƒªãƒ‘ã‚¹
	  @param dir ãƒ‡ãƒ•ã‚©ãƒ«ãƒˆã®ãƒ‡ã‚£ãƒ¬ã‚¯ãƒˆãƒª
	  @return ãƒ‡ã‚£ãƒ¬ã‚¯ãƒˆãƒªãƒ‘ã‚¹
	 */
    public String chooseDirectory(Object parent, String path, String dir) {
    // Uses the same fallback rules as chooseFile, except that path is kept only when it is an
    // existing directory.
    String currentPath;
    if(Utils.isNull(path)) {
        if(!Utils.isNull(dir)
            && new File(dir).exists()
            && new File(dir).isDirectory()) {
            currentPath = dir;
        } else {
            currentPath = System.getProperty("user.dir");
        }
    } else {
        File file = new File(path);
        if(file.exists() && file.isDirectory()) {
                currentPath = path;
        } else {
            if(!Utils.isNull(dir)
                && new File(dir).exists()
                && new File(dir).isDirectory()) {
                currentPath = dir;
            } else {
                currentPath = System.getProperty("user.dir");
            }
        }
    }

    JFileChooser chooser = new JFileChooser();
    File currentDir = new File(currentPath);
    File parentDir = null;
    // The chooser opens on the parent of currentPath with currentPath preselected, so
    // "/home/u/out" opens "/home/u" with "out" highlighted; a root with no parent opens on itself.
    if(currentDir.getParent() != null) {
        parentDir = new File(currentDir.getParent());
    }
    if(parentDir != null && parentDir.isDirectory()) {
        chooser.setCurrentDirectory(parentDir);
    } else {
     chooser.setCurrentDirectory(currentDir);
    }
    chooser.setDialogTitle("Select directory");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setSelectedFile(new File(currentPath));
    // showDialog is used so the approve button reads "OK"; cancel returns null.
    int ret = chooser.showDialog((Component)parent, "OK");
    if(ret != JFileChooser.APPROVE_OPTION) {
        return null;
    }

        String newPath = chooser.getSelectedFile().getAbsolutePath();

        return newPath;
    }

	/**
	  Choose color
	  @param parent Component
	 */
    public void chooseColor(Object parent) {
        // Only changes the component's background; nothing is stored in the options or redrawn.
        Component c = (Component)parent;
        Color newColor = JColorChooser.showDialog(c,
						  "Color palette",
						  c.getBackground());
        if(newColor != null) {
            c.setBackground(newColor);
	}
    }

	/**
	  Choose inGroup color
	  @param parent ColorButton
	 */
    public void chooseInGroupColor(Object parent) {
        try {
            // The color is converted with ColorButton.color2Str, stored as the in-group color in
            // the options, and the tree area is asked to recolor.
            Component c = (Component)parent;
            Color newColor = JColorChooser.showDialog(c,
						      "Color palette",
						      c.getBackground());
            if(newColor != null) {
                c.setBackground(newColor);
                String colorStr = ColorButton.color2Str(newColor);
                m_optionTbl.getOptionValues().setInGroupColor(colorStr);
                m_treeArea.colorChanged();
	    }
        }

        catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

	/**
	  Choose outGroup color
	  @param parent ColorButton
	 */
    public void chooseOutGroupColor(Object parent) {
        try {
            // Same sequence as chooseInGroupColor, storing the out-group color instead.
            Component c = (Component)parent;
            Color newColor = JColorChooser.showDialog(c,
						      "Color palette",
						      c.getBackground());
            if(newColor != null) {
                c.setBackground(newColor);
                String colorStr = ColorButton.color2Str(newColor);
                m_optionTbl.getOptionValues().setOutGroupColor(colorStr);
                m_treeArea.colorChanged();
            }
        }

        catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

	/**
	  Choose species color
	  @param parent ColorButton
	  @param species species name
	 */
    public void chooseSpeciesColor(Object parent, String species) {
        try {
            Component c = (Component)parent;
            Color newColor = JColorChooser.showDialog(c,
						      "Color palette",
						      c.getBackground());
            if(newColor != null) {
                c.setBackground(newColor);
                String colorStr = ColorButton.color2Str(newColor);
                // Species colors are kept in the tree area's own map, keyed by the species name,
                // rather than in OptionValues.
                m_treeArea.getSpeciesColorMap().put(species, colorStr);
                m_treeArea.colorChanged();
	    }
	}

	catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(m_mainWindow,
					  e.getMessage(),
					  "Error",
					  JOptionPane.ERROR_MESSAGE);
	}

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

	/**
	  Set exit action
	  @param action 0 to exit the process, otherwise only the main window is disposed
	 */
    public void setExitAction(int action) {
        m_exitAction = action;
    }

	/**
	  Exit
	 */
    public void exit() {
        // The current window bounds are copied into the options before writeOption, so the next
        // launch can restore the same position and size.
        Rectangle rect = m_mainWindow.getBounds();
        OptionValues optionValues = m_optionTbl.getOptionValues();
        optionValues.setMainWindowX(rect.x);
        optionValues.setMainWindowY(rect.y);
        optionValues.setMainWindowW(rect.width);
        optionValues.setMainWindowH(rect.height);

        // A failed save is shown but does not stop the exit.
        try {
            m_optionTbl.writeOption();
        }

        catch(Exception e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        Process p = null;
        // Each child process in the list is destroyed before the windows close.
        Iterator it = m_procList.iterator();
        while(it.hasNext()) {
            p = (Process)it.next();
            p.destroy();
        }

        closeWindows();

        // The exit action chosen through setExitAction decides whether the JVM ends or only this
        // window goes away.
        if(m_exitAction == 0) {
            System.exit(0);
        } else {
            m_mainWindow.dispose();
        }
    }

	/**
	  Update view
	 */
    public void updateView() {
        try {
            // Asks the tree area to recolor with the current settings.
            m_treeArea.colorChanged();
        }

        catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(m_mainWindow,
                                          e.getMessage(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }

        catch(OutOfMemoryError e) {
            JOptionPane.showMessageDialog(m_mainWindow,
                                          "Out of memory error occured.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	  Version window
	 */
    public void versionWindow() {
        // Any open version window is closed first, so at most one exists at a time.
        if(m_versionWindow != null) {
            closeVersionWindow();
        }
        m_versionWindow = new VersionWindow(this);
    }

	/**
	  Close version window
	 */
    public void closeVersionWindow() {
        if(m_versionWindow != null) {
            m_versionWindow.dispose();
            m_versionWindow = null;
        }
    }
	
	/**
	  ALL SELECT
	  @param obj JTable
	 */
    public void allSelect(Object obj) {
        // Sets column 0 of every row to true; any argument that is not a JTable is ignored.
        if(obj instanceof JTable) {
            JTable table = (JTable)obj;
            int rowCount = table.getRowCount();
            for(int i=0;i<rowCount;i++) {
                table.setValueAt(new Boolean(true), i, 0);
            }
        }
    }

	/**
	  REVERSE SELECT
	  @param obj JTable
	 */
    public void reverseSelect(Object obj) {
        if(obj instanceof JTable) {
            JTable table = (JTable)obj;
            int rowCount = table.getRowCount();
            for(int i=0;i<rowCount;i++) {
                // Column 0 of every row must hold a Boolean, and each value is flipped, so true
                // becomes false and false becomes true.
                boolean select = ((Boolean)table.getValueAt(i, 0)).booleanValue();
                select = (select == true) ? false : true;
                table.setValueAt(new Boolean(select), i, 0);
            }
        }
    }

	/**
	  Register
	  @param obj RootedHItem etc.
	 */
    public void register(Object obj) {
        // The component is stored by its runtime type, and the first matching instanceof branch
        // wins; types with no branch are only printed to standard output.
        if(obj instanceof OptionDialog) {
            m_optionDialog = (OptionDialog)obj;

        } else if(obj instanceof RootedHItem) {
            m_rootedHItem = (RootedHItem)obj;

        } else if(obj instanceof RootedHTool) {
            m_rootedHTool = (RootedHTool)obj;

        } else if(obj instanceof UnrootedItem) {
            m_unrootedItem = (UnrootedItem)obj;

        } else if(obj instanceof UnrootedTool) {
            m_unrootedTool = (UnrootedTool)obj;

        } else if(obj instanceof ShowLengthOnOffItem) {
            m_showLenOnOffItem = (ShowLengthOnOffItem)obj;

        } else if(obj instanceof ShowLengthOnOffTool) {
            m_showLenOnOffTool = (ShowLengthOnOffTool)obj;

        } else if(obj instanceof PdfItem) {
            m_pdfItem = (PdfItem)obj;

        } else if(obj instanceof PdfTool) {
            m_pdfTool = (PdfTool)obj;

        } else if(obj instanceof RedrawItem) {
            m_redrawItem = (RedrawItem)obj;

        } else if(obj instanceof RedrawTool) {
            m_redrawTool = (RedrawTool)obj;

        } else if(obj instanceof PtreeMainWindow) {
            m_mainWindow = (PtreeMainWindow)obj;
            
        } else if(obj instanceof TreeArea) {
            m_treeArea = (TreeArea)obj;

        } else {
            System.out.println("Can't register: " + obj.getClass());
        }   
    }
}
