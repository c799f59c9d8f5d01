/*
 * Holds the display state of the organism view: the shown organisms in screen order, whether names
 * use the full name or the abbreviation, and whether the strain is appended. Lookups by code and
 * by index, the name list and the widest-name measurement all read the same shared list, and the
 * two name settings decide each label.
 */
package cgdp.recog.organism;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrganismViewModel {

	/**
	 * Initial name format, passed through OrganismNameType to decide between the full name and the
	 * abbreviation.
	 */
	public static final int DEFAULT_ORGANISM_NAME_TYPE = 2;
	public static final boolean DEFAULT_ADD_STRAIN_TO_NAME = true;
	
	/**
	 * 生物種名の表示形式
	 */
	private int organismNameType;
	
	/**
	 * 生物種名に株名を表示するかどうか
	 */
	private boolean addStrainToName;
	
	/**
	 * 画面に表示されている生物種のリスト
	 * 	viewOrganismList[n] = n番目の生物種情報
	 */
	private List viewOrganismList;
	
	public OrganismViewModel() {
		organismNameType = DEFAULT_ORGANISM_NAME_TYPE;
		addStrainToName = DEFAULT_ADD_STRAIN_TO_NAME;
		viewOrganismList = new ArrayList();
	}
	
	/**
	 * 画面に表示されている生物種のリストを与える。
	 */
	public List getViewOrganismList() {
		return viewOrganismList;
	}
	
	/**
	 * 画面に表されている生物種メンバ変数にセットする。
	 */
	public void setViewOrganismList(List viewOrganismList) {
		// The list is stored as given, so later changes the caller makes to it show up in this
		// model.
		this.viewOrganismList = viewOrganismList;
	}
	
	public Organism getOrganism(String organismCode) {
		Organism ans = null;
		for (Iterator it = viewOrganismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			// The first organism with a matching code is returned; null when there is none.
			if (organism.equalsOrganismCode(organismCode)) {
				ans = organism;
				break;
			}
		}
		
		return ans;
	}
	
	/**
	 * Returns the screen position of the first matching organism, or -1.
	 */
	public int indexOfOrganismCode(String organismCode) {
		int ans = -1;
		int count = 0;
		for (Iterator it = viewOrganismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organism.equalsOrganismCode(organismCode)) {
				ans = count;
				break;
			}
			count++;
		}
		
		return ans;
	}
	
	/**
	 * 画面に表示されている生物種名リストを与える。
	 */
	public List getViewOrganismNameList() {
		List organismNameList = new ArrayList();
		for (Iterator it = viewOrganismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			organismNameList.add(getDisplayOrganisnName(organism));
		}
		return organismNameList;
	}

	/**
	 * 画面に表示されている生物種コードリストを返す。
	 */
	public List getViewOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(viewOrganismList);
	}
	
	public String getViewOrganismCode(int index) {
		// An index outside 0 to count - 1 gives null instead of throwing.
		if (index < 0 || getViewOrganismCount() <= index) {
			return null;
		}
		
		Organism organism = (Organism) viewOrganismList.get(index);
		return organism.getOrganismCode();
	}
	
	public String getDisplayOrganisnName(Organism organism) {
		String name = "";
		// Any name type that OrganismNameType does not report as normal uses the abbreviation.
		if (isOrganismNameTypeNormal()) {
			name = organism.getName();
		} else {
			name = organism.getAbbrev();
		}
		
		if (isAddStrainToName()) {
			// With the strain enabled, abbreviation "abc" and strain "s1" give "abc s1".
			name = name + " " + organism.getStrain();
		}
		
		return name;
	}
	
	public int getViewOrganismCount() {
		return viewOrganismList.size();
	}
	
	/**
	 * 画面に表示されている生物種名の長さを算出する。
	 */
	public double calcOrganismNameWidth(Graphics2D g2) {
		// Width in pixels of the widest display name under the current font of g2; 0 when no
		// organism is shown.
		int maxLength = 0;
		
		FontMetrics fm = g2.getFontMetrics();
		for (Iterator it = getViewOrganismNameList().iterator(); it.hasNext();) {
			String name = (String) it.next();
			int length = fm.stringWidth(name);
			if (maxLength < length) {
				maxLength = length;
			}
		}
		
		return maxLength;
	}
	
	// getter and setter -----------------------------------------------------

	/**
	 * 画面に表示されている生物種名の形式
	 */
	public int getOrganismNameType() {
		return organismNameType;
	}
	
	public boolean isOrganismNameTypeNormal() {
		return OrganismNameType.isOrganismNameTypeNormal(getOrganismNameType());
	}
	
	public boolean isOrganismNameTypeAbbrev() {
		return OrganismNameType.isOrganismNameTypeAbbrev(getOrganismNameType());
	}
	
	public void setOrganismNameType(int organismNameType) {
		this.organismNameType = organismNameType;
	}

	/**
	 * 生物種名に株の名前を表示するかどうか
	 */
	public boolean isAddStrainToName() {
		return addStrainToName;
	}
	
	public void setAddStrainToName(boolean addStrainToName) {
		this.addStrainToName = addStrainToName;
	}
	
	public boolean isViewOrganism(Organism organism) {
		// Matches by organism code, not by object identity.
		return (indexOfOrganism(organism.getOrganismCode()) != -1);
	}

	/**
	 * Gives the same result as indexOfOrganismCode, by indexed access instead of an iterator.
	 */
	public int indexOfOrganism(String organismCode) {
		for (int i = 0; i < getViewOrganismCount(); i++) {
			Organism orga = (Organism) getViewOrganismList().get(i);
			if (orga.equalsOrganismCode(organismCode)) {
				return i;
			}
		}
		return -1;
	}
}
