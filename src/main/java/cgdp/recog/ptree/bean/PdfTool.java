/*
 * Toolbar button for PDF output. The window passed in as the listener receives the click, casts
 * the source to CommandImpl and calls execute, which asks the shared mediator to write the PDF.
 * The button also registers itself with that mediator at construction.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
* pdftool 描述:输出PDF的工具栏按钮
**/
public class PdfTool extends JButton implements CommandImpl
{

    MediatorImpl m_mediatorImpl;

    /**
    * 构造函数描述:
    * @params:
    *         ls
    *         mediator
    **/
    public PdfTool(ActionListener ls,MediatorImpl mediator)
    {
        super();
        setToolTipText("PDF");
        setMargin(new Insets(0,0,0,0));
        // The button starts disabled, and nothing in this class enables it.
        setEnabled(false);
        try{
            // If loading the icon throws, the button falls back to the text label "0" so it is
            // still visible.
            setIcon(new ImageIcon(Utils.getResource("jp.co.isb.project.ptree.startup.Startup", "images/pdf.png")));
        }catch(Exception ee){
            setText("0");
        }
        addActionListener(ls);
        m_mediatorImpl=mediator;
        m_mediatorImpl.register(this);
    }

    /**
    * execute 描述:输出PDF
    * @params: []
    * @return void
    **/
    public void execute()
    {
        m_mediatorImpl.writePdf();
    }

    /**
    * getToolTipLocation 描述:提示显示在按钮下方
    * @params:
    *          e
    * @return java.awt.Point
    **/
    public Point getToolTipLocation(MouseEvent e)
    {
        // The tooltip keeps the cursor's x and sits at the button's bottom edge; for a
        // 24-pixel-high button with the mouse at x=10 it appears at (10,24).
        return new Point(e.getX(), getSize().height);
    }

}
