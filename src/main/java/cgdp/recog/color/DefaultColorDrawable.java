/*
 * Draws and colors the base layer of the cluster display for one organism's cell, registering a
 * fixed type code with the superclass. A cell is either filled with the background color or split
 * into three stacked bands sized by the cluster's gene-class ratios for that organism, and
 * drawPPMLabel centers the locus tag labels to match. Active state lives in the base color
 * condition of the inherited cluster table, and drawing is disabled until that table is set.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

/**
 * Default Color
 * 
 */
class DefaultColorDrawable extends AbstractColorDrawable {

	DefaultColorDrawable(MediatorImpl colorActivation) {	
		super(colorActivation, 930);			
	}

	public boolean isColorActive() {
		// With no table yet, the base color reports inactive instead of failing.
		if (clusterTbl == null) return false;
		return clusterTbl.getBaseColorCondition().isActiveDefaultColor();
	}

	public void setColorActive(boolean flag) {
		// Writes straight to the table's base color condition, so the table must be set before
		// this is called.
		clusterTbl.getBaseColorCondition().setActiveDefaultColor(flag);	
	}

	public String getNodeLabel() {
		return "Base Color";
	}

	public boolean isEnableDraw(Cluster cluster, Organism organism) {
		return clusterTbl != null;
	}
	
	public Color drawPPMCell(Graphics2D g, double x, double y, double w, double h, Cluster cluster, Organism organism, Map param) {
		new Color(0, 180, 255);
		double[] ratios = cluster.getOutgroupGeneClassRatio(organism.getOrganismCode());
	    double outgroupHeight;
	    double outergroupHeight;
	    double outgroupAsIngroupHeight;
        Color c;
	    
		// Exact comparison: only a first-class ratio of exactly 1.0 takes the single-fill path;
		// anything else draws three bands, even if some have zero height.
		if (ratios[0] == 1.0D) { // outgroup
			c = getBackgroundCellColor(organism);
			g.setColor(c);
			g.fill(new Rectangle2D.Double(x, y, w, h));
		} else {
			outgroupHeight = h*ratios[0];
			// The second band height uses ratio 1, and the third is whatever remains,
			// e.g. h=10, ratios 0.2/0.3 gives bands 2, 3 and 5.
			outergroupHeight = h*ratios[1];
			outgroupAsIngroupHeight = h - outgroupHeight - outergroupHeight;
			
			// The background color fills the top band, then the two other colors fill the bands
			// below it in order.
			c = getBackgroundCellColor(organism);
			g.setColor(c);
			g.fill(new Rectangle2D.Double(x, y, w, outgroupHeight));
			g.setColor(getOutergroupColor());
			g.fill(new Rectangle2D.Double(x, y + outgroupHeight, w, outergroupHeight));
			g.setColor(getOutgroupAsIngroupColor());
			g.fill(new Rectangle2D.Double(x, y + outgroupHeight + outergroupHeight, w, outgroupAsIngroupHeight));			
		}
		// Both branches return the background color, never a band color.
		return c;		
	}
	
	private boolean isOutgroupAsIngroup(String organismCode) {
		// Short-circuits, so the table is consulted only when the show option is on.
		return isShowOutgroupAsIngroup() && clusterTbl.isOutgroup(organismCode);	
	}

	public Color getColor(Cluster cluster, String organismCode, String locusTag) {
        Color c = null;
        // Only locus tags on the cluster's outgroup-as-ingroup list for this organism get the
        // special color. Every other tag gets the background color, as does every tag when the
        // option is off or the organism is not an outgroup.
        if (isOutgroupAsIngroup(organismCode)) {
        	List outgroupAsIngroupList = cluster.getOutgroupAsIngroupLocusTagList(organismCode);
			if (outgroupAsIngroupList.contains(locusTag)) {
				c = getOutgroupAsIngroupColor();
			} else {
				c = getBackgroundCellColor(organismCode);
			}			
        } else {
			c = getBackgroundCellColor(organismCode);
        }
        return c;
    }	
	
	public void drawPPMLabel(Graphics2D g, Cluster cluster, Organism organism, double width, double y, double height,
			double space, double cw, double y1, int middleY, Color c) {		
		OptionValues optVal = OptionTbl.getInstance().getOptionValues();

		String organismCode = organism.getOrganismCode();
		FontMetrics fontMetrics = g.getFontMetrics();
		List locusTagList = cluster.getLocusTagList(organismCode);
		// Reads the global option flag rather than isShowOutgroupAsIngroup.
		if (clusterTbl.isOutgroup(organismCode) && optVal.isOutgroupAsIngroupFlag()) {
		    double[] ratios = cluster.getOutgroupGeneClassRatio(organismCode);
		    // When one class holds every gene, the tags are drawn as one block centered on
		    // middleY. The block starts at middleY minus (n-1)*ascent/2 in integer arithmetic, so
		    // 3 tags with ascent 12 start 12 above middleY.
		    if (ratios[0] == 1.0 || ratios[1] == 1.0 || ratios[2] == 1.0) {
		        // all genes belong to a single class
		        drawLocusTag(g, space, middleY - (locusTagList.size() - 1)*fontMetrics.getAscent()/2, width, locusTagList, c);
		    } else {
		        // Unlike drawPPMCell, the third band here uses ratios[2] rather than the
		        // remainder. Bands are measured from y1: height 30 with ratios 0.5, 0.3 and 0.2
		        // gives bands of 15, 9 and 6 starting at y1, y1+15 and y1+24.
		        double outgroupHeight = height*ratios[0];
		        double outergroupHeight = height*ratios[1];
		        double outgroupAsIngroupHeight = height*ratios[2];
				List[] list = cluster.getOutgroupClassLocusTagLists(organismCode);
				List outgroupList = list[0];
				List outergroupList = list[1];
				List outgroupAsIngroupList = list[2];
				// Each class's tags are centered in their own band: band top plus half its height,
				// minus half the stacked ascents, plus one descent, truncated to int.
				int outgroupY = (int)(y1 + outgroupHeight/2 - (outgroupList.size() - 1)*fontMetrics.getAscent()/2.0 + fontMetrics.getDescent());
				int outergroupY = (int)(y1 + outergroupHeight/2 - (outergroupList.size() - 1)*fontMetrics.getAscent()/2.0 + fontMetrics.getDescent() + outgroupHeight);
				int outgroupAsIngroupY = (int)(y1 + outgroupAsIngroupHeight/2 - (outgroupAsIngroupList.size() - 1)*fontMetrics.getAscent()/2.0 + fontMetrics.getDescent() + outgroupHeight + outergroupHeight);
				drawLocusTag(g, space, outgroupY, width, outgroupList, c);
				drawLocusTag(g, space, outergroupY, width, outergroupList, c);
				drawLocusTag(g, space, outgroupAsIngroupY, width, outgroupAsIngroupList, c);
			}
		} else {
			drawLocusTag(g, space, middleY - (locusTagList.size() - 1)*fontMetrics.getAscent()/2, width, locusTagList, c);
		}		
	}
	
	/* (non-Javadoc)
	 * @see cgdp.recog.color.ColorDrawable#isSyncEnable()
	 */
	public boolean isSyncEnable() {
		return false;
	}	
}
