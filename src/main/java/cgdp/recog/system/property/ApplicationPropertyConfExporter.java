/*
 * Writes a list of ApplicationPropertyConf objects as a tab-separated text file. getContents
 * builds the whole text in memory: one header line, then one line per conf in list order. The
 * column order in HEADERS and getConfLine is the order ApplicationPropertyConfImporter reads back,
 * so the three must change together. FileExporter supplies the file path through getFilepath.
 */
package cgdp.recog.system.property;

import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ApplicationPropertyConfExporter extends FileExporter {

    /**
     * Column names for the header line; only the positions matter when reading back, since the
     * importer skips the header.
     */
    private static final String[] HEADERS = new String[]{
        "ID",
        "DomClustID", 
        "DomClustViewID", 
        "ManageLocation", 
        "ConfName", 
        "CreateUesr", 
        "CreateDate", 
        "UpdateUesr", 
        "UpdateDate", 
        "Comment"
    };

    private static final String DELIMITER = "\t";

    /**
     * File path.
     */
    private String filepath;

    /**
     * The empty list here is always replaced by the constructor argument, so the caller's list is
     * what gets written.
     */
    private List confList = new ArrayList();

    ApplicationPropertyConfExporter(String filepath, List confList) {
        this.filepath = filepath;
        this.confList = confList;
    }

    /**
     * {@inheritDoc}
     */
    protected String getContents() {
        //File Contents
        StringBuffer contentsBuf = new StringBuffer();
        writeHeader(contentsBuf);
        // Every line, including the header and the last data line, ends with a separator.
        contentsBuf.append( FileUtil.LINE_SEPARETOR );

        //write properties
        for (Iterator itr = confList.iterator(); itr.hasNext();) {
            ApplicationPropertyConf conf = (ApplicationPropertyConf) itr.next();
            contentsBuf.append(getConfLine(conf));
            contentsBuf.append(FileUtil.LINE_SEPARETOR);
        }
        return contentsBuf.toString();
    }

    private void writeHeader(StringBuffer contentsBuf) {
        // writes header
        for(int i = 0; i < HEADERS.length; ++i){
            contentsBuf.append( HEADERS[i] );
            if(i != HEADERS.length -1){
                contentsBuf.append(DELIMITER);
            }
        }
    }

    /**
     * A null field is appended by StringBuffer as the text "null", which the importer reads back
     * as that string. Values must not contain a tab or a line separator, or the columns no longer
     * line up when read back.
     */
    private String getConfLine(ApplicationPropertyConf conf) {
        StringBuffer lineBuf = new StringBuffer();
        lineBuf.append( conf.getConfId() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getDomClustId() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getDomClustViewId() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getManageLocation() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getConfName() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getCreateUser() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getCreateDate() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getUpdateUser() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getUpdateDate() );
        lineBuf.append( DELIMITER );
        lineBuf.append( conf.getComment() );
        return lineBuf.toString();
    }

    /**
     * {@inheritDoc}
     */
    protected String getFilepath() {
        return filepath;
    }


}
