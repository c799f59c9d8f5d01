/*
 * Builds the pie dataset of the selected node's rank breakdown from the model. Each label becomes
 * a display name, with the rank appended when displayRank is on. Only entries whose position the
 * model accepts keep their own slice, and the rest are summed into "Other". No-hits entries are
 * dropped from the loop and replaced by a single "No hits" slice taken from the model's total.
 * "Unassigned" and "Higher rank" slices are added depending on the model's mode and flags.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.LabelValue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.util.SortOrder;

class TaxMapPopulationDataCreater {

    private TaxMapModel taxMapModel;
    /**
     * Off by default; the one-argument constructor leaves nameRankMap null, and addRank then
     * receives that null map.
     */
    protected boolean displayRank = false;
    private Map nameRankMap;

    TaxMapPopulationDataCreater(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    TaxMapPopulationDataCreater(TaxMapModel taxMapModel, boolean displayRank) {
        this.taxMapModel = taxMapModel;
        this.displayRank = displayRank;
        if (this.displayRank) {
            nameRankMap = AbstractDatasetCreater.createNameRankMap();
        }
    }

    PieDataset createPieDataset() {
        DefaultPieDataset data = new DefaultPieDataset();
        boolean regardAsNohits = false;
        List selectedNodePieDatasetLabelValueList = taxMapModel
            .getSelectedNodeRankLabelValueList();
        // Position counter starting at 1; it advances only for entries that are not no-hits, e.g.
        // A, nohits, B gives A position 1 and B position 2.
        int order = 1;
        double rest = 0.0;
        for (Iterator i = selectedNodePieDatasetLabelValueList.iterator(); i
            .hasNext();) {
            LabelValue labelValue = (LabelValue) i.next();
            String tmpLabel = taxMapModel.getDisplayOrganismName(labelValue
                .getLabel());
            tmpLabel = AbstractDatasetCreater.addRank(tmpLabel, displayRank,
                nameRankMap);
            double value = ((Number) labelValue.getValue()).doubleValue();
            // The no-hits test runs on the label after the display-name and rank changes.
            if (TaxMapModel.isNoHitsCode(tmpLabel)) {
                regardAsNohits = true;
                continue;
            }
            if (taxMapModel.isDisplayRankOrder(order)) {
                data.setValue(tmpLabel, value);
            } else {
                rest += value;
            }
            order++;
        }
        // Sorting happens before the fixed slices are added, and a new key in DefaultPieDataset
        // goes to the end, so Unassigned, Higher rank, Other and No hits follow the sorted entries
        // in that order.
        data.sortByValues(SortOrder.DESCENDING);
        if (taxMapModel.isModeGeneCount() && taxMapModel.isUnassignedTaxMapInfoList()
            && taxMapModel.isShowUnassigned()) {
            data.setValue("Unassigned", taxMapModel.getUnassignedTaxMapInfoScore());
        }
        if (taxMapModel.isModeScore() && taxMapModel.isShowHigherRank()
            && taxMapModel.isHigherRankTaxMapInfoList()) {
            data.setValue("Higher rank", taxMapModel.getHigherRankTaxMapInfoListScore());
        }
        // "Other" appears only when at least one entry beyond the displayed positions had a
        // nonzero value.
        if (rest != 0) {
            data.setValue("Other", rest);
        }
        if (regardAsNohits) {
            data.setValue("No hits", taxMapModel.getTotalScore("nohits"));
        }
        return data;
    }
}
