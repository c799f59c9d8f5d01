/*
 * A horizontal bar for the cluster map that shows the mediator's column position and reports user
 * moves back to it. m_updateFlag tells the listener whether a change came from the user. setValues
 * clears the flag while applying the mediator's values, so a programmatic update does not echo
 * back as a setClusterColumn call. The bar starts hidden.
 */
package cgdp.recog.bean;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * クラスタ部・横スクロールバーの動作を管理するクラスです。
 * 
 */
public class ClusterHScrollBar extends JScrollBar implements AdjustmentListener {

    // ========================================
    // フィールド
    // ========================================

    /** コンポーネント管理(モデル)のオブジェクト */
    MediatorImpl m_mediatorImpl = null;

    /** 状態フラグ */
    boolean m_updateFlag;

    // ========================================
    // コンストラクタ
    // ========================================

    /**
     * 横スクロールバーの制御を行うクラスです。
     * 
     * @param mediatorImpl コンポーネント管理(モデル)のオブジェクト
     */
    public ClusterHScrollBar(MediatorImpl mediatorImpl) {

        // 横スクロールバー用コンストラクタの呼び出し
        super(ClusterHScrollBar.HORIZONTAL);

        // フィールドへの値のセット
        m_mediatorImpl = mediatorImpl;

        // Mediatorへの登録
        m_mediatorImpl.register(this);

        // コンポーネントの初期化
        clear();
        setVisible(false);

        // 変化イベントリスナーの登録
        addAdjustmentListener(this);

    }

    /**
     * スクロールバーの表示をクリアにします。
     */
    private void clear() {
        // True means adjustment events are forwarded to the mediator as user moves.
        m_updateFlag = true;
    }

    /**
     * クラスタ部・横スクロールバーの表示を設定します。
     * 
     * @param value 値
     * @param extent 拡張値
     * @param maximum 最大値
     */
    public void setValues(int value, int extent, int maximum) {
        m_updateFlag = false;
        // The minimum is fixed at 0, so the value is an offset from the first column.
        setValues(value, extent, 0, maximum);
        m_updateFlag = true;
    }

    /**
     * クラスタ部・横スクロールバーの値が変更されたのを検知します。
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (m_updateFlag) {
            // The bar's new value is passed to the mediator as the cluster column.
            m_mediatorImpl.setClusterColumn(e.getValue());
        }
    }

}
