package cgdp.recog.url;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a URL of external database using by gene.
 * 
 */
public class GeneUrl {
	
    /**
     * The prefix for a temporary place holder for merging.
     */
    public static final String PLACEHOLDER_PREFIX = "#";
    
	/**
     * The place holder of execution server url.
     */
	public static final String PH_EXEC_SERVER = "#exec_dclst_url";

    /**
     * The name of the MBGD Gene Annotation URL.
     */
	private static final String NAME_MBGD_GENE_ANNOTATION = "MBGD Gene Information";

    /**
     * The name of the MBGD Cluster Annotation URL.
     */
	private static final String NAME_MBGD_CLUSTER_ANNOTATION = "MBGD Cluster Information";    
	
    /**
     * The delimiter of keys.
     */
	static final String DELIMITER_KEY = ";";

    /**
     * The name of the URL.
     */
	private String name;

    /**
     * The URL template.
     */
	private String urlTemplate;

    /**
     * The list of keys.
     */    
	private List keyList = new ArrayList();

    /**
     * If it is true, this is the default.
     */
	private boolean def;

	/**
	 * Constructs a new instance.
	 */
	public GeneUrl() {
	}
    /**
     * Constructs a new instance.
     * 
     * @param name The name of the URL.
     * @param urlTemplate The URL template.
     * @param keyList The list of keys.
     * @param def If it is true, this is the default.
     */
	public GeneUrl(String name, String urlTemplate, List keyList, boolean def) {
		super();
		setName(name);
		setUrlTemplate(urlTemplate);
		setKeyList(keyList);
		setDef(def);
	}

    /**
     * Gets name.
     *
     * @return Returns the name. 
     */
	public String getName() {
		return name;
	}

    /**
     * Sets name.
     *
     * @param name The name to set. 
     */
	public void setName(String name) {
		this.name = name;
	}

    /**
     * Gets urlTemplate.
     *
     * @return Returns the urlTemplate. 
     */
	public String getUrlTemplate() {
		return urlTemplate;
	}

    /**
     * Sets urlTemplate.
     *
     * @param urlTemplate The urlTemplate to set. 
     */
	public void setUrlTemplate(String urlTemplate) {
		this.urlTemplate = urlTemplate;
	}

    /**
     * Returns the URL using the URL template and the keys.
     * 
     * @param values The keys.
     * @return The URL.
     */
    public String getUrl(List values) {
        // replaceAll treats both the placeholder and the replacement as regex patterns, so a "$"
        // or "\" in the replacement text is read specially.
        String url = getUrlTemplate().replaceAll(PH_EXEC_SERVER,
                AccessServer.getInstance().getServerUrlWithoutHttp());
        
        int count = 1;
        
        // Values fill "#1", "#2", ... in list order, so the list order must match the key order.
        for (Object value : values) {
            String replaceString = String.valueOf(value);
            // Replacement is by plain substring, so "#1" also matches the start of "#10"; with ten
            // or more values "#10" gets the first value followed by "0".
            url = url.replaceAll(GeneUrl.PLACEHOLDER_PREFIX + count,
                    replaceString);
            count++;
        }
        
        return url;
    }    
    
    /**
     * Returns true if the number of place holders in the URL template equals the key size.
     * 
     * @return If it is true, the place holder size is equals the key size.
     */
    boolean validatePlaceHolder() {
        int count = 0;
        // Placeholders are counted from "#1" upward and counting stops at the first number missing
        // from the template, e.g. "#1 #3" counts as 1.
        while (true) {
            String placeHolder = PLACEHOLDER_PREFIX + (count + 1);
            if (getUrlTemplate().indexOf(placeHolder) == -1) {
                break;
            }
            count++;
        }
    
        // The template is valid only when its run of consecutive placeholders matches the number
        // of keys exactly.
        return getKeySize() == count;
    }
    
    /**
     * Gets keyList.
     *
     * @return Returns the keyList. 
     */
	public List getKeyList() {
		return keyList;
	}
	
