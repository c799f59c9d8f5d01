/*
 * Wraps a view in a scroll pane with both of its own scroll bars turned off, and passes resize and
 * mouse-wheel events on to the mediator it registers with. A resize asks the mediator to redo the
 * cluster tree map. A wheel unit-scroll becomes a vertical zoom, a horizontal zoom or a vertical
 * scroll, depending on which keys are held, so the mediator controls the view position rather than
 * the pane.
 */
package cgdp.recog.hcluster.tree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.system.KeyBindUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ClusterTreeScrollPane
    extends JScrollPane
    implements ComponentListener, MouseWheelListener{
    MediatorImpl m_mediatorImpl;

    public ClusterTreeScrollPane(MediatorImpl mediatorImpl, Component view){
        super(view);
        m_mediatorImpl = mediatorImpl;
        // Registration happens in the constructor, so the mediator already knows this pane before
        // any of the listeners added below can fire.
        m_mediatorImpl.register(this);
        setBorder(null);
        setPreferredSize(new Dimension(200, 500));
        setMinimumSize(new Dimension(200, 200));
        // Neither bar is shown; the view position changes only through the mediator calls made in
        // mouseWheelMoved.
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        addComponentListener(this);
        // The wheel listener is added to the viewport, so wheel events over the wrapped view reach
        // this class.
        getViewport().addMouseWheelListener(this);
    }

    public void componentHidden(ComponentEvent e){}
    public void componentMoved(ComponentEvent e){}

    /**
     * サイズが変更された場合に、TreeMap本体の再描画をMediatorImplに依頼します。
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e){
        m_mediatorImpl.resizeClusterTreeMap();

    }
    public void componentShown(ComponentEvent e){}

    /**
     * マウスホイールをMediatorImplに中継し、Treeの垂直方向を操作します。
     * マウスホイール移動距離、移動方向のみを中継します。
     * @param mwe MouseWheelEvent
     */
    public void mouseWheelMoved(MouseWheelEvent mwe){
        // Block scrolls are ignored. For unit scrolls, the signed getUnitsToScroll value is passed
        // on unchanged, so its sign gives the direction of the zoom or scroll.
        if(mwe.getScrollType()==MouseWheelEvent.WHEEL_UNIT_SCROLL){
            //押された拡張キーを判断して
            //最終的な動作を決定する
            if(KeyBindUtil.isKeyPressedForVerticalWheelZoom(mwe)){
                //垂直方向のズーム動作
                m_mediatorImpl.verticalZoomClusterMap(mwe.getUnitsToScroll());
            }else if(KeyBindUtil.isKeyPressedForHorizontalWheelZoom(mwe)){
                //水平方向のズーム動作
                m_mediatorImpl.horizontalZoomClusterMap(mwe.getUnitsToScroll());
            }
            else{
                //その他のマウスホイール操作は垂直方向の移動とみなす。
                m_mediatorImpl.scrollClusterTreeMap(mwe.getUnitsToScroll());
            }
        }
    }
}
