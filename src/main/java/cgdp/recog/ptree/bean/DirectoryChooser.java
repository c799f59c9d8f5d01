/*
 * A "Ref..." button that lets the user pick a directory and writes the choice into a linked text
 * field. The ActionListener is only registered, not stored. execute asks the mediator for a
 * folder, starting from the field's current text and the default directory, and updates the field
 * only when a path comes back.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class DirectoryChooser extends JButton implements CommandImpl {
    Component m_parent;
    MediatorImpl m_mediatorImpl;
    JTextField m_text;
    String m_defDir;

    public DirectoryChooser( Component p,
		                     ActionListener act,
                             MediatorImpl aim,
                             JTextField jt ) {
        // Delegates with an empty default directory.
        this( p, act, aim, jt, "" );
    }

    public DirectoryChooser( Component p,
		                     ActionListener act,
                             MediatorImpl aim,
                             JTextField jt,
                             String defDir ) {
        super( "Ref..." );

        m_parent = p;
        m_mediatorImpl = aim;
        m_text = jt;
        m_defDir = defDir;

        addActionListener( act );
    }

    /**
     * The field's current text is sent as the starting point. When Utils.isNull reports the result
     * as null, for example because the chooser was cancelled, the field keeps its old text.
     */
    public void execute() {
        String folder = m_mediatorImpl.chooseDirectory( m_parent,
                                                        m_text.getText(),
                                                        m_defDir );
        if( !Utils.isNull( folder ) ) {
            m_text.setText( folder );
        }
    }
}
