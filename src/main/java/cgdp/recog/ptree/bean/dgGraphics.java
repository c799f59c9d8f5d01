/*
 * Wraps an AWT Graphics with a pen position, a port offset, a world-to-port scale and optional
 * magnification, so callers can draw inside a sub-rectangle of a larger surface. The pen calls
 * moveto, move, lineto and line keep m_atx/m_aty in port coordinates, and every line in this class
 * ends in line2, which adds the offset and applies the style's gray shade. String and char drawing
 * add the same offset, and map2port/map2world convert between world doubles and port ints through
 * m_gXmin, m_gYmax and m_gScale. set copies most of another instance's state and shares its
 * Graphics object.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.data.DPoint;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class dgGraphics implements Cloneable {

    public static Color hiliteColor = new Color(0x10, 0xf0, 0x10);
    /**
     * Text color that drawInverseChar uses over its filled box.
     */
    private static Color inverseColor = Color.white;

    /**
     * World x that maps to port x 0, and world y that maps to port y 0; port y grows downward, so
     * the y axis is flipped.
     */
    protected double  m_gXmin;
    protected double  m_gYmax;
    /**
     * Port units per world unit on each axis; init sets 12 on both.
     */
    protected DPoint m_gScale;
    protected Graphics m_g;
    /**
     * In line2, codes 2, 3 and 4 draw dark gray, gray and light gray; any other code draws in the
     * Graphics' current color.
     */
    protected int m_lineStyle;
    /**
     * Pen position in port coordinates, already magnified and without the bounds offset.
     */
    protected int m_atx;
    protected int m_aty;
    /**
     * m_rcLeft and m_rcTop are added to each coordinate handed to the Graphics; width and height
     * are only stored and reported back.
     */
    protected int m_rcLeft;
    protected int m_rcTop;
    protected int m_rcWidth;
    protected int m_rcHeight;
    protected boolean m_isMagnified = false;
    /**
     * Factors used by magx/magy only while m_isMagnified is true.
     */
    protected double  m_magX = 1.0;
    protected double  m_magY = 1.0;
    /**
     * Stored and copied by set; no drawing method here reads it.
     */
    protected boolean m_isDimmed = false;
    /**
     * Font for the "ccr" prefix in drawString.
     */
    protected Font m_fontItalic;

    public dgGraphics(Graphics g){
        init();
        m_g = g;
    }

    /**
     * A null source keeps the init defaults with no Graphics, so setGraphics must come before any
     * drawing.
     */
    public dgGraphics(dgGraphics src){
        init();
        if(src != null) set(src);
    }

    /**
     * Resets pen, line style, scale and italic font, but not bounds, magnification or world
     * origin.
     */
    public void init(){
        m_lineStyle = 1;
        m_gScale = new DPoint(12.0, 12.0);
        m_atx = m_aty = 0;
        m_fontItalic = new Font("Dialog", Font.ITALIC, 10);
    }

    public double getGrXmin        (){ return m_gXmin; }
    public double getGrYmax        (){ return m_gYmax; }
    public DPoint getDrawScale      (){ return new DPoint(m_gScale); }
    public Graphics getGraphics  (){ return m_g; }
    public final int   getLineStyle (){ return m_lineStyle; }
    public final int   atX          (){ return m_atx;       }
    public final int   atY          (){ return m_aty;       }
    public final Point atPoint      (){ return new Point(m_atx, m_aty); }
    /**
     * Fills the caller's Point rather than allocating one.
     */
    public void        getPen       (Point ptPen){
                                    ptPen.x = m_atx; ptPen.y = m_aty; return; }
    public final int   offsetX      (){ return m_rcLeft;    }
    public final int   offsetY      (){ return m_rcTop;     }
    public final Point offset       (){ return new Point(m_rcLeft, m_rcTop); }
    public Rectangle   getBounds    (){
                        return new Rectangle(m_rcLeft, m_rcTop,
                            m_rcWidth, m_rcHeight); }
    public boolean    isMagnified  (){ return m_isMagnified;}
    public boolean    isDimmed     (){ return m_isDimmed;   }

    public void setGrXmin(double dVal){ m_gXmin = dVal; }
    public void setGrYmax(double dVal){ m_gYmax = dVal; }
    public void setDrawScale(DPoint pt)
        { m_gScale = new DPoint(pt); }
    public void setDrawScale(double xs, double ys)
        { m_gScale = new DPoint(xs, ys); }

    public void        setGraphics  (Graphics g){ m_g = g; }

    public final void  setLineStyle(int ls){ m_lineStyle = ls; }
    public final void  lineSolid()   { setLineStyle(1);}
    public final void  lineDark()    { setLineStyle(2); }
    public final void  lineMedium()  { setLineStyle(3); }
    public final void  lineLight()   { setLineStyle(4); }
    public final void  lineDotted()  { setLineStyle(5); }
    public final void  lineDashed()  { setLineStyle(6); }

    /**
     * Copies the magnified flag but not m_magX/m_magY, the line style or the italic font, so a
     * copy keeps its own factors.
     */
    public void        set          (dgGraphics src) {
        m_gXmin  = src.getGrXmin();
        m_gYmax  = src.getGrYmax();
        m_gScale = src.getDrawScale();
        m_atx     = src.atX();
        m_aty     = src.atY();
        m_rcLeft  = src.getBounds().x;
        m_rcTop   = src.getBounds().y;
        m_rcWidth = src.getBounds().width;
        m_rcHeight= src.getBounds().height;
        m_isMagnified = src.isMagnified();
        m_isDimmed = src.isDimmed();
        m_g       = src.getGraphics();
    }

    public void drawString(String str, int x, int y){
        if(str == null) return;
        int idx = -1;
        // Text that starts with "ccr" and holds '(' is split: for "ccrA(1.2)", "ccrA" is drawn in
        // italic and "(1.2)" follows at x plus the italic width of "ccrA". The pen does not move.
        if(str.startsWith("ccr") && (idx=str.indexOf('(')) != -1) {
            String sHead = str.substring(0, idx);
            String sTail = str.substring(idx);
            Font orgFont = m_g.getFont();
            m_g.setFont(m_fontItalic);
            FontMetrics fm = m_g.getFontMetrics();
            m_g.drawString(sHead, x+m_rcLeft, y+m_rcTop);
            int headWidth = fm.stringWidth(sHead);
            // The caller's font must be back before the tail is drawn.
            m_g.setFont(orgFont);
            m_g.drawString(sTail, x+m_rcLeft+headWidth, y+m_rcTop);
        } else {
            m_g.drawString(str, x+m_rcLeft, y+m_rcTop);
        }
    }

    public final void drawString(String str){
        drawString(str, m_atx, m_aty);
    }

    /**
     * Coordinates and rc are not magnified by the caller; x and y are scaled here, but rc.width is
     * not.
     */
    public void drawStringJust(String str, Rectangle rc, char align){
        if(str == null) return;
        FontMetrics fm = m_g.getFontMetrics();
        int w = fm.stringWidth(str);
        int x = rc.x;
        // Baseline sits at the bottom of rc minus the descent, so descenders stay inside rc.
        int y = rc.y + rc.height - fm.getDescent();
        // Magnification scales the position before the port offset is added, as for lines.
        if(m_isMagnified) {
            x = (int)(x*m_magX);
            y = (int)(y*m_magY);
        }
        x += m_rcLeft;
        y += m_rcTop;

        switch(align) {
        case 'c':
            // With rc.width 100 and text width 40, 'c' shifts by 30 and 'r' by 60; Math.max keeps
            // text wider than rc from starting left of rc.x.
            x += Math.max(0, (rc.width-w)/2);
            m_g.drawString(str, x, y);
            break;
        case 'r':
            x += Math.max(0, rc.width-w);
            m_g.drawString(str, x, y);
            break;
        default:
            m_g.drawString(str, x, y);
        }
    }

    /**
     * Moves the pen to (x, y) rather than past the glyph; x and y are not magnified.
     */
    public void drawChar(byte ch, int x, int y){
        byte[] bc = { ch };
        m_g.drawBytes(bc, 0, 1, x+m_rcLeft, y+m_rcTop);
        m_atx = x;
        m_aty = y;
    }

    public void drawChar(char ch, int x, int y){
        char[] wc = { ch };
        m_g.drawChars(wc, 0, 1, x+m_rcLeft, y+m_rcTop);
        m_atx = x;
        m_aty = y;
    }

    public final void drawChar(byte ch){
        drawChar(ch, m_atx, m_aty);
    }
    public final void drawChar(char ch){
        drawChar(ch, m_atx, m_aty);
    }

    public void drawInverseChar(char ch, int x, int y){
        FontMetrics fm = m_g.getFontMetrics();
        int w = fm.charWidth(ch);
        // The box spans the glyph width and the full font height, from the ascent above the
        // baseline, filled in the current color.
        m_g.fillRect(x+m_rcLeft, y+m_rcTop-fm.getAscent(),
            w, fm.getHeight() );
        Color oldColor = m_g.getColor();
        m_g.setColor( inverseColor );
        drawChar(ch, x, y);
        m_g.setColor( oldColor );
    }
    public final void drawInverseChar(char ch){
        drawInverseChar(ch, m_atx, m_aty);
    }

    //  Base line routine--all line drawing ultimately calls this.
    //  The line will have the current line style.
    protected void line2(int endX, int endY){
        // Stays null for styles that keep the current color, so nothing is restored for them.
        Color saveColor = null;
        switch(m_lineStyle) {
        case 2:
            saveColor = m_g.getColor();
            m_g.setColor(Color.darkGray);
            break;
        case 3:
            saveColor = m_g.getColor();
            m_g.setColor(Color.gray);
            break;
        case 4:
            saveColor = m_g.getColor();
            m_g.setColor(Color.lightGray);
            break;
        default:
        }
        m_g.drawLine(m_atx+m_rcLeft, m_aty+m_rcTop, 
            endX+m_rcLeft, endY+m_rcTop);
        if(saveColor != null)
            m_g.setColor(saveColor);
        // The pen moves to the end point so the next lineto continues from it.
        m_atx = endX;
        m_aty = endY;
    };

    //  All lines must be "draw lines", which means they start from
    //  the current pen position which must be updated.
    public final void lineto(int x, int y){
        // Only the target is magnified; the pen already holds a magnified position.
        if(m_isMagnified) {
            x = magx(x);
            y = magy(y);
        }
        line2(x, y);
    };
    public final void lineto(Point pt){
        lineto(pt.x, pt.y);
    }

    /**
     * A relative offset is magnified and then added to the magnified pen.
     */
    public final void line         (int x, int y){
        if(m_isMagnified) {
            x = magx(x);
            y = magy(y);
        }
        line2(x+m_atx, y+m_aty);
    };
    public final void line         (Point pt){
        line(pt.x, pt.y);
    }

    public final void drawLine(int startX, int startY, int endX, int endY){
        moveto(startX, startY);
        lineto(endX, endY);
    }

    public final void drawRectangle(int x, int y, int w, int h){
        // Corners are drawn in the order (x,y), (x+w,y), (x+w,y+h), (x,y+h), back to (x,y), so the
        // pen ends where it began.
        moveto(x,y);   lineto(x+w, y);
        lineto(x+w,y+h); lineto(x,   y+h);
        lineto(x,y);
    }

    public final void drawRectangle(Rectangle rc){
        drawRectangle(rc.x, rc.y, rc.width, rc.height);
    }

    public void moveto(int x, int y){
        if(m_isMagnified) {
            x = magx(x);
            y = magy(y);
        }
        m_atx = x;
        m_aty = y;
    }
    public final void moveto(Point pt){
        moveto(pt.x, pt.y);
    }

    public void move(int xOffset, int yOffset){
        if(m_isMagnified) {
            xOffset = magx(xOffset);
            yOffset = magy(yOffset);
        }
        m_atx += xOffset;
        m_aty += yOffset;
    }
    public final void move(Point pt){
        move(pt.x, pt.y);
    }

    public void setBounds(Rectangle rc){
        m_rcLeft = rc.x;
        m_rcTop  = rc.y;
        m_rcWidth= rc.width;
        m_rcHeight=rc.height;
    }

    /**
     * Factors are stored even when isMagnified is false, but are only applied while it is true.
     */
    public void setMagnified(boolean isMagnified, double magnifiedX, double magnifiedY){
        m_isMagnified = isMagnified;
        m_magX = magnifiedX;
        m_magY = magnifiedY;
    }

    public void setDimmed(boolean isDimmed){
        m_isDimmed = isDimmed;
    }

    /** Map world coordinates to the coordinates on its draw port. */
    public Point map2port(double xWld, double yWld){
        // With m_gXmin 0, m_gYmax 10 and scale 12, world (1, 2) gives port (12, 96); results are
        // rounded to the nearest pixel.
        int xPort = (int)Math.round(m_gScale.x * (xWld - m_gXmin));
        int yPort = (int)Math.round(m_gScale.y * (m_gYmax - yWld));
        return new Point(xPort, yPort);
    }

    /** Map draw port coordinates to world coordinates. */
    public DPoint map2world(int xPort, int yPort){
        // Inverse of map2port without rounding: port (12, 96) returns world (1, 2) with the same
        // settings.
        double xWld = m_gXmin + xPort / m_gScale.x;
        double yWld = m_gYmax - yPort / m_gScale.y;
        return new DPoint( xWld, yWld);
    }

    /**
     * Clamps a copy of pt to the last pixel inside rc: for rc (0,0,100,50), point (120,-5) becomes
     * (99,0).
     */
    public static Point pinRect( Rectangle rc, Point pt){
        Point pin = new Point(pt.x, pt.y);
        if( pin.x < rc.x ) pin.x = rc.x;
        else {
            int rgt = rc.x + rc.width - 1;
            if( pin.x > rgt ) pin.x = rgt;
        }
        if( pin.y < rc.y ) pin.y = rc.y;
        else {
            int bot = rc.y + rc.height - 1;
            if( pin.y > bot ) pin.y = bot;
        }
        return pin;
    }

    public int magx(int x) {
        // The int cast truncates toward zero: 7 at factor 1.5 gives 10, not 11.
        return (int)(x*m_magX);
    }
    public int magy(int y) {
        return (int)(y*m_magY);
    }
}
