/*
 * Slider from 2 to 100 for horizontal zoom, starting at the stored minimum cluster width. JSlider
 * throws IllegalArgumentException if the stored value is outside that range.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 横ズーム
 * 横方向の表示密度を設定する
 * 
 */
public class HZoomSlider extends JSlider implements ChangeListener {

	MediatorImpl m_mediatorImpl;

	/**
	 * コンストラクタ
	 * 
	 */
	public HZoomSlider(MediatorImpl mediatorImpl) {
		super(
			2,
			100,
			OptionTbl.getInstance().getOptionValues().getMinClusterW());
		this.addChangeListener(this);
		m_mediatorImpl = mediatorImpl;
	}

	/**
	 * 表示密度の変更を処理する
	 */
	public void stateChanged(ChangeEvent evt) {
		JSlider source = (JSlider) evt.getSource();
		// Only the settled value is sent, because getValueIsAdjusting is true while the knob is
		// being dragged. A drag from 10 to 40 therefore reports 40 once, not every step on the
		// way.
		if (!source.getValueIsAdjusting()) {
			// ズーム値変更処理
			m_mediatorImpl.setMinClusterW(source.getValue());
		}
	}
}
