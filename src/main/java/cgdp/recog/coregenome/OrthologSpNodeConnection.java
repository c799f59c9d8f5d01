package cgdp.recog.coregenome;

/**
 * A link from a gene of one ortholog group to the nearest gene of the same organism in an earlier
 * group within the window.
 */
public class OrthologSpNodeConnection {

	/** gene distance between the two genes */
	private int geneDiff;
	/** offset (0 or below) from the source group to the target group */
	private int orthologGroupDiff;
	/** 1, -1 or 0 */
	private int direction;
	/** true when the strand is inverted between the two genes */
	private boolean directionInterval;

	/**
	 * The source gene lies in the later group and the target in an earlier one. Example: a source
	 * group at index 7 and a target group at index 5 give orthologGroupDiff -2.
	 */
	private CoreGenomeGeneInfo fromGeneInfo;
	private CoreGenomeGeneInfo toGeneInfo;
	private OrthologGroup fromOrthologGroup;
	private OrthologGroup toOrthologGroup;

	public OrthologSpNodeConnection() {
	}

	public int getGeneDiff() {
		return geneDiff;
	}

	public void setGeneDiff(int geneDiff) {
		this.geneDiff = geneDiff;
	}

	public int getOrthologGroupDiff() {
		return orthologGroupDiff;
	}

	public void setOrthologGroupDiff(int orthologGroupDiff) {
		this.orthologGroupDiff = orthologGroupDiff;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isDirectionInterval() {
		return directionInterval;
	}

	public void setDirectionInterval(boolean directionInterval) {
		this.directionInterval = directionInterval;
	}

	public CoreGenomeGeneInfo getFromGeneInfo() {
		return fromGeneInfo;
	}

	public void setFromGeneInfo(CoreGenomeGeneInfo fromGeneInfo) {
		this.fromGeneInfo = fromGeneInfo;
	}

	public CoreGenomeGeneInfo getToGeneInfo() {
		return toGeneInfo;
	}

	public void setToGeneInfo(CoreGenomeGeneInfo toGeneInfo) {
		this.toGeneInfo = toGeneInfo;
	}

	public OrthologGroup getFromOrthologGroup() {
		return fromOrthologGroup;
	}

	public void setFromOrthologGroup(OrthologGroup fromOrthologGroup) {
		this.fromOrthologGroup = fromOrthologGroup;
	}

	public OrthologGroup getToOrthologGroup() {
		return toOrthologGroup;
	}

	public void setToOrthologGroup(OrthologGroup toOrthologGroup) {
		this.toOrthologGroup = toOrthologGroup;
	}

	/**
	 * The node of the source gene (the same instance the source group holds for the organism).
	 */
	public OrthologSpNode getFromOrthologSpNode() {
		// Null until the source gene has been set.
		if (fromGeneInfo == null) {
			return null;
		}
		return fromGeneInfo.getParent();
	}
}
