/*
 * Base type for histogram renderers, each of which paints onto a Graphics2D.
 */
package cgdp.recog.histogram;

import java.awt.Graphics2D;

abstract class AbstractHistogramRenderer{
    public abstract void draw(Graphics2D g);

}
