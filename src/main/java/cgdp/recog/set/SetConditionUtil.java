package cgdp.recog.set;

import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides the method for SetCondition. <br>
 */
public class SetConditionUtil {
    /**
     * Creates default name for SetCondition.
     * @param scName base name
     * @param setType set type
     * @param setConditionGroup group whose set names are checked
     * @return default name string
     */
    public static String createDefaultName(String scName, int setType, SetConditionGroup setConditionGroup) {
        // Suffixes start at 1: if "Base" and "Base-1" are taken, the result is "Base-2".
        int count = 1;
        String name = scName;
        while(setConditionGroup.containsSetName(setType, name)) {
            name = scName + "-" + count++;
        }
        return name;
    }

    /**
     * Creates set name string.
     * @param setConditionList target list that contains the SetCondition object.
     * @return name string of all set conditions name. <br>
     * ex)Gene Combination 1,Gene Combination 2
     */
    public static String createSetNameString(Collection setConditionList) {
        List list = new ArrayList();
        Iterator itr = setConditionList.iterator();
        while(itr.hasNext()) {
            SetCondition setCondition = (SetCondition)itr.next();
            list.add(setCondition.getName());
        }
        // Names are joined in the collection's iteration order.
        return StringTool.conbineStrList(list, ",");
    }
    
    /**
     * Creates SetCondition name Set.
     * @param setConditionC target list that contains the SetCondition object.
     * @return name Set of all set conditions name. <br>
     */
    public static Set createSetNameSet(Collection setConditionC) {
        // Duplicate names collapse; order is not kept.
        Set nameSet = new HashSet();
        Iterator itr = setConditionC.iterator();
        while(itr.hasNext()) {
            SetCondition setCondition = (SetCondition)itr.next();
            nameSet.add(setCondition.getName());
        }
        return nameSet;
    }

    /**
     * @param setType
     * @param setConditionGroup
     * @return default name of SetCondition.
     */
    public static String getDefaultName(int setType, SetConditionGroup setConditionGroup) {
        // Only conditions of the same set type are checked, so gene and cluster names are numbered
        // independently.
        Set nameSet = SetConditionUtil.createSetNameSet(setConditionGroup.getSetConditionList(setType));
        int i = 1;
        String prefix;
        if(SetType.isGeneSet(setType)) {
            prefix = "Gene Combination ";
        } else {
            prefix = "Cluster Combination ";
        }
        // Picks the lowest free number: with "Gene Combination 1" and "3" taken, the result is
        // "Gene Combination 2".
        String name = prefix + i;
        while(true) {
            name = prefix + i;
            if(nameSet.contains(name)) {
                i++;
            } else {
                break;
            }
        }
        return name;
    }
}
