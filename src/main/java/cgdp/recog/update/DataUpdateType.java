package cgdp.recog.update;

/**
 * 更新タイプクラス。
 */
public class DataUpdateType {
	
	/** 分類群情報のみ更新 */
	final static int TAXONOMY_ONLY = 1;
	
	/** ローカルファイルのみ更新 */
	final static int LOCAL_GENE_ONLY = 2;
	
	/** 全ファイル更新 */
	final static int ALL = 3;
	
	/** ドメインクラスタ登録用ファイル */
	final static int LOAD_DOMCLUST = 4;

	/** ローカルファイルのみ更新 強制更新 */
	final static int LOCAL_GENE_ONLY_FORCE = 5;
	
	/**
	 * 分類群情報のみか？
	 * @param val 更新タイプの値
	 * @return 分類群情報のみの場合はtrue、それ以外はfalse
	 */
	public static boolean isTaxonomyOnly(final int val) {
		return (val == TAXONOMY_ONLY);
	}

	/**
	 * ローカル遺伝子情報のみ更新するか？
	 * @param val 更新タイプの値
	 * @return ローカル遺伝子情報のみの場合はtrue、それ以外はfalse
	 */
	public static boolean isLocalGeneOnly(final int val) {
		return (val == LOCAL_GENE_ONLY);
	}

	/**
	 * 全て更新を行うか？
	 * @param val 更新タイプの値
	 * @return 全て更新を行う場合はtrue、それ以外はfalse
	 */
	public static boolean isAll(final int val) {
		return (val == ALL);
	}

	/**
	 * ドメインクラスタリング用ファイルの登録か？
	 * @param val 更新タイプの値
	 * @return ドメインクラスタリング用ファイルの登録を行う場合はtrue、それ以外はfalse
	 */
	public static boolean isLoadDomClust(final int val) {
		return (val == LOAD_DOMCLUST);
	}

	/**
	 * ローカル遺伝子情報のみを押し更新するか？
	 * @param val 更新タイプの値
	 * @return ローカル遺伝子情報のみを押し更新する場合はtrue、それ以外はfalse
	 */
	public static boolean isLocalGeneOnlyForce(final int val) {
		return (val == LOCAL_GENE_ONLY_FORCE);
	}
	
}
