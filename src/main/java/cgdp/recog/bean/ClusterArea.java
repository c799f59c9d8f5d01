/*
 * Builds the cluster-map region and turns keyboard and mouse-wheel input on it into calls on the
 * shared MediatorImpl. The mediator does the actual scrolling and zooming; this panel keeps no
 * scroll state. The header map and cluster map share one PPMContext and sit in their own scroll
 * panes. Separate vertical and horizontal bars and a hidden corner spacer are laid out around the
 * cluster pane. Key bindings live in this panel's WHEN_FOCUSED map, so they act only while the
 * panel holds focus.
 */
package cgdp.recog.bean;

import cgdp.recog.ppm.PPMContext;
import cgdp.recog.system.KeyBindUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * MGMap(クラスタ領域)を管理するクラスです。
 * 
 */
public class ClusterArea extends JPanel implements MouseWheelListener {

    // ========================================
    // フィールド
    // ========================================

    /** コンポーネント管理(モデル)のオブジェクト */
    private MediatorImpl m_mediatorImpl = null;

    /** クラスタ部横スクロールバー横のスペース */
    private JPanel m_spacePanel = null;

    // ========================================
    // コンストラクタ
    // ========================================

    /**
     * クラスタ領域のGUIを生成するクラスです。
     * 
     * @param mediatorImpl コンポーネント管理(モデル)のオブジェクト
     */
    public ClusterArea(MediatorImpl mediatorImpl) {

        // フィールドへの値のセット
        m_mediatorImpl = mediatorImpl;

        // Mediatorへの登録
        m_mediatorImpl.register(this);

        // コンポーネントの生成
        createComponent();

    }

    // ========================================
    // メソッド
    // ========================================

    /*
     * クラスタ領域のコンポーネントを生成します。
     */
    private void createComponent() {

        // ========================================
        // コンポーネントの生成
        // ========================================

        // PPMの生成
        PPMContext mgContext = new PPMContext();

        // ヘッダマップの生成
        HeaderMap headerMap = new HeaderMap(m_mediatorImpl, mgContext);
        // Both maps receive the same PPMContext instance, so the header and cluster views are
        // built from one shared context.
        HeaderScrollPane headerScrollPane = new HeaderScrollPane(
            m_mediatorImpl,
            headerMap);

        // クラスタ部領域の生成
        ClusterMap clusterMap = new ClusterMap(m_mediatorImpl, mgContext);
        ClusterScrollPane clusterScrollPane = new ClusterScrollPane(
            m_mediatorImpl,
            clusterMap);
        // The listener sits on the viewport, the deepest component under the pointer with a wheel
        // listener. Wheel events over the map therefore reach mouseWheelMoved instead of the
        // scroll pane's own wheel scrolling.
        clusterScrollPane.getViewport().addMouseWheelListener(this);

        // キー定義を追加
        registerKeys(this);

        // クラスタ部スクロールバーの生成
        ClusterVScrollBar clusterVSB = new ClusterVScrollBar(m_mediatorImpl);
        ClusterHScrollBar clusterHSB = new ClusterHScrollBar(m_mediatorImpl);

        // スペースの生成
        Dimension HSBDimension = clusterHSB.getPreferredSize();
        m_spacePanel = new JPanel();
        // A square whose side is the horizontal bar's preferred height. Placed east of that bar,
        // it fills the corner under the vertical bar so the horizontal bar ends where the vertical
        // one begins. It stays hidden until setSpace(true).
        m_spacePanel.setPreferredSize(new Dimension(
            HSBDimension.height,
            HSBDimension.height));
        m_spacePanel.setVisible(false);

        // ========================================
        // コンポーネントの配置
        // ========================================

        // クラスタ領域のGUI仮配置

        // ↓Center
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(clusterScrollPane, BorderLayout.CENTER);
        panel1.add(clusterVSB, BorderLayout.EAST);

        // ↓South
        JPanel panel2 = new JPanel(new BorderLayout());
        // panel2 fills panel1's south edge, so the horizontal bar and spacer run under both the
        // scroll pane and the vertical bar.
        panel1.add(panel2, BorderLayout.SOUTH);
        panel2.add(clusterHSB, BorderLayout.CENTER);
        panel2.add(m_spacePanel, BorderLayout.EAST);

        // ↓Center
        setLayout(new BorderLayout());
        add(headerScrollPane, BorderLayout.NORTH);
        add(panel1, BorderLayout.CENTER);

        // フォーカス制御
        setFocusable(true);
        // Only this panel takes focus. The bindings from registerKeys are in its WHEN_FOCUSED map,
        // and a focusable child holding focus would keep them from firing.
        clusterScrollPane.setFocusable(false);
        clusterVSB.setFocusable(false);
        clusterHSB.setFocusable(false);

    }

    /**
     * クラスタ部横スクロールバー横のスペースの表示を設定します。
     * 
     * @param bool true：表示 false：非表示
     */
    public void setSpace(boolean bool) {
        m_spacePanel.setVisible(bool);
    }

