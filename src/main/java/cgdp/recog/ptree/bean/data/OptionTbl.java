package cgdp.recog.ptree.bean.data;

import cgdp.recog.ptree.bean.CommonProcess;
import cgdp.recog.ptree.bean.Const;
import cgdp.recog.ptree.bean.Utils;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * The class for managing option values in the option file for PTree.
 */
public class OptionTbl {

    /** The header. */
    String m_header;

    /** The path of the option value file. */
    String m_optionDat;

    /** The option values. */
    OptionValues m_optionValues;

    /** The font created from the font type option. */
    Font m_font;

    private static final String OPTION_VALUES = "OPTION VALUES:";
    private static final String MAIN_WINDOW_X = "mainWindowX";
    private static final String MAIN_WINDOW_Y = "mainWindowY";
    private static final String MAIN_WINDOW_W = "mainWindowW";
    private static final String MAIN_WINDOW_H = "mainWindowH";
    private static final String DND_OPEN_DIR = "dndOpenDir";
    private static final String PDF_SAVE_DIR = "pdfSaveDir";
    private static final String TREE_STYLE = "treeStyle";
    private static final String SHOW_LENGTH = "showLength";
    private static final String NODE_SYMBOL = "nodeSymbol";
    private static final String FONT_TYPE = "fontType";
    private static final String COLOR_TYPE = "colorType";
    private static final String IN_GROUP_COLOR = "inGroupColor";
    private static final String OUT_GROUP_COLOR = "outGroupColor";

    /**
     * Construct an option table from the default option file.
     */
    public OptionTbl(){
	this(null);
    }

    /**
     * Construct an option table from a specified option file.
     *
     * @param fileName the path of the option file
     */
    public OptionTbl(String fileName){
	// Defaults are set first, so a missing or rejected file leaves default values and the 14-point
	// font, because the IOException is swallowed. A non-numeric integer value throws
	// NumberFormatException, which is not caught here.
	clear();
	if( !Utils.isNull(fileName) ){
	    m_optionDat = fileName;
	}
	try{
	    readOption();
	    createFont();
	} catch (IOException e) { }
    }

    /**
     * Initialize the option table with default value.
     */
    private void clear(){
	m_header = "# " + CommonProcess.getPtreeTitle();
	m_optionDat = Const.OPTION_DAT;
	m_optionValues = new OptionValues();
	m_font = new Font("Monospaced", Font.PLAIN, 14);
    }

