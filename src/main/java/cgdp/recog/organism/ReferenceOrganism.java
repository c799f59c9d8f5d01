/*
 * One shared instance holds the reference organism and answers code checks against it. Code
 * comparisons return false while no organism is held.
 */
package cgdp.recog.organism;

public class ReferenceOrganism {
	
	/**
	 * Single instance handed out by getInstance.
	 */
	private static final ReferenceOrganism REFERENCE_GENOME = new ReferenceOrganism();
	
	private Organism organism;

	public static ReferenceOrganism getInstance() {
		return REFERENCE_GENOME;
	}
	
	public boolean isExistOrganism() {
		return (organism != null);
	}

	public Organism getOrganism() {
		return organism;
	}
	
	/**
	 * 現状では何も設定しない。
	 */
	public void setOrganism(Organism organism) {
	}
	
	public String getOrganismCode() {
		// Dereferences the held organism, so the caller must first make sure isExistOrganism
		// returns true.
		return organism.getOrganismCode();
	}
	
	public boolean equalsOrganismCode(String organismCode) {
		if (!isExistOrganism()) {
			return false;
		}
		
		return organism.equalsOrganismCode(organismCode);
	}
}