    /**
     * キーアクションの実装
     */
    private Action pageDownAction = new AbstractAction() {
        // Each Action only forwards to the mediator. These are instance field initializers, which
        // run before the constructor body, so they already exist when createComponent binds them
        // in registerKeys.
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールダウン
            m_mediatorImpl.pageDownClusterMap();
        }
    };
    private Action pageUpAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールアップ
            m_mediatorImpl.pageUpClusterMap();
        }
    };
    private Action ctrlPageDownAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールダウン（半分）
            m_mediatorImpl.halfPageDownClusterMap();
        }
    };
    private Action ctrlPageUpAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールアップ（半分）
            m_mediatorImpl.halfPageUpClusterMap();
        }
    };
    private Action scrollDownAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールダウン
            m_mediatorImpl.scrollDownClusterMap();
        }
    };
    private Action scrollUpAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールアップ
            m_mediatorImpl.scrollUpClusterMap();
        }
    };
    private Action scrollLeftAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールレフト
            m_mediatorImpl.scrollLeftClusterMap();
        }
    };
    private Action scrollRightAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップのスクロールライト
            m_mediatorImpl.scrollRightClusterMap();
        }
    };
    private Action homeAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップを最上段に移動
            m_mediatorImpl.moveToHomeClusterMap();
        }
    };

    private Action endAction = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            // クラスタマップを最下段に移動
            m_mediatorImpl.moveToEndClusterMap();
        }
    };

    /**
     * マウスホイール操作
     * 
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Only unit (line-based) wheel events are handled; block scrolls are ignored.
        // getUnitsToScroll is the wheel rotation times the scroll amount, negative when the wheel
        // turns away from the user. The vertical-zoom modifier is tested first, so it wins if both
        // zoom checks match.
        if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            if (KeyBindUtil.isKeyPressedForVerticalWheelZoom(e)) {
                // ホイールで縦方向にスケーリング
                m_mediatorImpl.verticalZoomClusterMap(e.getUnitsToScroll());
            } else if (KeyBindUtil.isKeyPressedForHorizontalWheelZoom(e)) {
                // ホイールで横方向にスケーリング
                m_mediatorImpl.horizontalZoomClusterMap(e.getUnitsToScroll());
            } else {
                // クラスタマップのスクロール
                m_mediatorImpl.scrollClusterMap(e.getUnitsToScroll());
            }
        }
    }

    /**
     * クラスタ部でのキー操作定義
     * 
     * @param cntr
     */
    private void registerKeys(JComponent cntr) {
        // Keys go into this component's focused input map and actions into this panel's action
        // map. Both belong to the same panel because createComponent passes this.
        InputMap iMap = cntr.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap aMap = this.getActionMap();
        // page down
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getPageDownKey(), 0, false),
            "PAGE_DOWN");
        // Plain keys bind on key press (onKeyRelease false), so holding a key repeats the scroll.
        aMap.put("PAGE_DOWN", pageDownAction);
        // page up
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getPageUpKey(), 0, false),
            "PAGE_UP");
        aMap.put("PAGE_UP", pageUpAction);
        // ctrl + page down
        iMap.put(KeyStroke.getKeyStroke(
            KeyBindUtil.getPageDownKey(),
            KeyBindUtil.getCtrlMetaMask(),
            true), "CTRL_PAGE_DOWN");
        // The modifier variants bind on release, so they fire once per stroke. The press event
        // carries the modifier and does not match the unmodified PAGE_DOWN binding.
        aMap.put("CTRL_PAGE_DOWN", ctrlPageDownAction);
        // ctrl + page up
        iMap.put(KeyStroke.getKeyStroke(
            KeyBindUtil.getPageUpKey(),
            KeyBindUtil.getCtrlMetaMask(),
            true), "CTRL_PAGE_UP");
        aMap.put("CTRL_PAGE_UP", ctrlPageUpAction);

        // add intellimouse (left)
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getScrollLeftKey(), 0, false),
            "LEFT");
        // Directional scroll keys come from KeyBindUtil and fire on press, like the page keys.
        aMap.put("LEFT", scrollLeftAction);

        // add intellimouse (right)
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getScrollRightKey(), 0, false),
            "RIGHT");
        aMap.put("RIGHT", scrollRightAction);

        // add intellimouse (down)
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getScrollDownKey(), 0, false),
            "DOWN");
        aMap.put("DOWN", scrollDownAction);

        // add intellimouse (up)
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getScrollUpKey(), 0, false),
            "UP");
        aMap.put("UP", scrollUpAction);

        // home
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getHomeKey(), 0, false),
            "HOME");
        // Home and end move the cluster map to its top and bottom rows through the mediator.
        aMap.put("HOME", homeAction);

        // end
        iMap.put(
            KeyStroke.getKeyStroke(KeyBindUtil.getEndKey(), 0, false),
            "END");
        aMap.put("END", endAction);
    }
}
