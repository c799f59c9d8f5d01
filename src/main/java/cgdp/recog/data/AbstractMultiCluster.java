/*
 * Groups several Cluster objects into one composite cluster and answers each Cluster query by
 * walking the sub-cluster list and combining what each member returns. List queries such as locus
 * tags and gene information join member results in list order and keep duplicates. Species and
 * gene counts go through HashSets, so a value shared by two members counts once. The list
 * reference is stored and handed out as is, so this cluster and any caller holding that list see
 * the same contents.
 */
package cgdp.recog.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 複数のクラウタを保持できるクラスタ（抽象クラス）
 *
 */
public abstract class AbstractMultiCluster extends Cluster {
	/* クラウタのリスト */
	private List subClusterList = new ArrayList();

	/**
	 * AbstractMultiClusterオブジェクトを作成する。
	 */
	public AbstractMultiCluster() {

	}

	/**
	 * 指定したクラウタ集合を持つAbstractMultiClusterオブジェクトを作成する。
	 *
	 * @param subClusterList クラウタ集合
	 */
	public AbstractMultiCluster(List subClusterList) {
		setSubClusterList(subClusterList);
	}

	/**
	 * 指定したクラウタをクラウタ集合に追加する。
	 *
	 * @param cluster クラウタ
	 */
	public void addSubCluster(Cluster cluster) {
		subClusterList.add(cluster);
	}

	/**
	 * クラウタ集合を取得する。
	 *
	 * @return クラウタ集合
	 */
	public List getSubClusterList() {
		// Returns the live list, not a copy, so adding or removing through it changes this
		// cluster.
		return subClusterList;
	}

	/**
	 * クラウタ集合のクラウタ数を取得する。
	 *
	 * @return 個数
	 */
	public int getSubClusterSize() {
		return subClusterList.size();
	}

	/**
	 * クラウタ集合を設定する。
	 *
	 * @param subClusterList クラウタ集合
	 */
	public void setSubClusterList(List subClusterList) {
		this.subClusterList = subClusterList;
	}

	/**
	 * サブクラスタが存在するかをチェックする。
	 *
	 * @return サブクラスタが存在する場合は true，存在しない場合は false
	 */
	protected boolean isExistSubCluster() {
		return !subClusterList.isEmpty();
	}

