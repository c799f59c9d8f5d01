/*
 * Holds the mutable layout settings for drawing the taxonomy tree: panel margins, bar graph size
 * and spacing, branch lengths, the size of the hide circle, and the font size. Each setting starts
 * at a default when the object is built, and all but the circle size have setters. The label
 * margin and the font are derived on every call, not stored, so they follow later changes to their
 * sources.
 */
package cgdp.recog.taxonomy.map;

import java.awt.Font;

public class TaxTreeContext {

	private static final String FONT_NAME = "Times New Roman"; 
	/**
	 * The flags are separate bits, so the sum equals BOLD | ITALIC.
	 */
	private static final int FONT_STYLE = Font.BOLD + Font.ITALIC;
	private static final int LABEL_FONT_STYLE = Font.BOLD;
	
	/**
	 * Starting size in points for createFont.
	 */
	private static final float DEFAULT_FONT_SIZE = 12;
	
	//*********************************************************
	// Margin of the panel.
	//*********************************************************
	private double marginX = 10;
	private double marginY = 20;
	
	// Default bar graph(inner) size is 60 of width and 7 of height.
	private double barGraphWidth = 60;
	private double barGraphHeight = 7;
	
	private double barMarginX = 4;
	private double barMarginY = 6;
	
	private double branchLabelLength = 15;
	
	private double branchTopLength = 10;
	
	/**
	 * Field initializers run in textual order, so branchLabelLength is already 15 here and this
	 * starts at 35. Later calls to setBranchLabelLength do not change it.
	 */
	private double branchOvalLength = this.branchLabelLength + 20;
	
	private double branchInterval = 30;
	
	private double hideCircleSize = 6;
	
	
	private float fontSize = DEFAULT_FONT_SIZE;
	
	//*********************************************************
	// Margins.
	//*********************************************************
	public double getMarginX() {
		return this.marginX;
	}
	public void setMarginX(double margin) {
		this.marginX = margin;
	}
	public double getMarginY() {
		return this.marginY;
	}
	public void setMarginY(double margin) {
		this.marginY = margin;
	}
	//****************************************************************
	// Branch margins.
	//****************************************************************
	public double getBranchInterval() {
		return this.branchInterval;
	}
	public void setBranchInterval(double branchInterval) {
		this.branchInterval = branchInterval;
	}
	public double getBranchTopLength() {
		return this.branchTopLength;
	}
	public void setBranchTopLength(double length) {
		this.branchTopLength = length;
	}
	public double getBranchLabelLength() {
		return this.branchLabelLength;
	}
	public double getBranchLabelMargin() {
		// Half of the label length, computed on each call. The default 15 gives 7.5.
		return (getBranchLabelLength()/2d);
	}
	public void setBranchLabelLength(double branchLabelLength) {
		this.branchLabelLength = branchLabelLength;
	}
	/**
	 * Returns branchOvalLength, which is 35 by default unless setBranchOvalLength changes it.
	 */
	public double getAddBranchOvalLength() {
		return this.branchOvalLength;
	}
	public void setBranchOvalLength(double branchOvalLength) {
		this.branchOvalLength = branchOvalLength;
	}
	//****************************************************************
	// Create font.
	//****************************************************************
	public float getFontSize() {
		return this.fontSize;
	}
	public void setFontSize(float size) {
		this.fontSize = size;
	}
	Font createFont() {
		// Builds a new Font on each call. The cast drops any fraction, so a size of 12.5 gives a
		// 12-point font.
		return new Font(FONT_NAME, FONT_STYLE, (int) getFontSize());
	}
	//*******************************************************************
	// Bar graph.
	//*******************************************************************
	public double getBarGraphWidth() {
		return barGraphWidth;
	}

	/**
	 * @param barGraphWidth The barGraphWidth to set.
	 */
	public void setBarGraphWidth(double barGraphWidth) {
		this.barGraphWidth = barGraphWidth;
	}

	/**
	 * @return Returns the barGraphHeight.
	 */
	public double getBarGraphHeight() {
		return barGraphHeight;
	}

	/**
	 * @param barGraphHeight The barGraphHeight to set.
	 */
	public void setBarGraphHeight(double barGraphHeight) {
		this.barGraphHeight = barGraphHeight;
	}
	
	public double getBarMarginX() {
		return this.barMarginX;
	}
	public void setBarMarginX(double barMarginX) {
		this.barMarginX = barMarginX;
	}
	

	/**
	 * @return Returns the barMarginY.
	 */
	public double getBarMarginY() {
		return barMarginY;
	}
	/**
	 * @param barMarginY The barMarginY to set.
	 */
	public void setBarMarginY(double barMarginY) {
		this.barMarginY = barMarginY;
	}

	/**
	 * There is no setter for this value, so it stays at 6.
	 */
	public double getHideCircleSize() {
		return this.hideCircleSize;
	}
	
}
