package cgdp.recog.ptree.bean.data;

import cgdp.recog.ptree.bean.Utils;

import java.io.File;
import java.io.Serializable;

/**
 * The class which contains option values for PTree.
 */
public class OptionValues implements Serializable {

    /** The x coordinate of the main window. */
    int m_mainWindowX;

    /** The y coordinate of the main window. */
    int m_mainWindowY;

    /** The width of the main window. */
    int m_mainWindowW;

    /** The height of the main window. */
    int m_mainWindowH;

    /** The directory path for opening tree file at drag and drop mode. */
    String m_dndOpenDir;

    /** The directory path for saving PDF file. */
    String m_pdfSaveDir;

    /** The drawing style of a tree. */
    int m_treeStyle;

    /** TRUE means to show branch lengths. */
    boolean m_isShowLength;

    /** The style of node symbol (whether to draw edge nodes of a tree). */
    int m_nodeSymbol;

    /** The size of font. */
    int m_fontType;

    /** The style of drawing colors. */
    int m_colorType;

    /** The color for in group branches. */
    String m_inGroupColor;

    /** The color for out group branches. */
    String m_outGroupColor;

    /**
     * Construct an OptionValues with default values.
     */
    public OptionValues(){
	clear();
    }

    /**
     * Set the contents of this instance to default values.
     */
    private void clear(){
	// A window size of 0 is the default until a file or caller sets one.
	m_mainWindowX = 0;
	m_mainWindowY = 0;
	m_mainWindowW = 0;
	m_mainWindowH = 0;
	m_dndOpenDir = "";
	m_pdfSaveDir = "";
	// The tree style defaults to 1, one of the two values setTreeStyle accepts.
	m_treeStyle = 1;
	m_isShowLength = false;
	m_nodeSymbol = 0;
	m_fontType = 0;
	m_colorType = 0;
	// Colors are kept as strings and written to the option file as they are. The defaults use the
	// "#rrggbb" form.
	m_inGroupColor = "#0000ff";
	m_outGroupColor = "#ff0000";
    }

    /**
     * Set the x coordinate of the main window.
     *
     * @param x the x coordinate of the main window
     */
    public void setMainWindowX(int x){
	m_mainWindowX = x;
    }

    /**
     * Set the y coordinate of the main window.
     *
     * @param y the y coordinate of the main window
     */
    public void setMainWindowY(int y){
	m_mainWindowY = y;
    }

    /**
     * Set the width of the main window.
     *
     * @param w the width of the main window
     */
    public void setMainWindowW(int w){
	m_mainWindowW = w;
    }

    /**
     * Set the height of the main window.
     *
     * @param h the height of the main window
     */
    public void setMainWindowH(int h){
	m_mainWindowH = h;
    }

    /**
     * Set the directory path for opening tree file at drag and drop mode.
     *
     * @param dndOpenDir the directory path for opening tree file at drag and drop mode
     */
    public void setDndOpenDir(String dndOpenDir){
	m_dndOpenDir = dndOpenDir;
    }

    /**
     * Set the directory path for saving PDF file.
     *
     * @param pdfSaveDir the directory path for saving PDF file
     */
    public void setPdfSaveDir(String pdfSaveDir){
	m_pdfSaveDir = pdfSaveDir;
    }

    /**
     * Set the drawing style of a tree. Only styles 1 and 2 are accepted.
     *
     * @param treeStyle the drawing style of a tree (ex. rectangle)
     */
    public void setTreeStyle(int treeStyle){
	// Any other value is ignored and the previous style is kept, so a bad value read from the file
	// leaves the default 1.
	if( treeStyle == 1 || treeStyle == 2 ){
	    m_treeStyle = treeStyle;
	}
    }

    /**
     * Whether to show branch lengths.
     *
     * @param isShowLength TRUE means to show branch lengths
     */
    public void setShowLength(boolean isShowLength){
	m_isShowLength = isShowLength;
    }

    /**
     * Set the style of node symbol (whether to draw edge nodes of a tree).
     *
     * @param nodeSymbol the style of node symbol
     */
    public void setNodeSymbol(int nodeSymbol){
	m_nodeSymbol = nodeSymbol;
    }

