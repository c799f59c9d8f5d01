/*
 * Reads a tab-keyed text file of set conditions line by line and builds a list of GeneSetCondition
 * or ClusterSetCondition objects, each holding one or more ElementSetGroup objects. parseDataLine
 * works as a small state machine. A #SetType line starts a new condition in the setCondition
 * field, an ElementSetGroup line starts a new group in elementSetGroup, and the keyed lines that
 * follow fill in whichever of the two is current. A "//" line attaches the current group to the
 * condition, and a "////" line attaches the last group and then appends the condition to
 * setConditionList.
 */
package cgdp.recog.set;

import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Import SetConditionGroup. <br>
 * Format<br>
 * #SetType[int] <br>
 * #Name[String] <br>
 * #NoMatchColor <br>
 * #Combination[boolean] <br>
 *  ElementSetGroup <br>
 * #Color <br>
 * #ActiveColor[boolean] <br>
 * #ActiveFilter[boolean] <br>
 * #ElementSet[String,...] <br>
 * #ElementSetNot[String,...] <br>
 * // <br>
 *  ElementSetGroup <br>
 * #Color <br>
 * #ActiveColor[boolean] <br>
 * #ActiveFilter[boolean] <br>
 * #ElementSet[String,...] <br>
 * #ElementSetNot[String,...] <br>
 * ////<br>
 * #SetType[int] <br>
 * #Name[String] <br>
 * #NoMatchColor <br>
 * #Combination[boolean] <br>
 *  ElementSetGroup <br>
 * #Color <br>
 * #ActiveColor[boolean] <br>
 * #ActiveFilter[boolean] <br>
 * #ElementSet[String,...] <br>
 * #ElementSetNot[String,...] <br>
 * // <br>
 *  ElementSetGroup <br>
 * #Color <br>
 * #ActiveColor[boolean] <br>
 * #ActiveFilter[boolean] <br>
 * #ElementSet[String,...] <br>
 * #ElementSetNot[String,...] <br>
 * ////<br>
 */
class SetConditionGroupImporter extends FileImporter {
    private static final String TITLE_SET_CONDITION = "SetCondition";
    private static final String TITLE_ELEMENT_SET_GROUP = "ElementSetGroup";

    private static final String KEY_SET_TYPE = "#SetType";
    private static final String KEY_NAME = "#Name";
    private static final String KEY_NO_MATCH_COLOR = "#NoMatchColor";
    private static final String KEY_SYNC_ENABLE = "#SyncEnable";
    private static final String KEY_COMBINATION = "#Combination";
    private static final String KEY_COLOR = "#Color";
    private static final String KEY_ACTIVE_COLOR = "#ActiveColor";
    private static final String KEY_ACTIVE_FILTER = "#ActiveFilter";
    private static final String KEY_ELEMENT_SET = "#ElementSet";
    private static final String KEY_ELEMENT_SET_NOT_CONDITION = "#ElementSetNot";

    private static final String DELIMTER = "\t";
    private static final String DELIMTER_ELEMENT_SET = ",";
    
    private static final String SEP_SET_CONDITION = "////";
    private static final String SEP_ELEMENT_SET_GROUP = "//";

    private String filepath;

    /**
     * Name-to-set lookups taken from the two facades when the importer is built; getElementSetList
     * searches the gene map first, so a name present in both resolves to the gene set.
     */
    private Map geneSetMap;
    private Map clusterSetMap;
    /**
     * Completed conditions in file order; a condition is added only when its "////" line is read,
     * so one left without that line at the end of the file is not returned.
     */
    private List setConditionList = new ArrayList();

    /**
     * Condition and group currently being filled; they persist across calls to parseDataLine, so
     * lines for a condition must follow its #SetType line and group lines must follow an
     * ElementSetGroup line.
     */
    private SetCondition setCondition;
    private ElementSetGroup elementSetGroup;

    SetConditionGroupImporter(String filepath) {
        this.filepath = filepath;
        this.geneSetMap = GeneSetFacade.createNameElementSetMap();
        this.clusterSetMap = ClusterSetFacade.createNameElementSetMap();
        // The file is marked as having no header line, so every key line, including the first
        // #SetType, is handled by parseDataLine.
        setExistHeader(false);
    }

    protected String getFilepath() {
        return this.filepath;
    }

    /* (non-Javadoc)
     * @see cgdp.recog.util.FileImporter#parseHeaderLine(java.lang.String)
     */
    protected void parseHeaderLine(String line) {
    }

