/*
 * Window that lists gene properties in a GeneList panel, with an Export button beneath it. It
 * registers itself with the shared MediatorImpl and sends both the window-closing event and export
 * clicks to the mediator instead of acting on them itself. The remaining public methods forward
 * directly to the GeneList panel. Its first bounds come from the saved option values when a width
 * and height were stored; otherwise it is centred on the parent frame.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 抽出した遺伝子プロパティ、計算オプションに使用する遺伝子プロパティの一覧を表示するフレーム
 * 
 */
public class GeneFrame extends ApplicationFrame implements ActionListener {
	private static final String TITLE = "Gene List";
	private JFrame parent;
	private MediatorImpl mediator;
	private GeneList geneListPanel;
	private JButton exportButton;

	public GeneFrame(JFrame parent, MediatorImpl mediator) {
		super(TITLE);
		this.mediator = mediator;
		this.parent = parent;
		this.mediator.register(this);
		// The close button alone neither hides nor disposes the frame; closing is left to
		// mediator.closeGeneFrame in the listener below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				GeneFrame.this.mediator.closeGeneFrame();
			}
		});
		createComponent();
	}

	private void createComponent() {
		geneListPanel = new GeneList(mediator);
		getContentPane().add(geneListPanel, BorderLayout.CENTER);
		exportButton = new JButton("Export...");
		exportButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(exportButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack runs first, so the frame already has a usable size when no saved bounds are
		// applied.
		pack();
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		// Both the saved width and the saved height must be non-zero. A zero in either keeps the
		// packed size and only sets the location.
		if (optionValues.getGeneFrameW() != 0 && optionValues.getGeneFrameH() != 0) {
			setBounds(optionValues.getGeneFrameX(), optionValues.getGeneFrameY(), optionValues.getGeneFrameW(), optionValues.getGeneFrameH());
		} else {
			setLocationRelativeTo(parent);
		}
	}

	public void createGeneList(String location, List geneInfoTitleList, List organismCodeList) throws Exception {
		geneListPanel.createGeneList(location, geneInfoTitleList, organismCodeList);
	}

	public boolean isShowTable() {
		return geneListPanel.isShowTable();
	}

	public void saveGeneList(File exportFile) throws Exception {
		geneListPanel.saveGeneList(exportFile);
	}

	public void clearTable() {
		geneListPanel.clearTable();
	}
	
	/**
	 * ボタンクリック時の処理。
	 * エクスポートボタンがクリックされたときは、
	 * Mediator経由で遺伝子リストを保存する。
	 */
	public void actionPerformed(ActionEvent e) {
		// The source check means only the export button triggers a save, even if this listener is
		// attached elsewhere.
		if (e.getSource() == exportButton) {
			mediator.saveGeneList();
		}
	}

}