    /**
     * Set the size of font.
     *
     * @param fontType the size of font
     */
    public void setFontType(int fontType){
	// The value is not checked here; createFont maps unknown types to 14 points.
	m_fontType = fontType;
    }

    /**
     * Set the style of drawing colors.
     *
     * @param colorType the style of drawing colors
     */
    public void setColorType(int colorType){
	m_colorType = colorType;
    }

    /**
     * Set the color for in group branches.
     *
     * @param inGroupColor the color for in group branches
     */
    public void setInGroupColor(String inGroupColor){
	m_inGroupColor = inGroupColor;
    }

    /**
     * Set the color for out group branches.
     *
     * @param outGroupColor the color for out group branches
     */
    public void setOutGroupColor(String outGroupColor){
	m_outGroupColor = outGroupColor;
    }

    /**
     * Return the x coordinate of the main window.
     *
     * @return the x coordinate of the main window
     */
    public int getMainWindowX(){
	return m_mainWindowX;
    }

    /**
     * Return the y coordinate of the main window.
     *
     * @return the y coordinate of the main window
     */
    public int getMainWindowY(){
	return m_mainWindowY;
    }

    /**
     * Return the width of the main window.
     *
     * @return the width of the main window
     */
    public int getMainWindowW(){
	return m_mainWindowW;
    }

    /**
     * Return the height of the main window.
     *
     * @return the height of the main window
     */
    public int getMainWindowH(){
	return m_mainWindowH;
    }

    /**
     * Return the directory path for opening tree file at drag and drop mode.
     *
     * @return the directory path for opening tree file at drag and drop mode
     */
    public String getDndOpenDir(){
	return m_dndOpenDir;
    }

    /**
     * Check if "m_dndOpenDir" is existing directory path or not.
     *
     * @return TRUE if "m_dndOpenDir" is existing directory path
     */
    public boolean isExistDndOpenDir(){
	// Returns false when Utils.isNull accepts the path, and also when the path names a regular
	// file or nothing at all.
	if( Utils.isNull(m_dndOpenDir) ){
	    return false;
	} else {
	    File tmpDir = new File( m_dndOpenDir );
	    return tmpDir.isDirectory();
	}
    }

    /**
     * Return the directory path for saving PDF file.
     *
     * @return the directory path for saving PDF file
     */
    public String getPdfSaveDir(){
	return m_pdfSaveDir;
    }

    /**
     * Check if "m_pdfSaveDir" is existing directory path or not.
     *
     * @return TRUE if "m_pdfSaveDir" is existing directory path
     */
    public boolean isExistPdfSaveDir(){
	// Same rule as isExistDndOpenDir: a path that is not an existing directory returns false.
	if( Utils.isNull(m_pdfSaveDir) ){
	    return false;
	} else {
	    File tmpDir = new File( m_pdfSaveDir );
	    return tmpDir.isDirectory();
	}
    }

    /**
     * Return the drawing style of a tree.
     *
     * @return the drawing style of a tree
     */
    public int getTreeStyle(){
	return m_treeStyle;
    }

    /**
     * Check whether to show branch lengths.
     *
     * @return TRUE means to show branch lengths
     */
    public boolean isShowLength(){
	return m_isShowLength;
    }

    /**
     * Return the style of node symbol (whether to draw edge nodes of a tree).
     *
     * @return the style of node symbol
     */
    public int getNodeSymbol(){
	return m_nodeSymbol;
    }

    /**
     * Return the size of font.
     *
     * @return the size of font
     */
    public int getFontType(){
	return m_fontType;
    }

    /**
     * Return the style of drawing colors.
     *
     * @return the style of drawing colors
     */
    public int getColorType(){
	return m_colorType;
    }

    /**
     * Return the color for in group branches.
     *
     * @return the color for in group branches
     */
    public String getInGroupColor(){
	return m_inGroupColor;
    }

    /**
     * Return the color for out group branches.
     *
     * @return the color for out group branches
     */
    public String getOutGroupColor(){
	return m_outGroupColor;
    }
}
