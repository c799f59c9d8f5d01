/*
 * Numbers genome organisms in the order the taxonomy node list yields them, giving a map from
 * organism code to position. read must run before the map has any content.
 */
package cgdp.recog.data;

import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分類表（data/taxonomy.dat）から，ゲノムの分類順の位置を取得するクラスです。
 */
public class TaxonomyTbl {
	private static final ApplicationLogger logger = new ApplicationLogger(TaxonomyTbl.class);

	/** key=生物種コード, value=分類順の位置(Integer) */
	private Map genomeOrganismCodeIndexMap = new HashMap();

	public TaxonomyTbl() {
	}

	/**
	 * 分類表を読み込み，ゲノムのノードをファイルの順に番号付けします。
	 */
	public void read() {
		// Clearing first means a failed read leaves an empty map rather than stale positions from
		// an earlier read.
		genomeOrganismCodeIndexMap.clear();
		List nodeList;
		try {
			nodeList = TaxFacade.getTaxonomyTreeNodeList();
		} catch (IOException e) {
			logger.warn("Fail to read taxonomy table.", e);
			return;
		}
		int index = 0;
		for (Iterator it = nodeList.iterator(); it.hasNext();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
			if (!node.isGenome()) {
				continue;
			}
			String organismCode = node.getAbbreviation();
			// Only the first node for a code gets a number, and index advances only then, so
			// positions stay dense: codes A, B, A, C get 0, 1, 2.
			if (!genomeOrganismCodeIndexMap.containsKey(organismCode)) {
				genomeOrganismCodeIndexMap.put(organismCode, new Integer(index++));
			}
		}
	}

	/**
	 * @return key=生物種コード, value=分類順の位置(Integer)
	 */
	public Map getGenomeOrganismCodeIndexMap() {
		return genomeOrganismCodeIndexMap;
	}
}
