/*
 * Builds small solid-colour rectangle icons for tree rows by painting into an off-screen image
 * with alpha. Element-set-group icons use a fixed 9x9 size with no border.
 */
package cgdp.recog.controltree;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <pre>
 * 1. 概要
 *  ツリー表示用のアイコンを作成します。
 * </pre>
 */
public class TreeIconFactory {

  public static Icon createElementSetGroupIcon(Color color) {
    return createRectangleIcon(9, 9, 0, color);
  }
  
  public static Icon createRectangleIcon(int width, int height, int border, Color color) {
    BufferedImage offscreen =
      new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
    Graphics2D gc = (Graphics2D)offscreen.getGraphics();

    gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
    gc.setColor(color);

    // With border 1 on a 9x9 image, this fills 8x8 from (1,1), so only the top and left edges stay
    // unpainted.
    gc.fillRect(border, border, width-border, height-border);

    return new ImageIcon(offscreen);
  }
}
