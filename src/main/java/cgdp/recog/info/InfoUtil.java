/*
 * Static helpers that gather, filter and convert collections of info titles. Each method walks its
 * input once, casting every element to AbstractInfo or AbstractInfoTitle, and returns a new list,
 * set, map or string without changing the input. Methods that return a Set, and the two that
 * gather titles from infos, drop duplicates as decided by the titles' equals and hashCode.
 */
package cgdp.recog.info;

import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoUtil {

    /**
     * Merges the title sets of every info into a HashSet, so a title shared by several infos
     * appears once; the returned list follows the hash set's order, not the input's.
     */
    static List extractInfoTitleList(List infoList) {
        Set infoTitleSet = new HashSet();
        for (Iterator ite = infoList.iterator(); ite.hasNext();) {
            AbstractInfo info = (AbstractInfo) ite.next();
            infoTitleSet.addAll(info.getTitleSet());
        }
        return new ArrayList(infoTitleSet);
    }

    public static List getInfoTitleList(Collection infoList) {
        Set infoTitleSet = new HashSet();
        for (Iterator ite = infoList.iterator(); ite.hasNext();) {
            AbstractInfo info = (AbstractInfo) ite.next();
            infoTitleSet.addAll(info.getTitleSet());
        }
        List titleList = new ArrayList(infoTitleSet);
        // Sorting with InfoTitleComparator gives a repeatable order that the hash set alone would
        // not.
        Collections.sort(titleList, new InfoTitleComparator());
        return titleList;
    }

    /**
     * Matches type codes such as InfoType.NUMERIC exactly and keeps the input's order.
     */
    public static List filterByType(List infoTitleList, int type) {
        List filteredInfoTitleList = new ArrayList();
        for (Iterator ite = infoTitleList.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            if (infoTitle.getType() == type) {
                filteredInfoTitleList.add(infoTitle);
            }
        }
        return filteredInfoTitleList;
    }

    public static Set getInfoTitleNameSet(Collection infoTitleCollection) {
        Set nameSet = new HashSet();
        for (Iterator ite = infoTitleCollection.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            nameSet.add(infoTitle.getName());
        }
        return nameSet;
    }

    public static List getInfoTitleNameList(Collection infoTitleCollection) {
        List nameList = new ArrayList();
        for (Iterator ite = infoTitleCollection.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            nameList.add(infoTitle.getName());
        }
        return nameList;
    }

    /**
     * Collects every title whose equalsKey accepts the key; an empty set means there was no match.
     */
    public static Set getInfoTitle(String key, Collection infoTitleCollection) {
        Set keyInfoTitleSet = new HashSet();
        for (Iterator ite = infoTitleCollection.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            if (infoTitle.equalsKey(key)) {
                keyInfoTitleSet.add(infoTitle);
            }
        }
        return keyInfoTitleSet;
    }

    /**
     * When two titles share a key, the later one in the list replaces the earlier one in the map.
     */
    public static Map createKeyInfoTitleMap(List infoTitleList) {
        Map keyInfoTitleMap = new HashMap();
        for (Iterator ite = infoTitleList.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = ((AbstractInfoTitle) ite.next());
            keyInfoTitleMap.put(infoTitle.getKey(), infoTitle);
        }
        return keyInfoTitleMap;
    }

    public static Set filterByCategory(Collection infoTitleCol, int category) {
        Set categoryInfoTitles = new HashSet();
        for (Iterator ite = infoTitleCol.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            if (infoTitle.getCategory() == category) {
                categoryInfoTitles.add(infoTitle);
            }
        }
        return categoryInfoTitles;
    }

    /**
     * Passes the names, in the collection's iteration order, to StringTool.conbineStrList with a
     * comma separator.
     */
    public static String createInfoTitleNameString(Collection infoTitles) {
        List nameList = new ArrayList();
        for (Iterator ite = infoTitles.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            nameList.add(infoTitle.getName());
        }
        return StringTool.conbineStrList(nameList, ",");
    }

    /**
     * Follows the same pattern as filterByType but tests getCls and returns a list in input order;
     * filterByCategory, by contrast, returns an unordered set.
     */
    public static List fitlerInfoTitleListByCls(Collection infoTitleCol, int cls) {
        List clsInfoTitleList = new ArrayList();
        for (Iterator ite = infoTitleCol.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            if (infoTitle.getCls() == cls) {
                clsInfoTitleList.add(infoTitle);
            }
        }
        return clsInfoTitleList;
    }

    public static List extractUserInfoTitleList(Collection infoTitleCol) {
        List userInfoTitleList = new ArrayList();
        for (Iterator ite = infoTitleCol.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            // Keeps titles whose location is neither Global nor System and that report isEditable;
            // a title with a null location name throws, since isNameGlobal calls equals on it.
            if (!LocationType.isNameGlobal(infoTitle.getLocationName())
                    && !LocationType.isNameSystem(infoTitle.getLocationName())
                    && infoTitle.isEditable()) {
                userInfoTitleList.add(infoTitle);
            }
        }
        return userInfoTitleList;
    }

    public static List getServerInfoTitleList(Collection infoTitleCol) {
        List serverTitleList = new ArrayList();
        for (Iterator ite = infoTitleCol.iterator(); ite.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle) ite.next();
            if (LocationType.isNameServer(infoTitle.getLocationName())) {
                serverTitleList.add(infoTitle);
            }
        }
        return serverTitleList;
    }

    /**
     * Copies the input, then removes every title whose location is Server, keeping the input's
     * order for the rest.
     */
    public static List getLocalInfoTitleList(Collection infoTitleCol) {
        List serverTitleList = getServerInfoTitleList(infoTitleCol);
        List localInfoTitleList = new ArrayList(infoTitleCol);
        localInfoTitleList.removeAll(serverTitleList);
        return localInfoTitleList;
    }

}
