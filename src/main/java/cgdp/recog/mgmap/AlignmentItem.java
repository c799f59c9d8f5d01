/*
 * A menu item that, when its listener calls execute, asks the mediator to draw the feature map for
 * the gene info collection captured at construction.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class AlignmentItem extends JMenuItem
	implements CommandImpl
{
	private MediatorImpl m_mediatorImpl;
	private Collection m_geneInfoC;

	public AlignmentItem(ActionListener al, MediatorImpl mediatorImpl,
			Collection c)
	{
		super("Regional Genome Map Comparison...");
		m_mediatorImpl = mediatorImpl;
		m_geneInfoC = c;
		addActionListener(al);
	}

	public void execute()
	{
		m_mediatorImpl.drawFeatureMap(m_geneInfoC);
	}

}
