/*
 * Shared base for cell colouring strategies that implement ColorDrawable. Most colours and flags
 * are read from the OptionTbl singleton's current options on each call and converted with
 * ColorUtil.str2Color, so option changes show up without rebuilding the object; only
 * borderLineColor is read once, at construction. Subclasses get the cluster table for outgroup
 * tests, a type code and an on/off flag, plus a helper that draws centred locus tags in black or
 * white text chosen for contrast.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

abstract class AbstractColorDrawable implements ColorDrawable {
    protected MediatorImpl mediator;
    /**
     * Stays null until setClusterTbl is called, and getBackgroundCellColor dereferences it, so the
     * table must be set before cells are coloured.
     */
    protected ClusterTbl clusterTbl = null;
    /**
     * Holds -1 until the constructor stores the subclass's type code.
     */
    private int type = -1;
    private boolean active = true;

    /**
     * Cached at construction, unlike the other option colours, so later option changes do not
     * reach it.
     */
    protected Color borderLineColor;

    AbstractColorDrawable(MediatorImpl mediator, int type) {
        this.mediator = mediator;
        this.setType(type);
        init();
    }

    private void init() {
        borderLineColor = ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getBorderLineColorString());
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    public Color getOutergroupColor() {
        return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getOutergroupColorString());
    }

    public Color getOutgroupAsIngroupColor() {
        return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getOutgroupIngroupColorString());
    }

    public boolean isShowOutgroupAsIngroup() {
        return OptionTbl.getInstance().getOptionValues().isOutgroupAsIngroupFlag();
    }

    public Color getSearchResultColor() {
        return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getSearchResultColorString());
    }

    public Color getGeneCountCellColor() {
        return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getGeneCountColor());
    }

    public boolean isShowGeneCountColor() {
        return OptionTbl.getInstance().getOptionValues().isGeneCountColorFlag();
    }

    public int getThresholdGeneCount() {
        return OptionTbl.getInstance().getOptionValues().getGeneCountColorMinCount();
    }

    public Color getBackgroundCellColor(Organism organism) {
        return getBackgroundCellColor(organism.getOrganismCode());
    }

    /**
     * Returns the outgroup color for outgroup organisms, otherwise the ingroup color.
     */
    public Color getBackgroundCellColor(String organismCode) {
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();

        Color ingroupColor = getIngroupColor();
        Color outgroupColor = ColorUtil.str2Color(optionValues.getOutgroupColorString());

        // Organisms the cluster table marks as outgroup get the outgroup option colour; all others
        // get the ingroup colour.
        return clusterTbl.isOutgroup(organismCode) ? outgroupColor : ingroupColor;
    }

    protected Color getIngroupColor() {
        return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getIngroupColorString());
    }

    public Color getSelectLine1Color() {
        return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getSelectLine1ColorString());
    }

    public Color getSelectLine2Color() {
        return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getSelectLine2ColorString());
    }

    public void setType(final int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setColorActive(boolean active) {
        this.active = active;
    }

    public boolean isColorActive() {
        return active;
    }

    /**
     * Toggles the active flag, which starts as true.
     */
    public void flipColorActive() {
        setColorActive(!isColorActive());
    }

    /**
     * Draws the locus tags line by line, each centered within the width w.
     */
    protected void drawLocusTag(Graphics2D g, double x, double y, double w, List locusTagList,
            Color bkColor) {
        FontMetrics fm = g.getFontMetrics();
        // The text colour is picked once from the background and used for every tag.
        g.setColor(getLabelColor(x + 1, y + 1, bkColor));

        for (int i = 0; i < locusTagList.size(); i++) {
            // Each tag is fitted by StringTool to the cell width and drawn, then y moves down by
            // the font ascent so the tags stack.
            String s = StringTool.adjustStringForDraw(fm, (String) locusTagList.get(i), (int) w,
                    false);
            g.drawString(s, (int) getDrawLabelStartX(fm, x, w, s), (int) y);
            y += fm.getAscent();
        }
    }

    protected double getDrawLabelStartX(final FontMetrics fm, double x, double w, String drawStr) {
        // Centres the text: with x 10, w 40 and a string 20 pixels wide, dx is 10 + 20 - 10 = 20.
        // stringWidth is an int, so a 21-pixel string is halved to 10.
        double dx = x + w / 2 - fm.stringWidth(drawStr) / 2;

        return dx;
    }

    /**
     * Chooses black or white text depending on the background's saturation and brightness.
     */
    private Color getLabelColor(final Color bkColor) {
        float[] hsb = new float[3];
        Color.RGBtoHSB(bkColor.getRed(), bkColor.getGreen(), bkColor.getBlue(), hsb);

        // Compares brightness with saturation: white (saturation 0, brightness 1) and pure blue
        // (1, 1) get black text, while dark blue 0,0,128 (saturation 1, brightness about 0.5) gets
        // white.
        float v = hsb[1];

        if (hsb[2] >= v) {
            return Color.black;
        } else {
            return Color.white;
        }
    }

    private Color getColor(final int x, final int y, BufferedImage bi) {
        if (x < 0 || x >= bi.getWidth() || y < 0 || y >= bi.getHeight()) {
            return Color.black;
        }

        return new Color(bi.getRGB(x, y));
    }

    private Color getLabelColor(final double x, final double y, final Color defaultColor) {
        return getLabelColor(defaultColor);
    }

    /**
     * Defaults: no PPM label and no label colour.
     */
    public boolean isEnablePPMLabel() {
        return false;
    }

    public Color getPPMLabelColor(Cluster cluster, int yIndex) {
        return null;
    }

}
