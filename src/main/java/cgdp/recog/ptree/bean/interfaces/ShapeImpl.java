/*
 * Extends java.awt.Shape with integer geometry and drawing state for a figure on the drawing area:
 * magnifying by scale factors, highlighting between two int states, selecting, locking, moving,
 * growing and re-bounding. draw and drawOutline take no arguments, so the Graphics they paint on
 * has to come from setGraphics or from other state of the implementation.
 */
package cgdp.recog.ptree.bean.interfaces;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * 描画エリア上の図形
 */
public interface ShapeImpl extends Shape {

    void setGraphics(Graphics g);

    void setMagnify(boolean magnify, double sx, double sy);

    void draw();

    void drawOutline();

    void setPen();

    void highlight(int oldState, int newState);

    int ID();

    int getX();

    int getY();

    Rectangle getBounds();

    boolean contains(int x, int y);

    boolean isSelected();

    void setSelected(boolean selected);

    void move(int x, int y);

    void grow(int dw, int dh);

    void translate(int x, int y);

    void setBounds(int x, int y, int w, int h);

    boolean isLocked();

    void setLocked(boolean locked);
}
