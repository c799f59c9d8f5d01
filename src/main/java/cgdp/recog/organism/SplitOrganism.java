/*
 * An organism split off from a parent organism, numbered by splitNo. Its abbreviation, name,
 * strain, group type and chromosome shapes come from the parent. Its code, taxonomy name and
 * display name carry the "-" suffix with the number, and the parent's code serves as its system
 * code.
 */
package cgdp.recog.organism;

import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplitOrganism extends Organism {

	public static final String DELIMITER_NO = "-";
	
	private Organism parentOrganism;
	/**
	 * 分割された連番
	 */
	private int splitNo;
	/**
	 * 不明ゲノムか
	 */
	private boolean other;
	
	public SplitOrganism(Organism parentOrganism, int splitNo) {
		super();
		other = false;
		
		setType(3);
		this.parentOrganism = parentOrganism;
		this.splitNo = splitNo;
		
		// Copies the parent's values once at construction; a later setParentOrganism does not
		// recompute them.
		updateValue(parentOrganism, splitNo);
	}

	/**
	 * 親生物種から抽出した情報で初期化する。
	 */
	private void updateValue(Organism parentOrganism, int splitNo) {
		// Parent abbreviation "abc" with split number 2 gives "abc-2"; the code below follows the
		// same pattern.
		setAbbrev(parentOrganism.getAbbrev() + DELIMITER_NO + splitNo);
		if (!MapUtil.isNull(parentOrganism.getChromosomeShapeMap())) {
			// The map is copied, so adding or removing entries on the split's map leaves the
			// parent's map unchanged.
			setChromosomeShapeMap(new HashMap(parentOrganism.getChromosomeShapeMap()));
		}
		setGroupType(parentOrganism.getGroupType());
		setName(parentOrganism.getName());
		setOrganismCode(parentOrganism.getOrganismCode() + DELIMITER_NO + splitNo);
		setStrain(parentOrganism.getStrain());
	}
	
	// getter and setter --------------------------------------------------
	
	public Organism getParentOrganism() {
		return parentOrganism;
	}
	
	public void setParentOrganism(Organism organism) {
		this.parentOrganism = organism;
	}

	public List getSystemOrganismCodeList() {
		List ans = new ArrayList();
		// Returns a one-element list holding the parent's code, not this organism's suffixed code.
		ans.add(getParentOrganism().getOrganismCode());
		
		return ans;
	}
	
	public String getNameForTaxonomy() {
		return super.getNameForTaxonomy() + DELIMITER_NO + splitNo;
	}

	public String getDisplayOrganismName() {
		return super.getDisplayOrganismName() + DELIMITER_NO + splitNo;
	}

	public void setOther(boolean other) {
		this.other = other;
	}
	public boolean isOther() {
		return other;
	}
	
	// ----------------------------------------------------------------
	
	public boolean equalsParentOrganismCode(String organismCode) {
		return getParentOrganism().equalsOrganismCode(organismCode);
	}
	

	/**
	 * 分割された連番を返す。
	 */
	int getSplitNo() {
		return splitNo;
	}
	
	/**
	 * 生物種コードから枝生物種で付与されたサフィックスを除いたプレフィック部分を返す。
	 */
	String getOrganismCodePrefix() {
		// Takes the text before the first "-" in this organism's code, e.g. "abc" from "abc-2".
		return (String) StringTool.splitString(getOrganismCode(), DELIMITER_NO).get(0);
	}
	
}
