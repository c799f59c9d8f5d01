/*
 * Maps locus tag to Gene for one organism, filled by read methods that each run a GeneImporter.
 * Unless serverOnly is set, reads use the project gene file when it exists as a regular file, and
 * otherwise fall back to the importer's default path, or to the global gene data file in
 * serverOnly mode. Genes are stored under their locus tag, so a later record with the same tag
 * replaces an earlier one. Reads add to the existing contents without clearing them.
 */
package cgdp.recog.data;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GeneTbl extends HashMap {

    private static final ApplicationLogger logger = new ApplicationLogger(GeneTbl.class);
    
    private Organism organism;

    /**
     * Passed to GeneImporter as its locus tag filter; both public constructors leave it null, so
     * every gene is loaded.
     */
    private String geneName;
    private boolean serverOnly = false; 
    
    public GeneTbl(String organismCode) {
        this.organism = OrganismUtil.getOrganism(organismCode);
    }
    
    public GeneTbl(Organism organism) {
        this(organism, null);
    }
    
    private GeneTbl(Organism organism, String geneName) {
        this.organism = organism;
        this.geneName = geneName;
    }

    /**
     * Returns the first gene the importer finds for the locus, or null when CollectionUtil.isNull
     * reports no result. The project file is checked first and then the importer's default path. A
     * null locus disables filtering, so the first record of the file is returned.
     */
    public static Gene readOneGene(String organismCode, String locus) throws Exception {
        String filepath = DataManager.getProjectGeneFilePath(organismCode);
        if (new File(filepath).isFile()) {
            GeneImporter imp = new GeneImporter(organismCode, locus);
            imp.setFilepath(filepath);
            imp.execute();
            List list = imp.getGeneList();
            return CollectionUtil.isNull(list)? null: (Gene)list.get(0);
        }

        GeneImporter imp = new GeneImporter(organismCode, locus);
        imp.execute();

        List list = imp.getGeneList();
    
        return CollectionUtil.isNull(list)? null: (Gene)list.get(0);
    }

    /**
     * The project file is only considered when serverOnly is false; once it is read, the method
     * returns without touching any other source.
     */
    public void read() throws Exception {
        if (isServerOnly() == false) {
            String filepath = DataManager.getProjectGeneFilePath(organism.getOrganismCode());
            if (new File(filepath).isFile()) {
                read(filepath);
                return;
            }
        }
        
        GeneImporter imp = new GeneImporter(organism.getOrganismCode(), this.geneName);
        if (isServerOnly()) { // the importer's own path prefers the project file (mapped genes)
            imp.setFilepath(DataManager.getGlobalGeneDatDir() + organism.getOrganismCode() + DataManager.DATA_EXTENSION);
        }
        imp.execute();

        for (Iterator it = imp.getGeneList().iterator(); it.hasNext(); ) {
            Gene gene = (Gene)it.next();
            put(gene.getLocusTag(), gene);
        }
    }

    /**
     * Reads the given path directly, ignoring serverOnly and the project-file check.
     */
    public void read(String filepath) throws Exception {
        GeneImporter imp = new GeneImporter(organism.getOrganismCode(), this.geneName);
        imp.setFilepath(filepath);
        imp.execute();

        for (Iterator it = imp.getGeneList().iterator(); it.hasNext(); ) {
            Gene gene = (Gene)it.next();
            put(gene.getLocusTag(), gene);
        }
    }
    
    /**
     * Uses the same source selection as read(), but copies only the given columns. loadFields
     * should include "name", since otherwise no Gene gets a locus tag and all of them are stored
     * under the same unset key.
     */
    public void read(Set loadFields) throws Exception {
        if (isServerOnly() == false) {
            String filepath = DataManager.getProjectGeneFilePath(organism.getOrganismCode());
            if (new File(filepath).isFile()) {
                GeneImporter imp = new GeneImporter(organism.getOrganismCode(), this.geneName);
                imp.setFilepath(filepath);
                imp.setLoadFields(loadFields);
                imp.execute();

                for (Iterator it = imp.getGeneList().iterator(); it.hasNext(); ) {
                    Gene gene = (Gene)it.next();
                    put(gene.getLocusTag(), gene);
                }

                return;
            }
        }
        
        GeneImporter imp = new GeneImporter(organism.getOrganismCode(), this.geneName);
        if (isServerOnly()) { // the importer's own path prefers the project file (mapped genes)
            imp.setFilepath(DataManager.getGlobalGeneDatDir() + organism.getOrganismCode() + DataManager.DATA_EXTENSION);
        }
        imp.setLoadFields(loadFields);
        imp.execute();

        for (Iterator it = imp.getGeneList().iterator(); it.hasNext(); ) {
            Gene gene = (Gene)it.next();
            put(gene.getLocusTag(), gene);
        }
    }    
    
    /**
     * Keeps the genes whose isRNA is true, in HashMap iteration order, which does not follow file
     * order.
     */
    public List getRNAList() {
        List list = new ArrayList();
        for (Iterator it = values().iterator(); it.hasNext(); ) {
            Gene gene = (Gene)it.next();
            if (gene.isRNA())
                list.add(gene);
        }
        return list;
    }
    
    /**
     * Must be set before a read call to change which file is used.
     */
    public void setServerOnly(boolean serverOnly) {
        this.serverOnly = serverOnly;
    }
    
    public boolean isServerOnly() {
        return this.serverOnly;
    }
}
