package cgdp.recog.info;

import java.util.Comparator;

/**
 * 
 * InfoTitle用コンパレータ。
 */
public class InfoTitleComparator implements Comparator {

	/** ソートキー・キーによるソート */
	public static final int KEY = 1;
	/** ソートキー・名前によるソート */
	public static final int NAME = 2;

	/**
	 * Any type other than KEY sorts by name. Both comparators order by String.compareTo, which is
	 * case-sensitive, and throw on null names or keys.
	 */
	private Comparator comparator = null;
	
	/**
	 * コンストラクタ。
	 */
	public InfoTitleComparator() {
		this(KEY);
	}
	
	/**
	 * コンストラクタ。
	 * @param type 比較の種別
	 */
	public InfoTitleComparator(int type) {
		if (type == KEY) {
			comparator = new KeyComparator();
		} else {
			comparator = new NameComparator();
		}
	}

	public int compare(Object arg0, Object arg1) {
		return comparator.compare(arg0, arg1);
	}

	/**
	 * 
	 * 名前用コンパレータ。
	 */
	private class NameComparator implements Comparator {

		/**
		 * InfoTitleを名前を使用して比較します。
		 * @param o1 比較するオブジェクト
		 * @param o2 比較されるオブジェクト
		 * 
		 * @return 比較結果
		 */
		public int compare(Object o1, Object o2) {
			AbstractInfoTitle infoTitle1 = (AbstractInfoTitle) o1;
			AbstractInfoTitle infoTitle2 = (AbstractInfoTitle) o2;

			return infoTitle1.getName().compareTo(infoTitle2.getName());
		}

	}

	/**
	 * 
	 * キー用コンパレータ。
	 */
	private class KeyComparator implements Comparator {

		/**
		 * InfoTitleをキー情報を使用して比較します。
		 * @param o1 比較するオブジェクト
		 * @param o2 比較されるオブジェクト
		 * 
		 * @return 比較結果
		 */
		public int compare(Object o1, Object o2) {
			AbstractInfoTitle infoTitle1 = (AbstractInfoTitle) o1;
			AbstractInfoTitle infoTitle2 = (AbstractInfoTitle) o2;

			return infoTitle1.getKey().compareTo(infoTitle2.getKey());
		}

	}
}
