package cgdp.recog.sort;

import cgdp.recog.controltree.NodeLabel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.property.PropertyCondition;

/**
 * ソート条件を表すインタフェース。
 */
public interface SortCondition
    extends PropertyCondition
    , NodeLabel
{
    /**
     * ソートの種類を返す。
     * @return ソートの種類
     */
    public int getSortType();

    /**
     * ソートの名称を返す。
     * @return ソートの名称
     */
    public String getSortName();

    /**
     * ソートの対象の入出力種別を返す。
     */
    public int getInoutType();

    /**
     * このSortConditionが引数のSortConditionと同じかどうかを返す。
     * @param sortCondition 比較対象
     * @return 条件が同じならtrue
     */
    public boolean equalsSortCondition(SortCondition sortCondition);

    /**
     * ソート条件のハッシュコードを返す。
     */
    public int getHashCode();

    /**
     * 引数の遺伝子情報がソートの対象に含まれているかどうかを返す。
     * @param info 遺伝子情報
     * @return ソート対象に含まれていればtrue
     */
    public boolean containsInfo(AbstractInfoTitle info);
}
