/*
 * Tree node that carries one GeneInfo and displays it by the key GeneUtil builds from its organism
 * code and locus tag.
 */
package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.set.ElementTreeNode;
import cgdp.recog.util.GeneUtil;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 遺伝子情報をノードで管理する。<br>
 */
public class GeneInfoTreeNode extends DefaultMutableTreeNode implements ElementTreeNode {

	/** 遺伝子情報 */
	private GeneInfo geneInfo;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param geneInfo 遺伝子情報
	 */
	public GeneInfoTreeNode(GeneInfo geneInfo) {
		super();
		this.geneInfo = geneInfo;
		// The label is computed once here. geneInfo must be assigned first because getLabel reads
		// it, and later changes to the gene do not update the displayed text.
		setUserObject(getLabel());
	}
	
	/**
	 * 遺伝子情報を取得する。<br>
	 * 
	 * @return 遺伝子情報
	 */
	public GeneInfo getGeneInfo() {
		return geneInfo;
	}

	/**
	 * ラベルを取得する。(例　ORG_ZZZZ)<br>
	 * @return ラベル
	 */
	private String getLabel() {
		return GeneUtil.createOrganismLocusTagKey(geneInfo);
	}	
}