	/**
	 * この座標ITEMを構成する locus_tag のリストを返す。
	 *
	 * @param organismCode 生物種のID
	 * @return locus_tag のリスト
	 */
	@Override
	public List getLocusTagList(String organismCode) {
		List locusTagList = new ArrayList();

		for (Iterator i = subClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();

			// Members that do not report the organism are skipped before they are asked for tags.
			if (cluster.isExistOrganism(organismCode)) {
				locusTagList.addAll(cluster.getLocusTagList(organismCode));
			}
		}

		return locusTagList;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#getLocusTagWithoutDomainList(java.lang.String)
	 */
	@Override
	public List getLocusTagWithoutDomainList(String organismCode) {
		List locusTagList = new ArrayList();

		for (Iterator i = subClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();

			if (cluster.isExistOrganism(organismCode)) {
				locusTagList.addAll(cluster
						.getLocusTagWithoutDomainList(organismCode));
			}
		}

		return locusTagList;
	}

	/**
	 * この座標ITEMが指定された生物種を含んでいるかチェックする。
	 *
	 * @param organismCode 生物種の code
	 * @return 含まれている場合は true, 含まれていない場合は false
	 */
	@Override
	public boolean isExistOrganism(String organismCode) {
		boolean isExist = false;

		// Stops at the first member holding the organism; an empty list yields false.
		for (Iterator i = subClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();

			if (cluster.isExistOrganism(organismCode)) {
				isExist = true;

				break;
			}
		}

		return isExist;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#getSpCount()
	 */
	@Override
	public int getSpCount() {
		return getSpSet().size();
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#getSpSet()
	 */
	@Override
	public Set getSpSet() {
		Set spList = new HashSet();

		for (Iterator i = subClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			// The union drops duplicates: members with species {a, b} and {b, c} give {a, b, c},
			// so getSpCount returns 3.
			spList.addAll(cluster.getSpSet());
		}

		return spList;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#getPatternMap()
	 */
	@Override
	public Map getPatternMap() {
		Map patternMap = new HashMap();
		Set spSet = getSpSet();

		for (Iterator i = spSet.iterator(); i.hasNext();) {
			// Every species present maps to the same marker value; a species absent from all
			// members gets no key.
			patternMap.put(i.next(), "OK");
		}

		return patternMap;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#getGeneCount()
	 */
	@Override
	public int getGeneCount() {

		// Counting a set of tags rather than summing member counts means a tag found in two
		// members counts once: {t1, t2} and {t2} give 2.
		Set locusTagSet = new HashSet();
		for (Iterator i = subClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			locusTagSet.addAll(cluster.getLocusTagWithoutDomainSet());
		}

		return locusTagSet.size();
	}

	/**
	 * クラウタ集合のクラウタ数を返す。
	 *
	 * @return 個数
	 */
	private int getSubClusterCount() {
		return subClusterList.size();
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#equalsCluster(Cluster)
	 */
	@Override
	public boolean equalsCluster(Cluster cluster) {

		if (!(cluster instanceof AbstractMultiCluster)) {
			return false;
		}

		AbstractMultiCluster another = (AbstractMultiCluster) cluster;

		// A quick size check before building the id sets; it compares list sizes, so duplicate
		// members still count here.
		if (another.getSubClusterCount() != getSubClusterCount()) {
			return false;
		}

		// Compares the sets of combined cluster ids, so member order is ignored: members with ids
		// [x, y] and [y, x] compare equal.
		Set tmp1 = new HashSet();
		for (Iterator i = another.getSubClusterList().iterator(); i.hasNext();) {
			Cluster tmp = (Cluster) i.next();
			tmp1.add(tmp.getConbinedClusterId());
		}

		Set tmp2 = new HashSet();
		for (Iterator i = getSubClusterList().iterator(); i.hasNext();) {
			Cluster tmp = (Cluster) i.next();
			tmp2.add(tmp.getConbinedClusterId());
		}

		return tmp1.equals(tmp2);
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#getGeneInformationList(java.lang.String)
	 */
	@Override
	public List getGeneInformationList(String organismCode) {
		List geneInfoList = new ArrayList();

		for (Iterator i = subClusterList.iterator(); i.hasNext();) {
			Cluster cluster = (Cluster) i.next();
			List tempList = cluster.getGeneInformationList(organismCode);

			// A member that returns null adds nothing instead of being passed to addAll.
			if (tempList != null) {
				geneInfoList.addAll(tempList);
			}
		}

		return geneInfoList;
	}

	/**
	 * 指定された SP が含まれるか。( 次段のクラウタにも対応)
	 */
	@Override
	public boolean containsSp(String SP) {
		for (Iterator itCluster = getSubClusterList().iterator(); itCluster
				.hasNext();) {

			Cluster cluster = (Cluster) itCluster.next();

			// Recurses, so a composite member answers by asking its own sub-clusters.
			if (cluster.containsSp(SP)) { // 次段に対応
				return true;
			}
		}

		return false;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see Cluster#getGeneInfoListWithoutDomainNo()
	 */
	@Override
	public List getGeneInfoListWithoutDomainNo() {
		List geneInfoList = new ArrayList();

		for (Iterator itCluster = getSubClusterList().iterator(); itCluster
				.hasNext();) {

			Cluster cluster = (Cluster) itCluster.next();
			geneInfoList.addAll(cluster.getGeneInfoListWithoutDomainNo()); // 次段に対応
		}

		return geneInfoList;
	}
}
