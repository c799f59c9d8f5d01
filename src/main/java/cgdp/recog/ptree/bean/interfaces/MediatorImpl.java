/*
 * Lists the operations the tree viewer's coordinator exposes, grouped by the section comments into
 * options, tree files, display, printing and PDF, choosers, window and table actions. Many
 * parameters are plain Object, so the concrete component or value each one accepts is fixed by the
 * implementing class rather than by this contract.
 */
package cgdp.recog.ptree.bean.interfaces;

import cgdp.recog.ptree.bean.Tree;
import cgdp.recog.ptree.bean.data.OptionTbl;

/**
 * 系統樹ビューアの Mediator
 */
public interface MediatorImpl {

    // ---- option ----

    void setOptionTbl(OptionTbl optionTbl);

    OptionTbl getOptionTbl();

    /**
     * @param page 0: Option Settings, 2: Color Settings
     */
    void setupDialog(int page);

    void closeOptionDialog();

    void saveOption();

    // ---- tree file ----

    void openDnd();

    /**
     * The two tree-loading calls declare Exception, so every caller must catch or rethrow failures
     * from reading a file or refreshing the tree area.
     */
    Tree createTreeFromFile(String path) throws Exception;

    void updateTreeArea(Tree tree) throws Exception;

    void readDnd(String path);

    // ---- display ----

    void changeWindowSize();

    /**
     * @param style 1 (rooted H) or 2 (unrooted)
     */
    void changeTreeStyle(int style);

    void showLengthOnOff(Object obj);

    void changeFontSize(int size);

    void changeNodeSymbol(int symbol);

    void changeColor(Object obj);

    // ---- print, PDF ----

    void pageSetup();

    void print();

    void writePdf();

    void redraw();

    // ---- choosers ----

    String chooseFile(Object parent, String path, String dir, Object filter);

    String chooseDirectory(Object parent, String path, String dir);

    void chooseColor(Object parent);

    void chooseInGroupColor(Object parent);

    void chooseOutGroupColor(Object parent);

    void chooseSpeciesColor(Object parent, String species);

    // ---- window ----

    void setExitAction(int action);

    void exit();

    void updateView();

    void versionWindow();

    void closeVersionWindow();

    // ---- table ----

    void allSelect(Object obj);

    void reverseSelect(Object obj);

    void register(Object obj);
}
