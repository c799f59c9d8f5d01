/*
 * Orders gene info titles by handing every comparison to one InfoTitleKeyComparator, built once
 * from the system gene info title key list.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.InfoTitleKeyComparator;

import java.util.Comparator;

/**
 * 遺伝子系属性項目の並び順を決めるクラスです。
 * システム属性項目がキーリストの順で先頭に並び、その後はキー順です。
 */
public class GeneInfoTitleComparator implements Comparator {

	private Comparator comparator =
		new InfoTitleKeyComparator(GeneInfoTitle.getSystemGeneInfoTitleKeyList());

	public GeneInfoTitleComparator() {
	}

	public int compare(Object o1, Object o2) {
		return comparator.compare(o1, o2);
	}
}
