/*
 * Base for server analyses that leaves the sameness test to subclasses and builds two helpers on
 * it: a lookup that returns the first entry of a list judged the same as this analysis, and a
 * static join of analysis names with commas.
 */
package cgdp.recog.project;

import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * サーバ解析の基底クラスである。
 */
public abstract class AbstractServerAnalysis implements ServerAnalysis {

    public AbstractServerAnalysis() {
    }

    /**
     * 同じ解析かどうかを判定する。
     * 
     * @param analysis
     *            比較する解析
     * @return 同じならtrue
     */
    public abstract boolean equalsAnalysis(ServerAnalysis analysis);

    /**
     * リストから同じ解析を探す。
     * 
     * @param serverAnalysisList
     *            解析リスト
     * @return 最初に見つかった同じ解析(なければnull)
     */
    public ServerAnalysis getSameServerAnalysis(List serverAnalysisList) {
        // A null list is treated as having no match and gives null rather than failing.
        if (serverAnalysisList == null) {
            return null;
        }
        // Scans in list order, so when several entries are equal the earliest one wins; every
        // element must be a ServerAnalysis or the cast fails.
        for (Iterator it = serverAnalysisList.iterator(); it.hasNext();) {
            ServerAnalysis analysis = (ServerAnalysis) it.next();
            if (equalsAnalysis(analysis)) {
                return analysis;
            }
        }
        return null;
    }

    /**
     * 解析の名前をカンマ区切りでつなげる。
     * 
     * @param analysisCol
     *            解析の集合
     * @return 名前の文字列
     */
    public static String createNameString(Collection analysisCol) {
        List nameList = new ArrayList();
        for (Iterator it = analysisCol.iterator(); it.hasNext();) {
            // Names are collected in the collection's iteration order and handed to StringTool
            // with a bare comma as separator.
            nameList.add(((ServerAnalysis) it.next()).getName());
        }
        return StringTool.conbineStrList(nameList, ",");
    }
}
