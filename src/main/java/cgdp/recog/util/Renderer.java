package cgdp.recog.util;

import java.awt.Graphics2D;

/**
 * 描画インターフェース
 * 
 */
public interface Renderer {

	/**
	 * 描画処理
	 * @param g
	 */
	void draw(Graphics2D g);
}
