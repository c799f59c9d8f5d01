package cgdp.recog.taxonomy.map;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rank score is added up.
 */
class RankAddScoreCalculater extends AbstractRankScoreCalculater {

    private int geneScoreMode;

    /**
     * Child propagation is off and parent propagation is on unless the setters below change them.
     */
    private boolean calcForwardChild = false;

    private boolean calcForwardParent = true;

    RankAddScoreCalculater(List taxMapInfoList, TaxMapModel taxMapModel,
            int geneScoreMode) {
        super(taxMapInfoList, taxMapModel);
        this.geneScoreMode = geneScoreMode;
    }

    /**
     * 1.Get a map about taxonomy tree node and tax map infos 2. create taxonomy
     * tree node and get its map 3. create a map which means score for rank 4.
     * update a map which means tax map infos for rank and all corresponding
     * parent ranks 5. update a map which means score for rank and all
     * corresponding parent ranks 6. update a map which means tax map infos for
     * rank and all corresponding child ranks 7. update a map which means score
     * for rank and all corresponding child ranks 8. set these maps
     */
    public void execute(ProgressImpl progressImpl) throws Exception {

        // 1.取得顯示用之TaxMapInfo之Map
        List taxMapInfoList = getTaxMapInfoListByAggregateType();
        // Infos grouped by the key of the tree node they map to. The node is chosen by the upper
        // or the lower name, depending on the gene score mode.
        Map taxNodeInfoListMap = createRankTaxMapInfoMapForCompleteTree(taxMapInfoList);

        // 2. Create the taxonomy
        List displayList = TaxFacade.getDisplayTaxonomyTreeNodeList();
        TaxonomyTreeNode rootNode = TaxFacade.createTaxonomyTree(displayList,
                taxMapModel.getTreeOrganismCodeSet());

        Map taxonomyTreeNodeMap = TaxMapFacade
                .createTaxonomyTreeNodeMap(rootNode);

        // create a map which means score for rank
        HashMap rankScoreMap = new HashMap();
        HashMap parentRankScoreMap = new HashMap();
        HashMap childRankScoreMap = new HashMap();
        HashMap rankTaxMapInfoMap = new HashMap();

        for (Iterator it = taxNodeInfoListMap.keySet().iterator(); it.hasNext();) {
            String keyName = (String) it.next();
            // No-hit groups get no score and no parent or child entries.
            if (TaxMapModel.isNoHitsCode(keyName)) {
                continue;
            }

            List infoList = (List) taxNodeInfoListMap.get(keyName);
            // The group's score is counted once for its own node, once for every ancestor, and,
            // when child propagation is on, split across each descendant rank.
            double score = calcScore(taxMapModel, infoList);
            updateScore(keyName, score, rankScoreMap);
            updateRankTaxMapInfoMap(keyName, infoList, rankTaxMapInfoMap);

            // get the score for all parent ranks
            TaxonomyTreeNode node = (TaxonomyTreeNode) taxonomyTreeNodeMap
                    .get(keyName);
            if (isCalcForwardParent()) {
                // Every ancestor up to the root gets the full score in childRankScoreMap, which
                // therefore holds the scores that flow up from child nodes.
                TaxonomyTreeNode parent = (TaxonomyTreeNode) node.getParent();
                // The node lookup above assumes every key is present in the target tree. A key
                // that is missing there gives a null node.
                while (parent != null) {
                    String parentKey = TaxMapModel.getKeyName(parent);
                    updateScore(parentKey, score, childRankScoreMap);
                    updateRankTaxMapInfoMap(parentKey, infoList,
                            rankTaxMapInfoMap);
                    parent = (TaxonomyTreeNode) parent.getParent();
                }
            }

            if (isCalcForwardChild()) {
                updateChildScoreParRank(node, score, parentRankScoreMap);
                // The whole subtree under the node gets the infos. The score, however, is divided
                // per rank.
                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    TaxonomyTreeNode local = (TaxonomyTreeNode) e.nextElement();
                    updateChildRankTaxMapInfoMap(local, infoList,
                            rankTaxMapInfoMap);
                } // end of for loop
            }
        } // end of for loop