    /**
     * Returns the size of the key list.
     * 
     * @return The size of the key list.
     */
    public int getKeySize() {
        return keyList.size();
    }
	
	/**
     * Returns the list of the names of the key list.
     * 
     * @return The list of the names of the key list.
     */
	private List getKeyNameList() {
	    List nameList = new ArrayList();
	    
	    for (Iterator i = getKeyList().iterator(); i.hasNext();) {
            AbstractInfoTitle keyTitle = (AbstractInfoTitle) i.next();
            
            nameList.add(keyTitle.getName());
        }
	    
	    return nameList;
	}
	
    /**
     * Returns the key String.
     * 
     * @return The key String.
     */
    public String getKeyString() {
        List keyStringList = new ArrayList();
        
        for (Iterator i = getKeyList().iterator(); i.hasNext();) {
            AbstractInfoTitle keyTitle = (AbstractInfoTitle) i.next();
            keyStringList.add(keyTitle.getKey());
        }
        
        // Key, class and key-name strings all use the same ";" delimiter and key-list order, so
        // the positions in each string line up.
        return StringTool.conbineStrList(keyStringList, DELIMITER_KEY);
    }    
	
    /**
     * Returns the class String.
     * 
     * @return The class String.
     */
    public String getClsString() {
        List clsStringList = new ArrayList();
        
        for (Iterator i = getKeyList().iterator(); i.hasNext();) {
            AbstractInfoTitle keyTitle = (AbstractInfoTitle) i.next();
            clsStringList.add(String.valueOf(keyTitle.getCls()));
        }
        
        return StringTool.conbineStrList(clsStringList, DELIMITER_KEY);
    }    	
	
    /**
     * Returns the key name String.
     * 
     * @return The key name String.
     */
    public String getKeyNameString() {
        return StringTool.conbineStrList(getKeyNameList(), DELIMITER_KEY);
    }    
	
    /**
     * Sets keyList.
     *
     * @param keyList The keyList to set. 
     */
    public void setKeyList(List keyList) {
    	// The list is stored as given, not copied, so later changes to it also change this URL.
    	this.keyList = keyList;
    }
    
    /**
     * Adds the key to the key list.
     * 
     * @param key The key to add.
     */
    public void addKey(AbstractInfoTitle key) {
        keyList.add(key);
    }

    /**
     * Returns defalut.
     *
     * @return defalut. 
     */
	public boolean isDef() {
		return def;
	}

    /**
     * Sets defalut.
     *
     * @param def The defalut to set. 
     */
	public void setDef(boolean def) {
		this.def = def;
	}

    /**
     * Returns true if the URL is the MBGD gene annotation URL.
     * 
     * @return If it is true, the URL is the MBGD gene annotation URL.
     */
    public boolean isMBGDGeneAnnotationUrl() {
        // These checks call getName without a null check, so they throw when the name is unset.
        return getName().equals(NAME_MBGD_GENE_ANNOTATION);
    }    
    
    /**
     * Returns true if the URL is the MBGD cluster annotation URL.
     * 
     * @return If it is true, the URL is the MBGD cluster annotation URL.
     */
    public boolean isMBGDClusterAnnotation() {
        return getName().equals(NAME_MBGD_CLUSTER_ANNOTATION);
    }    
	
    /**
     * Returns whether this and the target GeneUrl are the same (equals names).
     * 
     * @param target The target GeneUrl.
     * @return If it is true, this and the target GeneUrl are the same.
     */
    public boolean equalsGeneUrl(GeneUrl target) {
        return getName().equals(target.getName());
    }
    
    /**
     * Copies the target gene URL to this.
     * 
     * @param target The target gene URL.
     */
    public void copy(GeneUrl target) {
    	setName(target.getName());
    	setUrlTemplate(target.getUrlTemplate());
    	setDef(target.isDef());
    	// The key list is shared with the target rather than copied.
    	setKeyList(target.getKeyList());    	
    }
}
