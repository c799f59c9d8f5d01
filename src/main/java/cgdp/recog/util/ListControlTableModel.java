package cgdp.recog.util;

/**
 * TableModelにListアイテムを追加するためのインターフェース
 */
public interface ListControlTableModel {

    /**
     * 行データを取得するメソッド
     * @param row 行番号
     * @return 行データ
     */
    public Object getData( int row );

    /**
     * 行入れ替え用のメソッド
     * @param from 入れ替える行インデックス
     * @param to 入れ替え先の行インデックス
     */
    public void swapData( int from, int to );

    /**
     * データを１行消すメソッド
     * @param index 消す行インデックス
     * @return 消された行データ
     */
    public Object removeData( int index );

    /**
     * テーブルにデータを１行追加するメソッド
     * @param obj 追加行データ
     */
    public void addData( Object obj );

    /**
     * インデックスを返すメソッド
     * @param obj
     * @return
     */
    public int indexOf( Object obj );
}
