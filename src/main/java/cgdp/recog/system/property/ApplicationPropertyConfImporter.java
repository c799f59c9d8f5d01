/*
 * Reads the tab-separated conf file written by ApplicationPropertyConfExporter and rebuilds one
 * ApplicationPropertyConf per data line. FileImporter drives the reading; the header line is
 * ignored and each data line is split and mapped by position onto the conf's fields. After
 * reading, getConfList returns the confs in file order.
 */
package cgdp.recog.system.property;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class ApplicationPropertyConfImporter  extends FileImporter {

    /**
     * Must match the exporter's delimiter, or every line splits into the wrong columns.
     */
    private static final String DELIMITER = "\t";

    private String filepath;

    private List confList = new ArrayList();

    ApplicationPropertyConfImporter(String filepath) {
        this.filepath = filepath;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getFilepath() {
        return filepath;
    }

    /**
     * {@inheritDoc}
     */
    protected void parseHeaderLine(String line) {
        //nothing to do.
    }
    /**
     * {@inheritDoc}
     */
    protected void parseDataLine(int lineNumber, String line) {
        // Columns are taken by index in the exporter's order; a line with fewer than ten values
        // makes Vector.get throw.
        Vector values = StringTool.splitString(line, DELIMITER);
        String id = (String) values.get(0);
        String domClustId = (String) values.get(1);
        String domClustViewId = (String) values.get(2);
        String manageLocation = (String) values.get(3);
        String confName = (String) values.get(4);
        String createUser = (String) values.get(5);
        String createDate = (String) values.get(6);
        String updateUser = (String) values.get(7);
        String updateDate = (String) values.get(8);
        String comment = (String) values.get(9);

        ApplicationPropertyConf conf = new ApplicationPropertyConf();
        conf.setConfId(id);
        conf.setDomClustId(domClustId);
        conf.setDomClustViewId(domClustViewId);
        conf.setManageLocation(manageLocation);
        conf.setConfName(confName);
        conf.setCreateDate(createDate);
        conf.setCreateUser(createUser);
        conf.setUpdateUser(updateUser);
        conf.setUpdateDate(updateDate);
        conf.setComment(comment);

        // Confs are appended in file order and duplicate ids are kept as separate entries.
        confList.add(conf);
    }
    /**
     * Returns the list being filled, not a copy, and it holds nothing until the data lines have
     * been parsed.
     */
    public List getConfList() {
        return confList;
    }
}
