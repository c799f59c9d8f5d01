package cgdp.recog.taxonomy.map;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Rank score is calculated by assigning each taxonomy hit to the uppermost
 * rank on the path from its upper bound down to its lower node. Hits without
 * such a rank are kept as unassigned.
 */
class RankGeneCountUpperCalculater extends AbstractRankScoreCalculater {

    RankGeneCountUpperCalculater(List taxMapInfoList, TaxMapModel taxMapModel) {
        super(taxMapInfoList, taxMapModel);
    }

    /*
     * 1. get the rank-tax-map-info map and unassigned tax-map-info list 2.
     * calculate and get the rank-score map 3. set the two maps
     */
    public void execute(ProgressImpl progressImpl) throws Exception {
        // The rank-info map must be set before the score map is built from it.
        updateRankTaxMapInfo();
        Map rankScoreMap = createRankScoreMap();
        setRankScoreMap(rankScoreMap);
    }

    private void updateRankTaxMapInfo() throws IOException {

        // 1.取得顯示用之TaxMapInfo之Map
        List displayList = TaxFacade.getDisplayTaxonomyTreeNodeList();
        Map taxonomyTreeNodeMap = new HashMap();
        for (Iterator it = displayList.iterator(); it.hasNext();) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
            taxonomyTreeNodeMap.put(TaxMapModel.getKeyName(node), node);
        } //end of for statement

        // 2. get rank name set
        TaxFacade.createTaxonomyTree(displayList, null);

        TaxonomyTreeNode rootNode = TaxMapFacade.createTargetTaxonomyTree(
                TaxFacade.getTaxonomyTreeNodeList(), taxMapModel
                        .getTreeOrganismCodeSet(), taxMapModel);

        Set rankNameSet = TaxFacade.getRankNameSet(rootNode);

        // 3. prepare the rank-taxomap-info hashmap and unassigned-taxmap-infolist
        List taxMapInfoList = getTaxMapInfoListByAggregateType();
        List unassignedList = new ArrayList();
        Map rankTaxMapInfoMap = new HashMap();
        for (Iterator it = taxMapInfoList.iterator(); it.hasNext();) {
            TaxMapInfo taxMapInfo = (TaxMapInfo) it.next();

            // get the taxonomy-tree-node for the lower one
            TaxonomyTreeNode lowerNode = (TaxonomyTreeNode) taxonomyTreeNodeMap
                    .get(taxMapInfo.getLowerName());

            // get the taxonomy-tree-node for the upper bound
            TaxonomyTreeNode upperNode = (TaxonomyTreeNode) taxonomyTreeNodeMap
                    .get(taxMapInfo.getUpperName());
            // With no upper name, the search starts from the root of the target tree.
            if (StringTool.isNull(taxMapInfo.getUpperName())) {
                upperNode = rootNode;
            } //end of if statement

            // get the rank-taxonomy-tree-node
            TaxonomyTreeNode rankNode = null;
            // The path runs from the upper bound down to the lower node, so the first rank found
            // is the uppermost one.
            List nodeList = getPath(lowerNode, upperNode);
            for (Iterator it2 = nodeList.iterator(); it2.hasNext();) {
                TaxonomyTreeNode curntNode = (TaxonomyTreeNode) it2.next();
                if (rankNameSet.contains(TaxMapModel.getKeyName(curntNode))) {
                    rankNode = curntNode;
                    break;
                } //end of if statement
            } //end of for statement

            if (rankNode != null) {
                String key = TaxMapModel.getKeyName(rankNode);
                List rankTaxMapInfoList = (List) rankTaxMapInfoMap.get(key);
                if (rankTaxMapInfoList == null) {
                    rankTaxMapInfoList = new ArrayList();
                    rankTaxMapInfoMap.put(key, rankTaxMapInfoList);
                }//end of if statement

                rankTaxMapInfoList.add(taxMapInfo);
            }//end of if statement
            else {
                unassignedList.add(taxMapInfo);
            }
        }//end of for statement

        setRankTaxMapInfoMap(rankTaxMapInfoMap);
        setUnassignedTaxMapInfoList(unassignedList);
    }//updateRankTaxMapInfo


    /**
     * Gets path of taxonomy.
     * <p/>
     * Here is the rule.
     * Example 1) nodeA = a/b/c, nodeB = a
     * Path => a, b, c
     * Example 2) nodeA = a/b/c, nodeB = b
     * Path => b, c
     */
    private List getPath(TaxonomyTreeNode lowerNode, TaxonomyTreeNode upperNode) {
        List nodeList = getNodeListOnPath(lowerNode);
        List upperNodeList = getNodeListOnPath(upperNode);
        // Drops every node from the root down to the upper node and then puts the upper node back
        // at the front. For example, a/b/c with upper b gives b, c.
        nodeList.removeAll(upperNodeList);
        // When the upper node is not an ancestor of the lower node, the path becomes the upper
        // node followed by the whole root-to-lower path.
        nodeList.add(0, upperNode);
        return nodeList;
    }//getPath

    private List getNodeListOnPath(DefaultMutableTreeNode node) {
        TreeNode[] nodeArray = node.getPath();

        List nodeList = new ArrayList();
        for (int i = 0; i < nodeArray.length; i++) {
            nodeList.add(nodeArray[i]);
        } //end of for statement

        return nodeList;
    }//getNodeListOnPath

}// RankGeneCountUpperCalculater
