/*
 * Builds the alignment list window: a toolbar of command buttons above a scrollable alignment map,
 * with most public methods delegating to that map. Each toolbar button gets this frame both as its
 * action listener and as its target, so a click arrives at actionPerformed, which runs the
 * button's execute, which calls back into a frame method such as zoomIn or showColorDialog. One
 * RGMCondition is shared by the map, the label tool and the color dialog, and updateValue
 * refreshes it before the views read it. Closing is routed to the mediator.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JToolBar;

public class AlignmentFrame extends ApplicationFrame
	implements ActionListener
{
	private MediatorImpl m_mediatorImpl;

	private AlignmentMap m_alignmentMap;
	private AlignmentScrollPane m_alignmentScrollPane;

	private LabelOnOffTool m_labelOnOffTool;

	private RGMCondition m_rgmCondition = new RGMCondition();

	public AlignmentFrame(JFrame jFrame,MediatorImpl mediatorImpl)
	{
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);

		//タイトルの設定
		setTitle("Alignment List");

		//WindowListener
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// With the default close disabled, the window stays open unless the mediator's
		// closeAlignmentFrame acts on this closing event.
		addWindowListener(
			new WindowAdapter(){
				public void windowClosing(WindowEvent e)
				{
					 m_mediatorImpl.closeAlignmentFrame();
				}
			}
		);

		//コンポーネントの作成
		createToolBar();
		createComponent();

		//パックする
		pack();

		//表示位置の設定
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		// Saved bounds are used only when both stored width and height are nonzero; a zero in
		// either centers the packed window on screen instead.
		if(optionValues.getAlignmentFrameW() != 0 &&
			optionValues.getAlignmentFrameH() != 0){

			//基点座標の設定
			setBounds(optionValues.getAlignmentFrameX(),
						optionValues.getAlignmentFrameY(),
						optionValues.getAlignmentFrameW(),
						optionValues.getAlignmentFrameH());

			//コンポーネントの有効化
			validate();
		}
		else{
			//画面の中央に設定
			setLocationRelativeTo(null);
		}
	}

	private void createToolBar()
	{
		JToolBar toolBar = new JToolBar();
		getContentPane().add(toolBar,BorderLayout.NORTH);

		m_labelOnOffTool = new LabelOnOffTool(this,this);
		toolBar.add(m_labelOnOffTool);
		toolBar.addSeparator();
		toolBar.add(new ZoomInTool(this,this));
		toolBar.add(new ZoomOutTool(this,this));
		toolBar.addSeparator();
		toolBar.add(new AlignmentColorSettingTool(this,this));
	}

	private void createComponent()
	{
		m_alignmentMap = new AlignmentMap(m_mediatorImpl);
		m_alignmentMap.setRGMCondition(m_rgmCondition);

		m_alignmentScrollPane = new AlignmentScrollPane(this,m_alignmentMap);
		getContentPane().add(m_alignmentScrollPane,BorderLayout.CENTER);
	}

	public void updateValue(String domClustId)
	{
		// The condition is updated first so the map and the label tool both read the new cluster
		// id and its accessibility settings.
		updateCondtion(domClustId);

		m_alignmentMap.updateValue(m_rgmCondition);

		m_labelOnOffTool.updateValue(m_rgmCondition);
	}

	private void updateCondtion(String domClustId)
	{
		m_rgmCondition.setDomClustId(domClustId);

		ApplicationPropertyFacade.updateDomClustAccessable(domClustId,m_rgmCondition);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Every component that lists this frame as its listener must implement CommandImpl, or
		// this cast fails.
		CommandImpl commandImpl = (CommandImpl)e.getSource();
		commandImpl.execute();
	}

	public void clear()
	{
		m_alignmentMap.clear();
	}

	public void zoomIn()
	{
		m_alignmentMap.zoomIn();
	}

	public void zoomOut()
	{
		m_alignmentMap.zoomOut();
	}

	public void labelOnOff(boolean labelOnOff)
	{
		m_alignmentMap.labelOnOff(labelOnOff);
	}

	public void showColorDialog()
	{
		AlignmentListColorDialog alignmentListColorDialog =
			new AlignmentListColorDialog(this,m_mediatorImpl,m_rgmCondition);

		// The dialog makes itself modal, so this call returns only after it is closed, and
		// disposal follows.
		alignmentListColorDialog.setVisible(true);

		alignmentListColorDialog.dispose();
	}

	public void createGeneClassMap()
	{
		m_alignmentMap.createGeneClassMap();
	}

	public void setProgressImpl(ProgressImpl progressImpl)
	{
		m_alignmentMap.setProgressImpl(progressImpl);
	}

	public void setGeneInfoList(Collection c)
	{
		m_alignmentMap.setGeneInfoC(c);
	}

	public int getViewCount()
	{
		return m_alignmentMap.getViewCount();
	}

	public void setClusterTbl(ClusterTbl clusterTbl)
	{
		m_alignmentMap.setClusterTbl(clusterTbl);
	}

	public void createAlignmentMap()
	{
		// Uses the scroll pane's current size as the drawing area for the new map.
		m_alignmentMap.createAlignmentMap(m_alignmentScrollPane.getSize());
	}

	public void resizeAlignmentMap()
	{
		// Redraws through the mediator only while the frame is shown; a hidden frame ignores the
		// resize.
		if(isVisible()){
			m_mediatorImpl.drawFeatureMap2();
		}
	}
}
