/*
 * A toolbar button that opens the color settings dialog through a MediatorImpl. It shows a palette
 * icon, or the text "0" if the icon cannot be loaded. It registers the given ActionListener for
 * clicks, and its tooltip appears just below the button.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ColorTool extends JButton implements CommandImpl {
    ActionListener m_actionListener;
    MediatorImpl m_mediatorImpl;

    public ColorTool( ActionListener act, MediatorImpl aim ) {
        super();

        setToolTipText( "Color Settings" );
        setMargin( new Insets(0, 0, 0, 0) );

        // Any exception while building the icon falls back to the text label, so the button is
        // still created.
        try {
            ImageIcon temp = new ImageIcon(
                Utils.getResource(Const.CLASS_NAME,"images/palette.png"));
            setIcon( temp );
        } catch( Exception e ) {
            setText( "0" );
        }
        addActionListener( act );

        m_actionListener = act;
        m_mediatorImpl = aim;
    }

    public void execute() {
        // 2 selects the color settings dialog
        m_mediatorImpl.setupDialog( 2 );
    }

    /**
     * The tooltip is placed at the mouse x and at y equal to the button height, which is just
     * under its bottom edge. For example, a 30-pixel-high button hovered at x=12 shows its tooltip
     * at (12, 30).
     */
    public Point getToolTipLocation (MouseEvent e) {
        Dimension size = getSize();
        return new Point( e.getX(), size.height );
    }
}