    /* (non-Javadoc)
     * @see cgdp.recog.util.FileImporter#parseDataLine(int, java.lang.String)
     */
    protected void parseDataLine(int lineno, String line) {
        // Keys are matched by prefix and tested in this order, so the first matching branch wins;
        // the two separator lines below are matched exactly instead.
        if(line.startsWith(KEY_SET_TYPE)) {
            // A new condition replaces the current one; for example "#SetType\t1" yields the value
            // "1", which is parsed and passed to createSetCondition.
            this.setCondition = createSetCondition(Integer.parseInt(getValue(KEY_SET_TYPE, line)));
        } else if(line.startsWith(KEY_NAME)) {
            String name = getValue(KEY_NAME, line);
            this.setCondition.setName(name);
        } else if(line.startsWith(KEY_NO_MATCH_COLOR)) {
            Color noMatchColor = ColorUtil.str2Color(getValue(KEY_NO_MATCH_COLOR, line));
            this.setCondition.setNoMatchColor(noMatchColor);
        } else if(line.startsWith(KEY_SYNC_ENABLE)) {
            // Any #SyncEnable line turns sync off; the text after the key is not read.
            this.setCondition.setSyncEnable(false);
        } else if(line.startsWith(KEY_COMBINATION)){
            // Boolean(String) is true only for "true" in any letter case; any other text,
            // including an empty value, gives false.
            boolean combination = new Boolean(getValue(KEY_COMBINATION, line)).booleanValue();
            this.setCondition.setCombination(combination);
        } else if(line.startsWith(TITLE_ELEMENT_SET_GROUP)){
            // Starts a fresh group; the previous group is kept by the condition only if a
            // separator line already added it.
            this.elementSetGroup = new ElementSetGroup();
        } else if(line.startsWith(KEY_COLOR)){
            Color color = ColorUtil.str2Color(getValue(KEY_COLOR, line));
            this.elementSetGroup.setColor(color);
        } else if(line.startsWith(KEY_ACTIVE_COLOR)){
            boolean colorActive = new Boolean(getValue(KEY_ACTIVE_COLOR, line)).booleanValue();
            this.elementSetGroup.setColorActive(colorActive);
        } else if(line.startsWith(KEY_ACTIVE_FILTER)){
            boolean filterActive = new Boolean(getValue(KEY_ACTIVE_FILTER, line)).booleanValue();
            this.elementSetGroup.setFilterActive(filterActive);
        } else if(line.startsWith(KEY_ELEMENT_SET_NOT_CONDITION)){
            Vector notCondList = StringTool.splitString(getValue(KEY_ELEMENT_SET_NOT_CONDITION, line), DELIMTER_ELEMENT_SET);
            // Flags apply by position to the group's sets, so the #ElementSet line must come
            // first; if the counts differ, for example three sets and two flags, the whole line is
            // ignored and no flag is set.
            if(notCondList.size() == this.elementSetGroup.getElementSetCount()) {
                int i=0;
                Iterator itr = this.elementSetGroup.getElementSetList().iterator();
                while(itr.hasNext()) {
                    AbstractElementSet set = (AbstractElementSet)itr.next();
                    boolean notCond = new Boolean((String)notCondList.get(i)).booleanValue();
                    this.elementSetGroup.setNotMap(set, notCond);
                    i++;
                }
            }
        } else if(line.startsWith(KEY_ELEMENT_SET)){
            // Example: "#ElementSet\tA,B" splits into the names A and B, and each is resolved to a
            // set object in the same order.
            Vector elementSetNameList = StringTool.splitString(getValue(KEY_ELEMENT_SET, line), DELIMTER_ELEMENT_SET);
            List elementSetList = getElementSetList(elementSetNameList);
            this.elementSetGroup.setElementSetList(elementSetList);
        } else if(line.equals(SEP_ELEMENT_SET_GROUP)){
            // Closes a group inside a condition; the last group of a condition has no "//" of its
            // own and is added by the "////" branch instead.
            this.setCondition.addElementSetGroup(this.elementSetGroup);
        } else if(line.equals(SEP_SET_CONDITION)){
            this.setCondition.addElementSetGroup(this.elementSetGroup);
            this.setConditionList.add(this.setCondition);
            return;
        }
    }
    
    private String getValue(String key, String line) {
        // Drops the key and the one character after it, which is the tab delimiter. For the key
        // "#Name" and the line "#Name\tFoo" it returns "Foo". A line that holds only the key
        // throws StringIndexOutOfBoundsException.
        return line.substring(key.length() + 1);
    }

    /**
     * Picks the condition class from the type through SetType and stores the type on the new
     * condition.
     */
    private SetCondition createSetCondition(int setType) {
        SetCondition setCondition = null;
        if(SetType.isGeneSet(setType)) {
            setCondition = new GeneSetCondition();
        } else if(SetType.isClusterSet(setType)) {
            setCondition = new ClusterSetCondition();
        }
        setCondition.setSetType(setType);
        return setCondition;
    }

    /**
     * Returns exactly one set per name, in input order. A known name yields the shared set from
     * the maps. An unknown name yields a new GeneSet or ClusterSet carrying only that name, chosen
     * by the current condition's type.
     */
    private List getElementSetList(Collection nameList) {
        List list = new ArrayList();
        Iterator itr = nameList.iterator();
        while(itr.hasNext()) {
            String name = (String)itr.next();
            
            AbstractElementSet set = (AbstractElementSet)geneSetMap.get(name);
            if(set == null) {
                set = (AbstractElementSet)clusterSetMap.get(name);
            }
            
            if(set != null) {
                // Elements are loaded from the matching facade only when the set has none yet, and
                // they are stored on the shared set, so later lookups of the same name skip the
                // import.
                if(!set.isExistElement()) {
                    if(set.isGeneSet()) {
                        set.setElementList(GeneSetFacade.getInstance().importElementList(set));
                    } else if(set.isClusterSet()) {
                        set.setElementList(ClusterSetFacade.getInstance().importElementList(set));
                    }
                }
                list.add(set);
            } else {
                if(this.setCondition.isGeneSet()) {
                    GeneSet gSet = new GeneSet();
                    gSet.setName(name);
                    list.add(gSet);
                } else {
                    ClusterSet cSet = new ClusterSet();
                    cSet.setName(name);
                    list.add(cSet);
                }
            }
        }
        return list;
    }

    /**
     * Returns the live list, which grows as lines are parsed, so it is complete only once every
     * line has been passed to parseDataLine.
     */
    public List getSetConditionList() {
        return this.setConditionList;
    }
}
