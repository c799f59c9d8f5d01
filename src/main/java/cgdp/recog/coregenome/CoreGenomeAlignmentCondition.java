/*
 * Holds the settings for one core genome alignment run: the clustering it reads from, the organism
 * list, the reference organism, the organisms to show, the server thresholds and the name display
 * options. setOrganismList must come first, because setReferenceOrganismCode,
 * setViewOrganismCodeList, getOutgroupSpSet and createOrganismMap all iterate that list. Species
 * groups are not stored here; isExistSpGroup and getSpGroups read the shared SpGroupTbl instance
 * on each call. The display part travels out through createCoreCommonParamDTO and comes back
 * through updateByCoreCommonParamDTO, while CoreGenomeAlignmentExecuter turns the thresholds into
 * its server query.
 */
package cgdp.recog.coregenome;

import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.spgroup.SpGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoreGenomeAlignmentCondition{

	/**
	 * Sent by the executer as CONS_RATIO unless changed with setOrthologRate.
	 */
	private static final double DEFAULT_ORTHOLOG_RATIO = 0.5;

	/**
	 * Sent as NBR_CONS_RATIO.
	 */
	private static final double DEFAULT_CONNECTION_RATIO = 0.5;

	/**
	 * Kept equal to the neighbor window size whenever setWindowSize is used, since that is the
	 * only path that changes it.
	 */
	private static final int DEFAULT_NEIGHBOR_WINDOW_ALIGN_SIZE = 20;

	private static final int DEFAULT_NEIGHBOR_WINDOW_SIZE = 20;

	/**
	 * Passed unchanged to OrganismViewModel.setOrganismNameType.
	 */
	private static final int DEFAULT_ORGANISM_NAME_TYPE = 2;

	private static final boolean DEFAULT_ADD_STRAIN_TO_NAME = true;

	/**
	 * This value and the next three are sent as MIN_SPCOV, SPCOV_REG_CUT, SPCOV_SPRATIO and
	 * MIN_CLUSTCNT.
	 */
	private static final double DEFAULT_MIN_SP_COV = 0.5;

	private static final double DEFAULT_SP_COV_REG_CUT = 20D;

	private static final double DEFAULT_SP_COV_SP_RATIO = 0.5;

	private static final int DEFAULT_MIN_CLUST_SIZ = 10;

	private String domClustId;

	private String clusterViewId;

	private String domClustName;

	private Organism referenceOrganism;

	private List organismList;

	private List viewOrganismList;

	private double orthologRate = DEFAULT_ORTHOLOG_RATIO;

	private double connectionRate = DEFAULT_CONNECTION_RATIO;

	/**
	 * Only takes effect when SpGroupTbl also reports that groups exist; otherwise each organism
	 * forms its own group in the query.
	 */
	private boolean useSpGroup = true;

	private double minSpCov = DEFAULT_MIN_SP_COV;

	private double spCovRegCut = DEFAULT_SP_COV_REG_CUT;

	private double spCovSpRatio = DEFAULT_SP_COV_SP_RATIO;

	private int minClustSiz = DEFAULT_MIN_CLUST_SIZ;

	/**
	 * Appended to the query after OTHER_OPTIONS, so the empty default sends the key with no value.
	 */
	private String otherOptions = "";

	private int neighborWindowSize = DEFAULT_NEIGHBOR_WINDOW_SIZE;

	private int neighborWindowAlignSize = DEFAULT_NEIGHBOR_WINDOW_ALIGN_SIZE;

	/**
	 * Starts at 0 until a caller sets it.
	 */
	private int viewOrthologGroupStartIndexOnMain;

	private int organismNameType = DEFAULT_ORGANISM_NAME_TYPE;

	private int orthologGroupLabelType = 3;

	private boolean addStrainToName = DEFAULT_ADD_STRAIN_TO_NAME;

	private boolean updateParameterFlag = true;

	private boolean forViewFlag = false;

	public String getDomClustName(){
		return this.domClustName;
	}

	public void setDomClustName(String domClustName){
		this.domClustName = domClustName;
	}

	public String getDomClustId(){
		return this.domClustId;
	}

	public void setDomClustId(String domClustId){
		this.domClustId = domClustId;
	}

	public String getClusterViewId(){
		return this.clusterViewId;
	}

	public void setClusterViewId(String clusterViewId){
		this.clusterViewId = clusterViewId;
	}

	public Organism getReferenceOrganism(){
		return this.referenceOrganism;
	}

	public void setReferenceOrganism(Organism referenceOrganism){
		this.referenceOrganism = referenceOrganism;
	}

	/**
	 * Takes the first organism whose code matches. If no organism matches, the current reference
	 * stays as it was and is not cleared.
	 */
	public void setReferenceOrganismCode(String organismCode){
		for(Iterator it = this.organismList.iterator(); it.hasNext();){
			Organism organism = (Organism)it.next();
			if(organism.equalsOrganismCode(organismCode)){
				setReferenceOrganism(organism);
				break;
			}
		}
	}

	public List getOrganismList(){
		return this.organismList;
	}

	public void setOrganismList(List organismList){
		this.organismList = organismList;
	}

	/**
	 * Keyed by organism code; when two organisms share a code, the later one in the list replaces
	 * the earlier one.
	 */
	private Map createOrganismMap(){
		Map map = new HashMap();
		for(Iterator it = this.organismList.iterator(); it.hasNext();){
			Organism organism = (Organism)it.next();
			map.put(organism.getOrganismCode(), organism);
		}
		return map;
	}

	public List getViewOrganismList(){
		return this.viewOrganismList;
	}

	/**
	 * Returns codes in view order. viewOrganismList must already be set.
	 */
	public List getViewOrganismCodeList(){
		List list = new ArrayList();
		for(Iterator it = this.viewOrganismList.iterator(); it.hasNext();){
			Organism organism = (Organism)it.next();
			list.add(organism.getOrganismCode());
		}
		return list;
	}

	public void setViewOrganismList(List viewOrganismList){
		this.viewOrganismList = viewOrganismList;
	}

	/**
	 * Codes not found in organismList are skipped, so the list holds no null entries.
	 */
	public void setViewOrganismCodeList(List viewOrganismCodeList){
		// The map is rebuilt on every call, so it always reflects the current organismList.
		Map organismMap = createOrganismMap();
		this.viewOrganismList = new ArrayList();
		for(Iterator it = viewOrganismCodeList.iterator(); it.hasNext();){
			String organismCode = (String)it.next();
			Organism organism = (Organism)organismMap.get(organismCode);
			if(organism != null){
				this.viewOrganismList.add(organism);
			}
		}
	}

	public double getOrthologRate(){
		return this.orthologRate;
	}

	public void setOrthologRate(double ratio){
		this.orthologRate = ratio;
	}

	public double getConnectionRate(){
		return this.connectionRate;
	}

	public void setConnectionRate(double connectionRate){
		this.connectionRate = connectionRate;
	}

	public double getMinSpCov(){
		return this.minSpCov;
	}

	public void setMinSpCov(double minSpCov){
		this.minSpCov = minSpCov;
	}

	public double getSpCovRegCut(){
		return this.spCovRegCut;
	}

	public void setSpCovRegCut(double spCovRegCut){
		this.spCovRegCut = spCovRegCut;
	}

	public double getSpCovSpRatio(){
		return this.spCovSpRatio;
	}

	public void setSpCovSpRatio(double spCovSpRatio){
		this.spCovSpRatio = spCovSpRatio;
	}

	public int getMinClustSiz(){
		return this.minClustSiz;
	}

	public void setMinClustSiz(int minClustSiz){
		this.minClustSiz = minClustSiz;
	}

	public String getOtherOptions(){
		return this.otherOptions;
	}

	public void setOtherOptions(String otherOptions){
		this.otherOptions = otherOptions;
	}

	public boolean isUseSpGroup(){
		return this.useSpGroup;
	}

	public void setUseSpGroup(boolean useSpGroup){
		this.useSpGroup = useSpGroup;
	}

	public int getWindowSize(){
		return getNeighborWindowSize();
	}

	/**
	 * Sets both the neighbor window and the alignment window, whereas getWindowSize reads only the
	 * neighbor window.
	 */
	public void setWindowSize(int windowSize){
		setNeighborWindowSize(windowSize);
		setNeighborWindowAlignSize(windowSize);
	}

	int getNeighborWindowAlignSize(){
		return this.neighborWindowAlignSize;
	}

	/**
	 * Private, like the setter below, so outside code can change the two window sizes only
	 * together through setWindowSize.
	 */
	private void setNeighborWindowAlignSize(int neighborWindowAlignSize){
		this.neighborWindowAlignSize = neighborWindowAlignSize;
	}

	int getNeighborWindowSize(){
		return this.neighborWindowSize;
	}

	private void setNeighborWindowSize(int neighborWindowSize){
		this.neighborWindowSize = neighborWindowSize;
	}

	/**
	 * Null when no reference organism has been set (a file without #REFERENCE_GENOME=), which
	 * GenomeAlignGenerater answers with the first organism of the file.
	 */
	public String getReferenceOrganismCode() {
		return this.referenceOrganism == null ? null : this.referenceOrganism.getOrganismCode();
	}

	public int getViewOrthologGroupStartIndexOnMain() {
		return this.viewOrthologGroupStartIndexOnMain;
	}

	public void setViewOrthologGroupStartIndexOnMain(int viewOrthologGroupStartIndexOnMain) {
		this.viewOrthologGroupStartIndexOnMain = viewOrthologGroupStartIndexOnMain;
	}

	public int getOrganismNameType() {
		return this.organismNameType;
	}

	public void setOrganismNameType(int organismNameType) {
		this.organismNameType = organismNameType;
	}

	public int getOrthologGroupLabelType() {
		return this.orthologGroupLabelType;
	}

	public void setOrthologGroupLabelType(int orthologGroupLabelType) {
		this.orthologGroupLabelType = orthologGroupLabelType;
	}

	public boolean isAddStrainToName() {
		return this.addStrainToName;
	}

	public void setAddStrainToName(boolean addStrainToName) {
		this.addStrainToName = addStrainToName;
	}


	public boolean isUpdateParameterFlag() {
		return this.updateParameterFlag;
	}

	public void setUpdateParameterFlag(boolean updateParameterFlag) {
		this.updateParameterFlag = updateParameterFlag;
	}

	public Set getOutgroupSpSet() {
		return createOutgroupSpSet(organismList);
	}

	/**
	 * Collects the codes of organisms flagged as outgroup. The result is empty when none are
	 * flagged.
	 */
	private static Set createOutgroupSpSet(List organismList){
		Set outgroupSpSet = new HashSet();
		for(Iterator it = organismList.iterator(); it.hasNext();){
			Organism organism = (Organism)it.next();
			if(organism.isOutgroup()){
				outgroupSpSet.add(organism.getOrganismCode());
			}
		}
		return outgroupSpSet;
	}

	public boolean isExistSpGroup() {
		return SpGroupTbl.getInstance().getSpGroups().isExistSpGroup();
	}

	public SpGroups getSpGroups() {
		return SpGroupTbl.getInstance().getSpGroups();
	}

	public boolean isForViewFlag() {
		return this.forViewFlag;
	}

	public void setForViewFlag(boolean forViewFlag) {
		this.forViewFlag = forViewFlag;
	}

	/**
	 * The view list is copied into a new ArrayList, so later changes to this condition's list do
	 * not reach the model, although the Organism objects are shared. viewOrganismList must be
	 * non-null here.
	 */
	private OrganismViewModel createOrganismViewModel() {
		OrganismViewModel model = new OrganismViewModel();
		model.setAddStrainToName(isAddStrainToName());
		model.setOrganismNameType(getOrganismNameType());
		model.setViewOrganismList(new ArrayList(getViewOrganismList()));
		return model;
	}

	public CoreCommonParamDTO createCoreCommonParamDTO(){
		CoreCommonParamDTO viewParam = new CoreCommonParamDTO();
		viewParam.setReferenceOrganism(getReferenceOrganism());
		viewParam.setOrganismViewModel(createOrganismViewModel());
		return viewParam;
	}

	/**
	 * Returns false, leaving every field as it is, when paramDTO is null or when its isUpdate
	 * check against the current reference, view list, strain flag and name type returns false.
	 * Otherwise it marks the DTO finished and copies all four values back in.
	 */
	boolean updateByCoreCommonParamDTO(CoreCommonParamDTO paramDTO){
		if(paramDTO == null) return false;
		if(paramDTO.isUpdate(getReferenceOrganism(), getViewOrganismList(), isAddStrainToName(), getOrganismNameType())==false){
			return false;
		}
		paramDTO.setFinish(true);
		setReferenceOrganism(paramDTO.getReferenceOrganism());
		setViewOrganismList(paramDTO.getViewOrganismList());
		setAddStrainToName(paramDTO.isAddStrainToName());
		setOrganismNameType(paramDTO.getOrganismNameType());
		return true;
	}

}
