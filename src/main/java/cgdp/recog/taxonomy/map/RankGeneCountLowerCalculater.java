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

import javax.swing.tree.TreeNode;

/**
 * The rank-score is calculated by assigning each taxonomy hit to the lowest
 * rank on the path from its lower node up to its upper bound. Hits without
 * such a rank are kept as unassigned.
 */
class RankGeneCountLowerCalculater extends AbstractRankScoreCalculater {

    RankGeneCountLowerCalculater(List taxMapInfoList, TaxMapModel taxMapModel) {
        super(taxMapInfoList, taxMapModel);
    }

    /*
     * 1. get the rank-tax-map-info map and unassigned tax-map-info list 2.
     * calculate and get the rank-score map 3. set the two maps
     */
    public void execute(ProgressImpl progressImpl) throws Exception {

        // The rank-info map must be set before createRankScoreMap runs, because the scores are
        // built from it.
        updateRankTaxMapInfo();
        Map rankScoreMap = createRankScoreMap();
        setRankScoreMap(rankScoreMap);
    }

    private void updateRankTaxMapInfo() throws IOException, Exception {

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

            // A hit whose lower name is not in the taxonomy is skipped and only reported on
            // stderr. It is not counted as unassigned.
            if (lowerNode == null) {
                System.err.println("Fail to get " + taxMapInfo.getLowerName()
                        + " from taxonomy");
                continue;
            } //end of if statement

            // get the rank-taxonomy-tree-node 
            TaxonomyTreeNode rankNode = null;

            // Walks from the lower node up toward the root, so the first rank met is the lowest
            // one on the path.
            TreeNode[] nodeArray = lowerNode.getPath();
            for (int i = nodeArray.length - 1; i >= 0; i--) {
                TaxonomyTreeNode curntNode = (TaxonomyTreeNode) nodeArray[i];
                if (rankNameSet.contains(TaxMapModel.getKeyName(curntNode))) {
                    rankNode = curntNode;
                    break;
                } //end of if statement
                //All elements above upper is omitted.
                if (!StringTool.isNull(taxMapInfo.getUpperName())
                        && TaxMapModel.getKeyName(curntNode).equals(
                        taxMapInfo.getUpperName())) {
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
                // Hits with no rank between the lower node and the upper bound end up here.
                unassignedList.add(taxMapInfo);
            }
        }//end of for statement

        setRankTaxMapInfoMap(rankTaxMapInfoMap);
        setUnassignedTaxMapInfoList(unassignedList);
    }//updateRankTaxMapInfo

}// end of RankGeneCountLowerCalculater class