        setRankTaxMapInfoMap(rankTaxMapInfoMap);
        setRankScoreMap(rankScoreMap);
        setParentRankScoreMap(parentRankScoreMap);
        setChildRankScoreMap(childRankScoreMap);
    }

    // ------------------------------------------------------
    private int getGeneScoreMode() {
        return geneScoreMode;
    }

    private boolean isModeScoreLower() {
        return TaxMapModel.isModeScoreLower(getGeneScoreMode());
    }

    private boolean isModeScoreUpper() {
        return TaxMapModel.isModeScoreUpper(getGeneScoreMode());
    }

    private String getTaxMapInfoName(TaxMapInfo taxMapInfo) {
        String name;
        if (isModeScoreUpper()) {
            name = taxMapInfo.getUpperName();
            if (StringTool.isNull(name)) {
                // With the upper mode, an info that has no upper name is filed under "root".
                name = "root";
            }
        }//end of if statement
        else {
            name = taxMapInfo.getLowerName();
        }//end of else statement

        return name;
    }//getTaxMapInfoName

    /**
     * Groups the tax map infos by the key name of their taxonomy tree node.
     *
     * @throws IOException
     */
    private Map createRankTaxMapInfoMapForCompleteTree(List taxMapInfoList) throws IOException {
        List displayList = TaxFacade.getDisplayTaxonomyTreeNodeList();

        // Gets the complete tree
        Map taxonomyTreeNodeMap = new HashMap();
        for (Iterator it = displayList.iterator(); it.hasNext();) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
            taxonomyTreeNodeMap.put(TaxMapModel.getKeyName(node), node);
        } //end of for statement

        // The tree built from the display list is needed so that getKeyName gives the full-tree
        // keys. Its return value is not used.
        TaxFacade.createTaxonomyTree(displayList, null);

        // 2.整理出一個TaxonomyTreeNode與List(TaxMapInfo)對應之Map
        Map keyListMap = new HashMap();
        for (Iterator it = taxMapInfoList.iterator(); it.hasNext();) {
            TaxMapInfo taxMapInfo = (TaxMapInfo) it.next();
            String mapName = getTaxMapInfoName(taxMapInfo);
            TaxonomyTreeNode node = (TaxonomyTreeNode) taxonomyTreeNodeMap
                    .get(mapName);
            // A name that is not found in the complete tree gives a null node here.
            String key = TaxMapModel.getKeyName(node);
            List tempList = (List) keyListMap.get(key);
            if (tempList == null) {
                tempList = new ArrayList();
                keyListMap.put(key, tempList);
            }//end of if statement

            tempList.add(taxMapInfo);
        }//end of for statement

        return keyListMap;
    }

    /**
     * The gene score is added from the top down to all corresponding ranks.
     */
    private void updateChildScoreParRank(TaxonomyTreeNode node, double score,
            Map scoreMap) {
        if (node.isLeaf()) {
            return;
        }
        Map rankNodeMap = TaxFacade.getRankNodeMap(node);
        // 以Rank為單位,將子rank平均加上一score
        for (Iterator it = rankNodeMap.keySet().iterator(); it.hasNext();) {
            String rank = (String) it.next();
            Set nodeSet = (Set) rankNodeMap.get(rank);
            // The score is spread evenly among the nodes of one rank, for example 6 over 3 nodes
            // gives 2 each. Every rank below the node receives the full score in total.
            double localScore = score / nodeSet.size();
            for (java.util.Iterator it2 = nodeSet.iterator(); it2.hasNext();) {
                TaxonomyTreeNode node2 = (TaxonomyTreeNode) it2.next();
                updateScore(TaxMapModel.getKeyName(node2), localScore, scoreMap);
            } //end of for statement
        } //end of for statement

    }

    /**
     * The gene score is added from the top down to branch of child node
     */
    private void updateChildScoreParBranch(TaxonomyTreeNode node, double score,
            Map scoreMap) {
        // Each child gets an equal share, and that share is split again at every level below it.
        // For example, 8 over 2 children gives 4 each, then 2 each to their two children.
        double localScore = score / node.getChildCount();
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            TaxonomyTreeNode node2 = (TaxonomyTreeNode) e.nextElement();
            updateChildScore(node2, localScore, scoreMap);
        } //end of for statement
    }

    private static void updateChildScore(TaxonomyTreeNode node, double score,
            Map scoreMap) {

        updateScore(TaxMapModel.getKeyName(node), score, scoreMap);
        if (node.isLeaf()) {
            return;
        }
        double localScore = score / node.getChildCount();
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            TaxonomyTreeNode node2 = (TaxonomyTreeNode) e.nextElement();
            updateChildScore(node2, localScore, scoreMap);
        } //end of for statement
    }

    /**
     * Adds the score to the running total for the key. A missing key counts as 0.
     */
    private static void updateScore(String key, double score, Map scoreMap) {
        Double score2 = (Double) scoreMap.get(key);
        double tempScore = 0;
        if (score2 != null) {
            tempScore = score2.doubleValue();
        }
        tempScore += score;
        scoreMap.put(key, new Double(tempScore));
    }

    private static void updateRankTaxMapInfoMap(String key, List infoList,
            Map rankTaxMapInfoMap) {
        List rankInfoList = (List) rankTaxMapInfoMap.get(key);
        if (rankInfoList == null) {
            rankInfoList = new ArrayList();
            rankTaxMapInfoMap.put(key, rankInfoList);
        }

        // The set mirrors the list so that an info already listed for this key is not added twice,
        // and the list keeps its insertion order.
        Set infoSet = new HashSet(rankInfoList);

        for (Iterator it = infoList.iterator(); it.hasNext();) {
            TaxMapInfo info = (TaxMapInfo) it.next();
            if (!infoSet.contains(info)) {
                rankInfoList.add(info); // distinct
                infoSet.add(info);
            } //end of if statement
        } // end of for loop
    }

    private static void updateChildRankTaxMapInfoMap(TaxonomyTreeNode node,
            List infoList, Map rankTaxMapInfoMap) {
        String key = TaxMapModel.getKeyName(node);
        updateRankTaxMapInfoMap(key, infoList, rankTaxMapInfoMap);
        if (node.isLeaf()) {
            return;
        }

        for (Enumeration e = node.children(); e.hasMoreElements();) {
            TaxonomyTreeNode node2 = (TaxonomyTreeNode) e.nextElement();
            updateChildRankTaxMapInfoMap(node2, infoList, rankTaxMapInfoMap);
        } //end of for statement
    }

    public void setCalcForwardChild(boolean sw) {
        this.calcForwardChild = sw;
    }

    public boolean isCalcForwardChild() {
        return calcForwardChild;
    }

    public void setCalcForwardParent(boolean sw) {
        this.calcForwardParent = sw;
    }

    public boolean isCalcForwardParent() {
        return calcForwardParent;
    }

}
