/*
 * Slider from 2 to 100 setting the vertical density of the cluster map, starting at the stored
 * minimum cluster height. JSlider throws IllegalArgumentException if the stored value is outside
 * that range.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 縦ズームスライダー
 * クラスタマップの表示密度を設定する
 * 
 */
public class VZoomSlider extends JSlider implements ChangeListener {

	MediatorImpl m_mediatorImpl;

	public VZoomSlider(MediatorImpl mediatorImpl) {
		super(
			2,
			100,
			OptionTbl.getInstance().getOptionValues().getMinClusterH());
		this.addChangeListener(this);
		m_mediatorImpl = mediatorImpl;
	}

	/**
	 * クラスタマップの表示密度を設定する
	 */
	public void stateChanged(ChangeEvent evt) {
		JSlider source = (JSlider) evt.getSource();
		// Only the settled value is sent, because getValueIsAdjusting is true during a drag.
		// Dragging from 5 to 30 therefore reports 30 once.
		if (!source.getValueIsAdjusting()) {
			// ズーム値変更処理
			m_mediatorImpl.setVerticalZoomClusterMap(source.getValue());
		}
	}

}
