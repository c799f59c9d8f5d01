package cgdp.recog.system.property;

import cgdp.recog.project.Project;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Imports and holds project property.
 * </p>
 *
 */
public class ApplicationPropertyImporter extends FileImporter {

    /**
     * <p>
     * Delimiter of each line.
     * </p>
     */
    final static String DELIMITER = "\t";
    
    private Project project;
    private String domClustId;
    
    /** projectPropertyList a list of <code>ApplicationProperty</code> **/
    private List projectPropertyList = new ArrayList();
    
    private String filepath;

    /**
     * @param project
     *                a project
     */
    ApplicationPropertyImporter(final Project project) {
        // A null domClustId is passed on to ApplicationPropertyFacade.getPropertyFilepath.
        this(project, null);
    }

    ApplicationPropertyImporter(final Project project, final String domClustId) {
        this.project = project;
        this.domClustId = domClustId;
        
        // Every line is parsed as data, so parseHeaderLine is never expected to receive one.
        this.setExistHeader(false);
    }

    public ApplicationPropertyImporter(final String filepath) {
        this.filepath = filepath;
        this.setExistHeader(false);
    }

    
    /**
     * <p>
     * Get filepath.
     * </p>
     * 
     * @return filepath
     * @see cgdp.recog.util.FileImporter#getFilepath()
     */
    protected String getFilepath() {
        if (this.filepath != null) {
            return this.filepath;
        }
        return ApplicationPropertyFacade.getPropertyFilepath(this.project, this.domClustId);
    }

    /**
     * <p>
     * Translate parameter content to <code>ApplicationProperty</code>.
     * </p>
     * 
     * @param line
     *                content
     * @see cgdp.recog.util.FileImporter#parseDataLine(int, java.lang.String)
     */
    protected void parseDataLine(final int lineNo, final String line) {

        final Vector lineItemList = StringTool.splitString(line, DELIMITER);

        // Lines that do not split into exactly three tab-separated items are dropped silently. For
        // example, "Color\tkey" (two items) or a value holding a tab (four items) adds nothing.
        if (lineItemList.size() != 3) {
            return;
        }

        final ApplicationProperty projectProperty = new ApplicationProperty();
        // String.valueOf turns a null item into the text "null" instead of failing.
        projectProperty.setCategory(String.valueOf(lineItemList.get(0)));
        projectProperty.setKey(String.valueOf(lineItemList.get(1)));
        projectProperty.setValue(String.valueOf(lineItemList.get(2)));

        this.projectPropertyList.add(projectProperty);
    }

    /**
     * <p>
     * Do nothing.
     * </p>
     * 
     * @param line
     *                header
     * @see cgdp.recog.util.FileImporter#parseHeaderLine(java.lang.String)
     */
    protected void parseHeaderLine(final String line) {

    }

    /**
     * <p>
     * Get the list of property.
     * </p>
     * 
     * @return the list of property
     */
    public List getProjectPropertyList() {

        // Returns the live list, so callers share and can change the importer's contents.
        return this.projectPropertyList;
    }
}
