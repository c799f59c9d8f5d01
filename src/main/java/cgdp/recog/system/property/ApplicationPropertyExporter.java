/*
 * Turns a list of ApplicationProperty entries into tab-separated text, one category, key and value
 * line per entry, through the two FileExporter hooks getContents and getFilepath. The target is
 * either an explicit path or one that ApplicationPropertyFacade derives from a project and an
 * optional domclust id. ApplicationPropertyImporter reads the same layout back and keeps only
 * lines that split into exactly three items.
 */
package cgdp.recog.system.property;

import cgdp.recog.project.Project;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.Iterator;
import java.util.List;

class ApplicationPropertyExporter extends FileExporter {

    private static final String DELIMITER = "\t";
    
    private Project project;
    private String domclustId;
    /**
     * Raw list: getContents casts each element to ApplicationProperty, so an element of any other
     * type throws ClassCastException there.
     */
    private List projectPropertyList;
    private String filepath;

    /**
     * Constructor.
     * 
     * @param projectPropertyList
     *            a list of <code>ApplicationProperty</code>
     */
    ApplicationPropertyExporter(final Project project, final List projectPropertyList) {
        this(project, null, projectPropertyList);
    }

    ApplicationPropertyExporter(final Project project, final String domclustId, final List projectPropertyList) {
        this.project = project;
        this.domclustId = domclustId;
        this.projectPropertyList = projectPropertyList;
    }

    /**
     * Leaves project and domclustId null, so getFilepath returns this path without asking the
     * facade.
     */
    ApplicationPropertyExporter(final String filepath, final List projectPropertyList) {
        this.filepath = filepath;
        this.projectPropertyList  = projectPropertyList;
    }

    /**
     * <p>
     * Get formated project property.
     * </p>
     * 
     * @return formated project property
     * @see cgdp.recog.util.FileExporter#getContents()
     */
    protected String getContents() {

        StringBuffer contentsBuffer = new StringBuffer();

        for (final Iterator it = this.projectPropertyList.iterator(); it
                .hasNext();) {

            final ApplicationProperty projectProperty = (ApplicationProperty) it
                    .next();
            // An entry with category "GCV", key "GCVShowCore" and value "true" becomes GCV, tab,
            // GCVShowCore, tab, true, then the line separator; a tab inside any part would give
            // the importer more than three items, and it would drop the line.
            contentsBuffer.append(projectProperty.getCategory()).append(
                    DELIMITER);
            contentsBuffer.append(projectProperty.getKey()).append(DELIMITER);
            contentsBuffer.append(projectProperty.getValue()).append(
                    FileUtil.LINE_SEPARETOR);
        }

        return contentsBuffer.toString();
    }

    /**
     * <p>
     * Get exported filepath.
     * </p>
     * 
     * @return exported filepath
     * @see cgdp.recog.util.FileExporter#getFilepath()
     */
    protected String getFilepath() {
        if (this.filepath != null) {
            return this.filepath;
        }
        return ApplicationPropertyFacade.getPropertyFilepath(this.project, this.domclustId);
    }
}
