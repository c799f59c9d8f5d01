/*
 * Pairs any object with an integer score, so the distance sorts can order clusters or patterns by
 * score and then read the objects back.
 */
package cgdp.recog.sort;

public class ClusterPoint {
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    Object m_obj;
    int m_point;

    //------------------------------------------
    //
    // コンストラクタ
    //
    //------------------------------------------
    public ClusterPoint() {
        // A new instance starts with a null object and a score of 0.
        clear();
    }

    //------------------------------------------
    //
    // クリア
    //
    //------------------------------------------
    private void clear() {
        m_obj = null;
        m_point = 0;
    }

    //------------------------------------------
    //
    // セッタ
    //
    //------------------------------------------
    public void setObject(Object obj) {
        m_obj = obj;
    }

    public void setPoint(int point) {
        m_point = point;
    }

    //------------------------------------------
    //
    // ゲッタ
    //
    //------------------------------------------
    public Object getObject() {
        return m_obj;
    }

    public int getPoint() {
        return m_point;
    }
}
