/*
 * Holds the genome map's colouring settings: the active colour scheme, chosen from three integer
 * constants, and the two colours used for positive and negative genes. getColor picks a colour for
 * one gene by checking the scheme and passing the work to the function-category, in/out or
 * ColorFacade helpers. The settings are saved and restored as project properties. getPropertyList
 * writes the colour type and both colours as strings under the GenomeMap category, and
 * updateProperty reads the same keys back, so the key names in the two methods must match.
 */
package cgdp.recog.gmap;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.Gene;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.organism.Organism;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GenomeMapCondition implements ApplicationPropertyAccessable {
	private static final Color DEFAULT_POSITIVE_COLOR =
		new Color(0xC0, 0xC0, 0xFF);

	private static final Color DEFAULT_NEGATIVE_COLOR =
		new Color(0xFF, 0xC0, 0xC0);

	static final int COLOR_FUNCCUT = 1;
	static final int COLOR_INOUT = 2;
	static final int COLOR_PPM = 3;

	private String domClustId;
	/**
	 * Starts as the function-category scheme until setColorType or a stored property changes it.
	 */
	private int colorType = COLOR_FUNCCUT;
	private Color positiveColor = DEFAULT_POSITIVE_COLOR;
	private Color negativeColor = DEFAULT_NEGATIVE_COLOR;

	public GenomeMapCondition() {
	}

	public String getDomClustId() {
		return domClustId;
	}

	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public boolean isFunctionCategory() {
		return getColorType() == COLOR_FUNCCUT;
	}

	public boolean isIngroupOutgroup() {
		return getColorType() == COLOR_INOUT;
	}

	public boolean isPPM() {
		return getColorType() == COLOR_PPM;
	}

	public Color getFunctionCategoryColor(
		Cluster cluster, boolean positive) {
		return FunctionColorUtil.getFuncCatColor(
			ClusterUtil.getFunctionCategoryNo(cluster, positive));
	}

	public Color getInOutColor(boolean positive) {
		Color color =  null;
		if (positive) {
			color = this.getPositiveColor();
		} else {
			color = this.getNegativeColor();
		}
		return color;
	}

	/**
	 * Any colour type other than 1 or 2, not only COLOR_PPM, falls through to ColorFacade's
	 * primary colour, looked up by cluster, organism and locus tag. In the in/out case the colour
	 * follows gene.isPositive(), and the positive argument is ignored.
	 */
	public Color getColor(
		Cluster cluster, Organism organism, Gene gene, boolean positive) {
			Color color = null;
			if (isFunctionCategory()) {
				color = getFunctionCategoryColor(cluster, positive);
			} else if (isIngroupOutgroup()) {
				color = getInOutColor(gene.isPositive());
			} else {
				color = ColorFacade.getInstance().getPrimaryColor(
					cluster, organism, gene.getLocusTag());
			}
			return color;
	}

	public Color getPositiveColor() {
		return positiveColor;
	}

	public void setPositiveColor(Color positiveColor) {
		this.positiveColor = positiveColor;
	}

	public Color getNegativeColor() {
		return negativeColor;
	}

	public void setNegativeColor(Color negativeColor) {
		this.negativeColor = negativeColor;
	}

	public String getCategory() {
		return "GenomeMap";
	}

	/**
	 * The project and coordinate arguments are not read, and the list always holds three entries.
	 * For example, with the defaults it holds the type "1" and both default colours encoded by
	 * ColorUtil.color2Str.
	 */
	public List getPropertyList(Project project, String coordinate) {
		List propertyList = new ArrayList();

		propertyList.add(ApplicationProperty.createProjectProperty(
			getCategory(), "GenomeMapColorType",
			String.valueOf(this.getColorType())));

		propertyList.add(ApplicationProperty.createProjectProperty(
			getCategory(), "GenomeMapPositiveColor",
			ColorUtil.color2Str(this.getPositiveColor())));

		propertyList.add(ApplicationProperty.createProjectProperty(
			getCategory(), "GenomeMapNegativeColor",
			ColorUtil.color2Str(this.getNegativeColor())));

		return propertyList;
	}

	public int getPropertyType() {
		return 2;
	}

	public void updateProperty(
		Map updateInfo, Project project, String coordinate) {
		// Each key is applied only if present, so a partial map leaves the other settings as they
		// were. A non-numeric colour type makes Integer.parseInt throw NumberFormatException
		// before either colour is read.
		if (updateInfo.containsKey("GenomeMapColorType")) {
			this.setColorType(Integer.parseInt(
				(String)updateInfo.get("GenomeMapColorType")));

		}
		if (updateInfo.containsKey("GenomeMapPositiveColor")) {
			this.setPositiveColor(ColorUtil.str2Color(
				(String)updateInfo.get("GenomeMapPositiveColor")));

		}
		if (updateInfo.containsKey("GenomeMapNegativeColor")) {
			this.setNegativeColor(ColorUtil.str2Color(
				(String)updateInfo.get("GenomeMapNegativeColor")));

		}
	}

}
