package cgdp.recog.ptree.bean.interfaces;

/**
 * 系統樹ビューアが呼び出し元に生物種のグループと色を問い合わせるためのインターフェース。
 * 色は "#rrggbb" 形式の文字列。
 */
public interface RecogQueryImpl {

    /**
     * @return InGroup の色
     */
    String getInGroupColor();

    /**
     * @return OutGroup の色
     */
    String getOutGroupColor();

    /**
     * @param spid 生物種
     * @return InGroup の場合 true
     */
    boolean isInGroup(String spid);

    /**
     * @param spid 生物種
     * @return 生物種の色 (無い場合 null)
     */
    String getSpeciesColor(String spid);
}
