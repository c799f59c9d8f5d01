/*
 * Wraps the partial map in a borderless scroll pane with both scroll bars off, and sizes its
 * preferred height to hold the ruler and both gene rows. Every resize is passed on to the frame's
 * resizePartialMap.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * 部分スクロールペインクラス
 */
class PartialScrollPane extends JScrollPane implements ComponentListener {


    /** ゲノムマップフレーム */
	private GenomeMapFrame genomeMapFrame;

	/** メディエータ */
	private MediatorImpl m_mediatorImpl;

	/** panelサイズ */
	private int m_width;
	private int m_height;


	/**
	 * コンストラクタ
	 * @param mediatorImpl Mediator
	 * @param view 表示するコンポーネント
	 * @param genomeMapFrame ゲノムマップフレーム
	 */
	PartialScrollPane(MediatorImpl mediatorImpl,
			          Component view,
	                  GenomeMapFrame genomeMapFrame) {

		super(view);

		this.m_mediatorImpl = mediatorImpl;

		this.genomeMapFrame = genomeMapFrame;

		clear();

		setBorder(null);
		setPreferredSize(new Dimension(m_width, m_height));

		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		addComponentListener(this);
	}


	/**
	 * クリア
	 */
	private void clear() {

		// This is the same font as PartialMap, so the computed height matches the rows that
		// PartialMap draws.
		Font font = new Font("Monospaced",
				             Font.PLAIN,
				             12);

		FontMetrics fm = getFontMetrics(font);

		// The height adds the ruler (font height + 3 + 3) and two rows, each a label line plus a
		// 10 px arrow plus 3, matching the offsets in PartialMap.draw; the preferred width is just
		// 1 px.
		m_width = 1;
		m_height = fm.getHeight() +
		           3 +
		           3 +
		           fm.getHeight() +
		           10 +
		           3 +
		           fm.getHeight() +
		           10 +
		           3;
	}


	/**
	 * ComponentListener interface
	 */
	public void componentResized(ComponentEvent e) {

		genomeMapFrame.resizePartialMap();
	}


	public void componentShown(ComponentEvent e) {
	}


	public void componentHidden(ComponentEvent e) {
	}


	public void componentMoved(ComponentEvent e) {
	}
}
