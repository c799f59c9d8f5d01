/*
 * Draws the heap usage gauge for the status bar: a filled bar whose length is used memory over the
 * JVM maximum, with the figures centred on top and a lowered bevel border drawn last. Values are
 * read from Runtime on each paint, so the gauge changes only when the panel is repainted.
 */
package cgdp.recog.statusbar;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/// <summary>
/// メモリ状況表示コントロール
/// </summary>
/// <remarks>            
/// メインウィンドウのステータスバーに表示するもので、
/// 現在、Javaが確保しているメモリと、最大確保可能メモリをグラフ化したもの＋数字にする。
/// 最大確保可能メモリと現在のメモリの比率が、0-50%の間は青、50-75%の間は黄色、75%より多い場合は赤色で変化する。
/// </remarks>
public class MemoryArea extends JPanel {

	MediatorImpl m_mediatorImpl;
	
	SoftBevelBorder m_border;
	
	public MemoryArea(MediatorImpl mediatorImpl) {
		m_mediatorImpl = mediatorImpl;

		clear();
		setLayout(null);
		setPreferredSize(new Dimension(200, 25));		
	}

    private void clear() {

    	m_border = new SoftBevelBorder(BevelBorder.LOWERED);
    }
	
	// メモリプレビューコントロール描画
	public void paint(Graphics g) {
        super.paint(g);

        FontMetrics fm = g.getFontMetrics();

        long maxMemorySize = Runtime.getRuntime().maxMemory();
        long freeMemorySize = Runtime.getRuntime().freeMemory();
        long totalMemorySize = Runtime.getRuntime().totalMemory();

        // Used memory is total minus free, and sizes are divided by 1,000,000. So 256,000,000
        // total with 56,000,000 free and a 1,000,000,000 maximum shows "200MB / 1000MB", with a
        // blue bar 39 pixels wide from (int)(197 * 0.2).
        String text = "" + ((totalMemorySize - freeMemorySize) / 1000000L) + "MB / " + (maxMemorySize / 1000000L) + "MB";
        double per = (double)(totalMemorySize - freeMemorySize) / (double)maxMemorySize;

        // メモリ使用量に応じてプログレスバーの色を変える
        if (totalMemorySize - freeMemorySize > (long)(maxMemorySize * 0.75)) {
        	g.setColor(new Color(255, 128, 128));
        }
        else if (totalMemorySize - freeMemorySize > (long)(maxMemorySize * 0.50)) {
        	g.setColor(new Color(255, 255, 128));
        }
        else {
        	g.setColor(new Color(128, 128, 255));
        }

        g.fillRect(1, 1, (int)(197 * per), 22);

        g.setColor(Color.black);
        g.drawString(text, 100 - (fm.stringWidth(text) / 2), 11 + (fm.getAscent() / 2));

        // Button描画
        m_border.paintBorder(this, g, 0, 0, 199, 24);
    }	
}
