/*
 * Holds the parameter set for one domclust run, with default values and a NO_VALUE sentinel for
 * numeric settings left unset. It also carries bookkeeping for the condition itself: its display
 * name, a mutable flag and a filename, where no filename means unsaved. It also carries the
 * domclust, base and view ids. Choice-type settings are plain strings checked against the ITEM_
 * constants by the is* predicates. Static helpers build the special last-parameters condition and
 * test for it. clone yields a copy that loses its name and filename.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.Const;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.HashSet;
import java.util.Set;

public class DomClustCondition implements Cloneable {
	
	/**
	 * Integer.MIN_VALUE, that is -2147483648, marks a numeric parameter as unset. It converts to
	 * double exactly, so isNoValue can match it with an equality test.
	 */
	static final int NO_VALUE = Integer.MIN_VALUE;
	
	public static final String DEFAULT_CONDITION_NAME = "Default Parameters";
	/**
	 * isLastCondition matches this exact name, and DomClustConditionComparator sorts a condition
	 * with it first.
	 */
	public static final String LAST_CONDITION_NAME = "<<Last Parameters>>";
	public static final String BASE_CONDITION_NAME = "<<Base Cluster Parameters>>";
	
	/**
	 * Key strings, one per setting field below. All keys share the domclust_ prefix except
	 * FILEKEY_OTHER_OPTIONS.
	 */
	static final String FILEKEY_CONDITION_NAME = "domclust_conditionName";
	static final String FILEKEY_MUTABLE_FLAG = "domclust_mutableFlag";
	
	static final String FILEKEY_CUTOFF_EVALUE = "domclust_cutoffEvalue";
	static final String FILEKEY_CUTOFF_DP = "domclust_cutoffDp"; 
	static final String FILEKEY_CUTOFF_PAM = "domclust_cutoffPam";
	static final String FILEKEY_CUTOFF_IDENTITY = "domclust_cutoffIdentity";
	static final String FILEKEY_CUTOFF_INGROUP = "domclust_cutoffIngroup";
	static final String FILEKEY_ALIGN_COVERAGE = "domclust_alignCoverage";
	static final String FILEKEY_ALIGN_COVERAGE_DOMAIN = "domclust_alignCoverageDomain";
	static final String FILEKEY_SCORE_CUTOFF_DOMAIN = "domclust_scoreCutoffForDomain";
	static final String FILEKEY_SIMILARITY_ORTHOLOGY = "domclust_similarityOrthology";
	static final String FILEKEY_BEST_HIT_CRITERION = "domclust_bestHitCriterion";
	static final String FILEKEY_CUTOFF_SCORE_BEST = "domclust_cutoffSocreBest";
	static final String FILEKEY_SCORE_MISSING_RELATIONSHIP = "domclust_scoreMissingRelationship";
	static final String FILEKEY_CLUSTERING_MODE = "domclust_clusteringMode";
	static final String FILEKEY_CUTOFF_PARALOG_TREE_SPLIT = "domclust_cutoffParalogTreeSplit";
	static final String FILEKEY_PHYLOG_ORGANISM = "domclust_phylogOrganism";
	static final String FILEKEY_OVERLAP_MERGING_CLUSTER = "domclust_overlapMergingCluster";
	static final String FILEKEY_COVERAGE_ABSORBING_CLUSTER = "domclust_coverageAbsorbingCluster";
	static final String FILEKEY_USE_DOMCLUST_DUMP = "domclust_use_dump";
	
	static final String FILEKEY_HORIZWEIGHT = "domclust_horizweight";
	static final String FILEKEY_OTHER_OPTIONS = "other_options";
	
	/**
	 * Allowed values of similarityOrthology, checked by the isSimilarityOrthology* predicates.
	 */
	static final String ITEM_SIMILARITY_ORTHOLOGY_SOCRE = "score";
	static final String ITEM_SIMILARITY_ORTHOLOGY_PAM = "pam";
	static final String ITEM_SIMILARITY_ORTHOLOGY_IDENTITY = "identity";
	
	/**
	 * Allowed values of bestHitCriterion, checked by the static isBestHitCriterion* helpers.
	 */
	static final String ITEM_BEST_HIT_CRITERION_NONE = "none";
	static final String ITEM_BEST_HIT_CRITERION_BIDIREC = "bidirec";
	static final String ITEM_BEST_HIT_CRITERION_UNIDIREC = "unidirec";
	
	static final String ITEM_CLUSTERING_MODE_COMBINED = "combined";
	static final String ITEM_CLUSTERING_MODE_ORTHOLOGY = "orthology";
	static final String ITEM_CLUSTERING_MODE_HOMOLOGY = "homology";
	
	/**
	 * Values for phylogOrganism. Its setter does not restrict it to these.
	 */
	static final String ITEM_PHYLOG_ORGANISM_NONE = "none";
	static final String ITEM_PHYLOG_ORGANISM_SPICIES = "species";
	static final String ITEM_PHYLOG_ORGANISM_GENUS = "genus";
	static final String ITEM_PHYLOG_ORGANISM_FAMILY = "family";
	static final String ITEM_PHYLOG_ORGANISM_ORDER = "order";
	
	private static final double DEFAULT_CUTOFF_EVALUE = 1e-3;
	private static final double DEFAULT_CUTOFF_DP = 60d;
	/**
	 * Parameters whose default is NO_VALUE start out unset. isNoValue reports true for them until
	 * a setter stores a real number.
	 */
	private static final double DEFAULT_CUTOFF_PAM = NO_VALUE;
	private static final double DEFAULT_CUTOFF_IDENTITY = NO_VALUE;
	private static final double DEFAULT_CUTOFF_INGROUP = NO_VALUE;
	private static final double DEFAULT_ALIGN_COVERAGE = NO_VALUE;
	private static final double DEFAULT_ALIGN_COVERAGE_DOMAIN = 0.60;
	private static final double DEFAULT_SCORE_CUTOFF_DOMAIN = 80;
	private static final String DEFAULT_SIMILARITY_ORTHOLOGY = "score";
	private static final String DEFAULT_BEST_HIT_CRITERION = "none";
	private static final double DEFAULT_CUTOFF_SCORE_BEST = NO_VALUE;
	private static final double DEFAULT_SCORE_MiSSING_RELATIONSHIP = NO_VALUE;
	private static final String DEFAULT_CLUSTERING_MODE = "combined";
	private static final double DEFAULT_CUTOFF_PARALOG_TREE_SPLIT = 0.50;
	private static final String DEFAULT_PHYLOG_ORGANISM = "none";
	private static final double DEFAULT_OVERLAP_MERGING_CLUSTER = 0.80;
	private static final double DEFAULT_COVERAGE_ABSORBING_CLUSTER = 0.95;
	private static final boolean DEFAULT_USE_DUMP = true;
	private static final double DEFAULT_HORIZWEIGHT = 0d;
	
	private static final boolean DEFAULT_NO_EXEC = false;
	
	/**
	 * Backs DomClustAnalysis.getName and setName.
	 */
	private String domClustName;
	
	/** organismCode */
	private Set ingroupOrganismCodeSet = new HashSet();
	/**
	 * getOrganismCodeSet merges this set with the ingroup set.
	 */
	private Set outgroupOrganismCodeSet = new HashSet();
	
	private double cutoffEvalue = DEFAULT_CUTOFF_EVALUE;
	
	private double cutoffDp = DEFAULT_CUTOFF_DP;
	private double cutoffPam = DEFAULT_CUTOFF_PAM;
	private double cutoffIdentity = DEFAULT_CUTOFF_IDENTITY;
	private double cutoffIngroup = DEFAULT_CUTOFF_INGROUP;
	
	private double alignCoverage = DEFAULT_ALIGN_COVERAGE;
	private double alignCoverageDomain = DEFAULT_ALIGN_COVERAGE_DOMAIN;
	private double scoreCutoffForDomain = DEFAULT_SCORE_CUTOFF_DOMAIN;
	
	private String similarityOrthology = DEFAULT_SIMILARITY_ORTHOLOGY;
	private String bestHitCriterion = DEFAULT_BEST_HIT_CRITERION;
	private double cutoffSocreBest = DEFAULT_CUTOFF_SCORE_BEST;
	private double scoreMissingRelationship = DEFAULT_SCORE_MiSSING_RELATIONSHIP;
	
	private String clusteringMode = DEFAULT_CLUSTERING_MODE;
	private double cutoffParalogTreeSplit = DEFAULT_CUTOFF_PARALOG_TREE_SPLIT;
	private String phylogOrganism = DEFAULT_PHYLOG_ORGANISM;
	private double overlapMergingCluster = DEFAULT_OVERLAP_MERGING_CLUSTER;
	private double coverageAbsorbingCluster = DEFAULT_COVERAGE_ABSORBING_CLUSTER;
	private boolean useDump = DEFAULT_USE_DUMP;
	private double horizweight = DEFAULT_HORIZWEIGHT;

	/**
	 * Empty rather than null, so callers can append to it or compare it without a null check.
	 */
	private String otherOptions = "";
	
	private boolean noexec = DEFAULT_NO_EXEC;
	
	private Set taxMapOrganismCodeSet = new HashSet();

	private String conditionName;
	/**
	 * New conditions start editable. createNewLastCondition turns this off.
	 */
	private boolean mutable = true;
	/** null is means unsaved */
	private String filename;
	
	
	private String domClustId;
	private String baseDomClustId;
	
	/**
	 * Only stored and returned here. No method in this class reads it.
	 */
	private String domClustViewId;
	
	public String getDomClustName() {
		return domClustName;
	}
	
	public void setDomClustName(String domClustName) {
		this.domClustName = domClustName;
	}
	
	public String getConditionName() {
		return conditionName;
	}
	
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	
	public boolean isMutable() {
		return mutable;
	}
	
	public void setMutable(boolean mutable) {
		this.mutable = mutable;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public Set getIngroupOrganismCodeSet() {
		return ingroupOrganismCodeSet;
	}
	
	public void setIngroupOrganismCodeSet(Set organismCodeSet) {
		this.ingroupOrganismCodeSet = organismCodeSet;
	}
	
	public Set getOutgroupOrganismCodeSet() {
		return outgroupOrganismCodeSet;
	}
	
	public void setOutgroupOrganismCodeSet(Set organismCodeSet) {
		this.outgroupOrganismCodeSet = organismCodeSet;
	}
	
	/**
	 * 
	 * @return if exist outgroup
	 */
	public boolean isExistOutgroup() {
		// Treats both a null set and an empty set as having no outgroup.
		return (outgroupOrganismCodeSet != null && outgroupOrganismCodeSet.size() > 0);
	}
	
	/**
	 * 
	 * @return all of codelist(ingroup + outgroup)
	 */
	public Set getOrganismCodeSet() {
		
		// Returns a fresh set, so adding to the result changes neither field. A code present in
		// both groups appears once. A null ingroup set makes this constructor throw
		// NullPointerException.
		Set s = new HashSet(getIngroupOrganismCodeSet());
		s.addAll(getOutgroupOrganismCodeSet());
		return s;
	}
	
	public double getCutoffEvalue() {
		return cutoffEvalue;
	}
	
	public void setCutoffEvalue(double cutoffEvalue) {
		this.cutoffEvalue = cutoffEvalue;
	}
	
	public double getCutoffDp() {
		return cutoffDp;
	}
	
	public void setCutoffDp(double cutoffDp) {
		this.cutoffDp = cutoffDp;
	}
	
	public double getCutoffPam() {
		return cutoffPam;
	}
	
	public void setCutoffPam(double cutoffPam) {
		this.cutoffPam = cutoffPam;
	}
	
	public double getCutoffIdentity() {
		return cutoffIdentity;
	}
	
	public void setCutoffIdentity(double cutoffIdentity) {
		this.cutoffIdentity = cutoffIdentity;
	}
	
	public double getCutoffIngroup() {
		return cutoffIngroup;
	}
	
	public void setCutoffIngroup(double cutoffIngroup) {
		this.cutoffIngroup = cutoffIngroup;
	}
	
	public double getAlignCoverage() {
		return alignCoverage;
	}
	
	public void setAlignCoverage(double alignCoverage) {
		this.alignCoverage = alignCoverage;
	}
	
	public double getAlignCoverageDomain() {
		return alignCoverageDomain;
	}
	
	public void setAlignCoverageDomain(double alignCoverageDomain) {
		this.alignCoverageDomain = alignCoverageDomain;
	}
	
	public double getScoreCutoffForDomain() {
		return scoreCutoffForDomain;
	}
	
	public void setScoreCutoffForDomain(double scoreCutoffForDomain) {
		this.scoreCutoffForDomain = scoreCutoffForDomain;
	}
	
	public String getSimilarityOrthology() {
		return similarityOrthology;
	}
	
	public boolean isSimilarityOrthologyScore() {
		// Calls equals on the field, so a null similarityOrthology would throw. The setter below
		// never stores null.
		return getSimilarityOrthology().equals(ITEM_SIMILARITY_ORTHOLOGY_SOCRE);
	}
	
	public boolean isSimilarityOrthologyPam() {
		return getSimilarityOrthology().equals(ITEM_SIMILARITY_ORTHOLOGY_PAM);
	}
	
	public boolean isSimilarytiOrthologyIdentity() {
		return getSimilarityOrthology().equals(ITEM_SIMILARITY_ORTHOLOGY_IDENTITY);
	}

	/**
	 * Input that StringTool.isNull rejects is ignored, and the previous value stays.
	 */
	public void setSimilarityOrthology(String similarityOrthology) {
		if (StringTool.isNull(similarityOrthology))
			return;
		this.similarityOrthology = similarityOrthology;
	}
	
	public String getBestHitCriterion() {
		return bestHitCriterion;
	}
	
	public boolean isBestHitCriterionNone() {
		return isBestHitCriterionNone(getBestHitCriterion());
	}
	
	public boolean isBestHitCriterionBidirec() {
		return isBestHitCriterionBidirec(getBestHitCriterion());
	}
	
	public boolean isBestHitCriterionUnidirec() {
		return isBestHitCriterionUnidirec(getBestHitCriterion());
	}
	
	/**
	 * Calls equals on the argument, so a null criterion throws NullPointerException.
	 */
	public static boolean isBestHitCriterionNone(String bestHitCriterion) {
		return bestHitCriterion.equals(ITEM_BEST_HIT_CRITERION_NONE);
	}
	
	static boolean isBestHitCriterionBidirec(String bestHitCriterion) {
		return bestHitCriterion.equals(ITEM_BEST_HIT_CRITERION_BIDIREC);
	}
	
	static boolean isBestHitCriterionUnidirec(String bestHitCriterion) {
		return bestHitCriterion.equals(ITEM_BEST_HIT_CRITERION_UNIDIREC);
	}
	
	/**
	 * Package-private, unlike most setters here. Rejected input leaves the current criterion
	 * unchanged, as in setSimilarityOrthology.
	 */
	void setBestHitCriterion(String bestHitCriterion) {
		if (StringTool.isNull(bestHitCriterion))
			return;
		this.bestHitCriterion = bestHitCriterion;
	}
	
	public double getCutoffSocreBest() {
		return cutoffSocreBest;
	}
	
	public void setCutoffSocreBest(double cutoffSocreBest) {
		this.cutoffSocreBest = cutoffSocreBest;
	}
	
	public double getScoreMissingRelationship() {
		return scoreMissingRelationship;
	}
	
	public void setScoreMissingRelationship(double scoreMissingRelationship) {
		this.scoreMissingRelationship = scoreMissingRelationship;
	}
	
	public String getClusteringMode() {
		return clusteringMode;
	}

	public boolean isClusteringModeCombined() {
		return getClusteringMode().equals(ITEM_CLUSTERING_MODE_COMBINED);
	}

	public boolean isClusteringModeOrthology() {
		return getClusteringMode().equals(ITEM_CLUSTERING_MODE_ORTHOLOGY);
	}

	public boolean isClusteringModeHomology() {
		return getClusteringMode().equals(ITEM_CLUSTERING_MODE_HOMOLOGY);
	}

	/**
	 * Same guard as the other choice setters. Rejected input keeps the previous mode, which starts
	 * as "combined".
	 */
	public void setClusteringMode(String clusteringMode) {
		if (StringTool.isNull(clusteringMode))
			return;
		this.clusteringMode = clusteringMode;
	}
	
	public double getCutoffParalogTreeSplit() {
		return cutoffParalogTreeSplit;
	}
	
	public void setCutoffParalogTreeSplit(double cutoffParalogTreeSplit) {
		this.cutoffParalogTreeSplit = cutoffParalogTreeSplit;
	}

	public String getPhylogOrganism() {
		return phylogOrganism;
	}

	/**
	 * Unlike the other choice setters, this one stores any value, null included, without a check.
	 */
	public void setPhylogOrganism(String phylogOrganism) {
		this.phylogOrganism = phylogOrganism;
	}
	
	public double getOverlapMergingCluster() {
		return overlapMergingCluster;
	}

	public void setOverlapMergingCluster(double overlapMergingCluster) {
		this.overlapMergingCluster = overlapMergingCluster;
	}
	
	public double getCoverageAbsorbingCluster() {
		return coverageAbsorbingCluster;
	}

	public void setCoverageAbsorbingCluster(double coverageAbsorbingCluster) {
		this.coverageAbsorbingCluster = coverageAbsorbingCluster;
	}
	
	public boolean isUseDump() {
		return useDump;
	}
	
	public void setUseDump(boolean useDump) {
		this.useDump = useDump;
	}
	
	public double getHorizweight() {
		return horizweight;
	}
	
	public void setHorizweight(double horizweight) {
		this.horizweight = horizweight;
	}
	
	public String getOtherOptions() {
		return otherOptions;
	}
	
	public void setOtherOptions(String otherOptions) {
		this.otherOptions = otherOptions;
	}
	
	public Set getTaxMapOrganismCodeSet() {
		return taxMapOrganismCodeSet;
	}

	public void setTaxMapOrganismCodeSet(Set taxMapOrganismCodeSet) {
		this.taxMapOrganismCodeSet = taxMapOrganismCodeSet;
	}
	public boolean isExistTaxMapOrganismCode() {
		// The null-or-empty test is left to CollectionUtil.isNull.
		return !CollectionUtil.isNull(getTaxMapOrganismCodeSet());
	}
	
	public boolean isNoexec() {
		return noexec;
	}
	
	public void setNoexec(boolean noexec) {
		this.noexec = noexec;
	}
	
	public static boolean isNoValue(double value) {
		// Double.equals compares bit patterns. For example, isNoValue(-2147483648.0) is true and
		// isNoValue(0.0) is false.
		return new Double(value).equals(new Double(NO_VALUE));
	}
	
	public static boolean isNoValue(int value) {
		// The int is widened to double first, so only Integer.MIN_VALUE itself matches.
		return new Double(value).equals(new Double(NO_VALUE));
	}
	
	public static boolean isNoValue(String value) {
		return StringTool.isNull(value);
	}
	
	/**
	 * has filename?
	 */
	public boolean isSaved() {
		// A condition counts as saved exactly when it has a filename that StringTool.isNull does
		// not reject.
		return !StringTool.isNull(getFilename());
	}
	
	/**
	 * The last-parameters condition is immutable and tied to a fixed file path. All other fields
	 * keep their defaults.
	 */
	public static DomClustCondition createNewLastCondition() {
		DomClustCondition cond = new DomClustCondition();
		cond.setConditionName(LAST_CONDITION_NAME);
		cond.setMutable(false);
		cond.setFilename(getLastConditionFilepath());
		return cond;
	}
	
	public static String getLastConditionFilepath() {
		// The file name domclust_condition_last is appended straight to the directory constant, so
		// that constant must end with a separator.
		return Const.USER_DOMCLUST_CONDITION_DIR + "domclust_condition" + "_last";
	}
	
	public boolean isLastCondition() {
		return isLastCondition(this);
	}
	
	public static boolean isLastCondition(DomClustCondition condition) {
		// Null-safe. A null condition or one with no name returns false.
		return (condition != null && !StringTool.isNull(condition.getConditionName()) && condition.getConditionName().equals(LAST_CONDITION_NAME));
	}
	
	public void setDomClustViewId(String domClustViewId) {
		this.domClustViewId = domClustViewId;
	}
	
	public String getDomClustViewId() {
		return domClustViewId;
	}
	
	public String getDomClustId() {
		return domClustId;
	}
	
	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}
	
	public String getBaseDomClustId() {
		return baseDomClustId;
	}
	
	public void setBaseDomClustId(String baseDomClustId) {
		this.baseDomClustId = baseDomClustId;
	}
	
	public boolean isDefault() {
		// Throws NullPointerException when conditionName is null, as it is after clone.
		return getConditionName().equals(DEFAULT_CONDITION_NAME);
	}
	
	/**
	 * Sets eleven numeric parameters to NO_VALUE. It leaves overlapMergingCluster,
	 * cutoffSocreBest, scoreMissingRelationship, useDump, noexec and every string and set field
	 * untouched.
	 */
	public void clearParameter() {
		setCutoffEvalue(NO_VALUE);
		setCutoffDp(NO_VALUE);
		setCutoffPam(NO_VALUE);
		setCutoffIdentity(NO_VALUE);
		setCutoffIngroup(NO_VALUE);
		
		setAlignCoverage(NO_VALUE);
		setAlignCoverageDomain(NO_VALUE);
		setScoreCutoffForDomain(NO_VALUE);

		setCoverageAbsorbingCluster(NO_VALUE);
		setCutoffParalogTreeSplit(NO_VALUE);
		setHorizweight(NO_VALUE);
	}
	
	protected Object clone() {
		DomClustCondition c;
		try {
			// super.clone copies fields shallowly, so the copy shares the organism-code sets with
			// this object.
			c = (DomClustCondition)super.clone();
			
			// Clearing the name and filename makes the copy unsaved and never the last condition.
			// domClustName and the ids are kept.
			c.setConditionName(null);
			c.setFilename(null);
			
			return c;
		}
		catch (CloneNotSupportedException e) {
			// Reached only if cloning is refused, which Object.clone does not do here because the
			// class implements Cloneable.
			return null;
		}
	}
	

}
