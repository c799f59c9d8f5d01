package cgdp.recog.property;

import java.util.Map;

/**
 * ClusterTblが表示されているWindowに表示するプロパティのインターフェイスを定義するもの。
 * 表示オプションと値をセットで管理するので、LinkedHashMapのような配列数を保持するもので管理したほうがいいと思う。
 */
public interface PropertyCondition {
	
	/**
	 * プロパティの表示オプションのマップを作成する。
	 * 表示オプションはパラメータ名など。
	 * オプション値はパラメータの値などで、NullまたはNullString
	 * 値を設定してもよい。キーと値がセットと考える。
	 */
	public Map createDisplayOptionMap();

}
