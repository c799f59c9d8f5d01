/*
 * Reads a hierarchical-clustering result file whose parameter lines carry run settings and whose
 * data section starts at a line beginning with "UPGMA". FileImporter drives the line handling;
 * this class supplies the parameter and header hooks and keeps each recognized parameter value in
 * its own field. setParameter asks ServerStatus to classify a line and extract its value, then
 * stores that value through the matching setter. Tree text goes to treeParser, whose nodes are
 * ClusterNode objects from the tree package carrying id, name and distance.
 */
package cgdp.recog.hcluster;

import cgdp.recog.tree.Node;
import cgdp.recog.tree.TreeParser;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.ServerStatus;

/**
 * This is the import class for the Hierarchical clustering.
 *
 */
abstract class AbstractHClustImporter extends FileImporter implements
        HClustImporter {

    /**
     * The first tag name of UPGMA clustering.
     */
    protected static final String TITLE_HEADER_UPGMA = "UPGMA";

    /** The file path */
    private String filepath;

    /**
     * @return Returns the file path
     */
    protected String getFilepath() {
	return filepath;
    }

    /** The tree parser */
    protected TreeParser treeParser;

    /**
     * The filepath
     */
    protected AbstractHClustImporter (String filepath) {
	this.filepath = filepath;
	// The format is declared to have no header but a parameter section, and these flags are handed
	// to FileImporter while the object is being built.
	setExistHeader (false);
	setExistParameter (true);

	// Overriding createNode makes every node this parser builds a tree-package ClusterNode, so
	// each one carries the distance stored by setDist.
	treeParser = new TreeParser() {
	    protected Node createNode (int id, String name, double d) {
		cgdp.recog.hcluster.tree.ClusterNode node =
		    new cgdp.recog.hcluster.tree.ClusterNode();

		node.setId (id);
		node.setName (name);
		node.setDist (d);

		return node;
	    }
	};
    }
    
    /**
     * The parmeter section always exist in this format
     */
    protected boolean setParameter (String line) {
	// Lines that ServerStatus does not classify as parameters are rejected at once. The tests
	// below run in order, and the first match stores its value and returns true, so a line
	// matching two kinds is stored only under the earlier one.
	if (!ServerStatus.isParameter (line))
	    return false;
	
	if (ServerStatus.isFormatVer (line)) {
	    this.setVersion( ServerStatus.getFormatVer(line) );
	    return true;
	}
	else if ( ServerStatus.isClusterId (line) ) {
	    this.setPhpatId( ServerStatus.getClusterId(line) );
	    return true;
	}
	else if ( ServerStatus.isDomClustId (line) ) {
	    this.setDomClustId( ServerStatus.getDomClustId(line) );
	    return true;
	}
	else if ( ServerStatus.isExecServer (line) ) {
	    this.setExecServer (ServerStatus.getExecServer(line));
	    return true;
	}
	else if ( ServerStatus.isExecPort (line) ) {
	    this.setExecPort (ServerStatus.getExecPort(line));
	    return true;
	}
	else if ( ServerStatus.isQuery (line) ) {
	    this.setQuery (ServerStatus.getQuery(line));
	    return true;
	}
	else if ( ServerStatus.isClusterViewId (line) ) {
	    this.setClusterViewId (ServerStatus.getClusterViewId(line));
	    return true;
	}
	else if ( ServerStatus.isNClusters (line) ) {
	    this.setNCluster (ServerStatus.getNClusters(line));
	    return true;
	}
	else if ( ServerStatus.isNClustersDom (line) ) {
	    this.setNClusterDom (ServerStatus.getNClustersDom(line));
	    return true;
	} else if (ServerStatus.isTargetFilteredClusterList(line)) {
		this.setTargetFilteredClusterList(ServerStatus.getTargetFilteredClusterList(line));
		return true;
	} else if( ServerStatus.isModifiedCluster(line)){
		// This parameter carries no value: its presence alone sets the flag, which otherwise stays
		// false.
		this.setForModifiedCluster(true);
		return true;
	}

	// A parameter line of a kind not listed above is reported as unhandled.
	return false;
    }
    
    /**
     * Checks whether the line is a header line of the data section.
     */
    protected boolean isHeaderLine (String line) {
	// The prefix test is case-sensitive, so a line starting with "upgma" does not start the data
	// section.
	return line.startsWith (TITLE_HEADER_UPGMA);
    }
    
    /**
     * Do notthing
     */
    protected void parseHeaderLine (String line) {
	// Nothing to do;
    }

    // Each data field
    private String version;
    /**
     * Like version, each field below keeps null, false or its initializer until setParameter meets
     * the matching line.
     */
    private String phpatId;
    private String domClustId;
    /**
     * -1 marks a count that no parameter line has set.
     */
    private int nCluster=-1;
    private int nClusterDom=-1;
    private String execServer;
    /**
     * Stays 80 unless an ExecPort parameter line gives another port.
     */
    private int execPort=80;
    private String query;
    private String clusterViewId;
    private boolean targetFilteredClusterList;
    private boolean forModifiedCluster;
    
    /**
     * Set the current version number in this file format
     */
    public void setVersion (String version) {
	this.version = version;
    }
    
    /**
     * @return The version field 
     */
    public String getVersion() {
	return version;
    }
    
    /**
     * @return The phpatId field 
     */
    public String getPhpatId() {
	return phpatId;
    }
    
    /**
     * Private, so this id can only come from a parameter line through setParameter.
     */
    private void setPhpatId (String phpatId) {
	this.phpatId = phpatId;
    }
    
    public String getDomClustId() {
	return domClustId;
    }
    
    public void setDomClustId (String domClustId) {
	this.domClustId = domClustId;
    }
    
    private void setNCluster (int nCluster) {
	this.nCluster = nCluster;
    }
    /**
     * @return The nClusterDom field 
     */
    public int getNClusterDom() {
	return nClusterDom;
    }
    
    public void setNClusterDom (int nClusterDom) {
	this.nClusterDom = nClusterDom;
    }
    
    /**
     * @return The nCluster field 
     */
    private int getNCluster() {
	return nCluster;
    }
    
    public String getQuery() {
	return query;
    }
    
    public void setQuery (String query) {
	this.query = query;
    }
    
    public String getExecServer () {
	return execServer;
    }
    
    public void setExecServer (String execServer) {
	this.execServer = execServer;
    }
    
    public int getExecPort () {
	return execPort;
    }
    
    public void setExecPort (int execPort) {
	this.execPort = execPort;
    }
    
    public String getClusterViewId() {
	return clusterViewId;
    }

    public void setClusterViewId (String clusterViewId) {
	this.clusterViewId = clusterViewId;
    }
    
    public boolean isTargetFilteredClusterList() {
		return targetFilteredClusterList;
	}
    
    public void setTargetFilteredClusterList(boolean targetFilteredClusterList) {
    	this.targetFilteredClusterList = targetFilteredClusterList;
    }
    
    public boolean isForModifiedCluster() {
    	return forModifiedCluster;
    }
    
    public void setForModifiedCluster(boolean forModifiedCluster) {
    	this.forModifiedCluster = forModifiedCluster;
    }
    

}