    /**
     * Read option values from the option file.
     */
    private void readOptionValues() throws IOException {
	// Values are replaced by defaults first, so keys absent from the file keep their defaults. If
	// the read fails partway, the values parsed so far remain.
	m_optionValues = new OptionValues();
	FileInputStream fis = new FileInputStream( m_optionDat );
	BufferedReader r = new BufferedReader(new InputStreamReader(fis));
	String line;

	while(( line = r.readLine()) != null) {
	    // Only lines after an exact "OPTION VALUES:" line are parsed, up to the first line
	    // Utils.isNull accepts. Scanning then continues for another header.
	    if ( line.equals(OPTION_VALUES) ) {
		while( (line = r.readLine()) != null ){
		    if ( Utils.isNull(line) ){
			break;
		    }

		    // The line is split on '='. "key=" yields an empty value, and in "a=b=c" the value is
		    // just "b". Unknown keys are ignored.
		    StringTokenizer defTmpStrTokenAndValue = new StringTokenizer(line, "=");
		    String optionName = defTmpStrTokenAndValue.nextToken();
		    String optionValue = (defTmpStrTokenAndValue.hasMoreTokens()) ? defTmpStrTokenAndValue.nextToken() : "";

		    if( optionName.equals(MAIN_WINDOW_X) ){
			m_optionValues.setMainWindowX( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(MAIN_WINDOW_Y) ){
			m_optionValues.setMainWindowY( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(MAIN_WINDOW_W) ){
			m_optionValues.setMainWindowW( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(MAIN_WINDOW_H) ){
			m_optionValues.setMainWindowH( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(DND_OPEN_DIR) ){
			m_optionValues.setDndOpenDir( optionValue );

		    } else if( optionName.equals(PDF_SAVE_DIR) ){
			m_optionValues.setPdfSaveDir( optionValue );

		    } else if( optionName.equals(TREE_STYLE) ){
			m_optionValues.setTreeStyle( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(SHOW_LENGTH) ){
			m_optionValues.setShowLength( Boolean.valueOf(optionValue).booleanValue() );

		    } else if( optionName.equals(NODE_SYMBOL) ){
			m_optionValues.setNodeSymbol( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(FONT_TYPE) ){
			m_optionValues.setFontType( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(COLOR_TYPE) ){
			m_optionValues.setColorType( Integer.parseInt(optionValue) );

		    } else if( optionName.equals(IN_GROUP_COLOR) ){
			m_optionValues.setInGroupColor( optionValue );

		    } else if( optionName.equals(OUT_GROUP_COLOR) ){
			m_optionValues.setOutGroupColor( optionValue );

		    }
		}
	    }
	}
	fis.close();
    }

    /**
     * Return the option values which are read from the option file.
     *
     * @return the reference of the OptionValues instance
     */
    public OptionValues getOptionValues(){
	return m_optionValues;
    }

    /**
     * Read the option table from the option file.
     */
    public void readOption() throws IOException {
	// The header check comes first, so a file with the wrong first line throws before the current
	// values are replaced.
	checkOption();
	readOptionValues();
	createFont();
    }

    /**
     * Create the font based on the font type option.
     */
    public void createFont(){
	int size;
        // Type 1 gives 12 points, type 2 gives 16, and type 0 or any other value gives 14.
        switch ( m_optionValues.getFontType() ){
        case 2:
	    size = 16;
            break;
        case 1:
	    size = 12;
            break;
        case 0:
	    size = 14;
            break;
        default:
	    size = 14;
        }
	m_font = new Font("Monospaced", Font.PLAIN, size);
    }

    /**
     * Return the font which is created by "createFont()" method.
     *
     * @return the reference of the Font instance
     */
    public Font getFont(){
	return m_font;
    }

    /**
     * Write the option values to the option file.
     */
    public void writeOption() throws IOException {
        // Overwrites the whole file. The header must stay the first line for checkOption to accept
        // the file, and the key names must match the ones readOptionValues compares.
        FileOutputStream fos = new FileOutputStream( m_optionDat );
	PrintWriter w = new PrintWriter(fos);
	w.println( m_header );
	// The blank line here ends before the section header, so it does not cut the option list
	// short.
	w.println("" );

	w.println( OPTION_VALUES );
	w.println( MAIN_WINDOW_X + "=" + m_optionValues.getMainWindowX() );
	w.println( MAIN_WINDOW_Y + "=" + m_optionValues.getMainWindowY() );
	w.println( MAIN_WINDOW_W + "=" + m_optionValues.getMainWindowW() );
	w.println( MAIN_WINDOW_H + "=" + m_optionValues.getMainWindowH() );
	w.println( DND_OPEN_DIR + "=" + m_optionValues.getDndOpenDir() );
	w.println( PDF_SAVE_DIR + "=" + m_optionValues.getPdfSaveDir() );
	w.println( TREE_STYLE + "=" + m_optionValues.getTreeStyle() );
	w.println( SHOW_LENGTH + "=" + m_optionValues.isShowLength() );
	w.println( NODE_SYMBOL + "=" + m_optionValues.getNodeSymbol() );
	w.println( FONT_TYPE + "=" + m_optionValues.getFontType() );
	w.println( COLOR_TYPE + "=" + m_optionValues.getColorType() );
	w.println( IN_GROUP_COLOR + "=" + m_optionValues.getInGroupColor() );
	w.println( OUT_GROUP_COLOR + "=" + m_optionValues.getOutGroupColor() );

        w.flush();
	fos.close();
    }

    /**
     * Check if the read option file is correct or not.
     *
     * @throws IOException the fatal, fixed part of the option file is broken
     */
    private void checkOption() throws IOException {
	// Only the first line is read, and it only has to start with the header, so extra text after
	// it is allowed.
	FileInputStream fis = new FileInputStream( m_optionDat );
	BufferedReader r = new BufferedReader(new InputStreamReader(fis));
	String line = r.readLine();
	fis.close();
	if( line == null || !line.startsWith(m_header) ){
	    throw new IOException("It is not an option file of " + CommonProcess.getPtreeTitle() + ".");
	}
    }
}
