/*
 * Holds the settings of one distance-by-pattern calculation and turns them into a cluster info
 * title. A condition is built by createCoefCondition from the dialog's values. addInfo then binds
 * it to a cluster table, pattern and base cluster, and createClusterInfoTitle derives the title
 * that lists the result. Profile, distance type and info title are set through inherited methods;
 * this class adds the naming, saving, sorting and cluster-context fields.
 */
package cgdp.recog.calc;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: CoefCondition</p>
 * <p/>
 * <p>Description: 计算条件类.</p>
 */
public class CoefCondition extends AbstractCalcCondition {

    // 簇ID
    private String domClustId;
    // 情况描述
    private String locationName;
    // 针对的biotope列表
    private List organismCodeList;
    // 计算使用的pattern
    private Pattern pattern;
    // pattern计算的基准簇
    private Cluster baseCluster;

    // 计算的名称
    private String name;
    // 是否在基准簇的外面
    private int inoutType;
    // 是否是OUTGROUP使用的图谱
    private boolean outgroup;
    // 是否显示PPM
    private boolean showPPMLabel;

    // 是否保存该计算
    private boolean save;
    // 是否显示的时候需要排序
    private boolean sort;


    /**
     * Starts with an empty organism list, the inout type from ClusterMode.getClusterMode(), no
     * outgroup and the PPM label shown; save and sort start false.
     */
    public CoefCondition() {
        this.organismCodeList = new ArrayList();
        this.inoutType = ClusterMode.getClusterMode();
        this.outgroup = false;
        this.showPPMLabel = true;

    }

    public String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }


    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public List getOrganismCodeList() {
        return organismCodeList;
    }

    public void setOrganismCodeList(List organismCodeList) {
        this.organismCodeList = organismCodeList;
    }


    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public void setBaseCluster(Cluster baseCluster) {
        this.baseCluster = baseCluster;
    }

    public Cluster getBaseCluster() {
        return this.baseCluster;
    }

    /**
     * True only when the profile is the gene property one and a base cluster has been set, for
     * example by addInfo.
     */
    public boolean isNeedCalcPatternForProperty() {
        return isGeneProperty() && getBaseCluster() != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInoutType() {
        return inoutType;
    }

    public void setInoutType(int inoutType) {
        this.inoutType = inoutType;
    }

    public boolean isOutgroup() {
        return outgroup;
    }

    public void setOutgroup(boolean outgroup) {
        this.outgroup = outgroup;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public boolean isShowPPMLabel() {
        return showPPMLabel;
    }

    public void setShowPPMLabel(boolean showPPMLabel) {
        this.showPPMLabel = showPPMLabel;
    }

    /**
     * Returns 3 when ClusterMode treats the inout type as a base cluster, else 4; the value goes
     * into a saved title.
     */
    int getClusterInfoType() {
        int clusterInfoType = 4;
        if (ClusterMode.isBaseCluster(getInoutType())) {
            clusterInfoType = 3;
        }
        return clusterInfoType;
    }

    public ClusterInfoTitle createClusterInfoTitle() {
        ClusterInfoTitle clusterInfoTitle;
        // A saved calculation gets its own user title, named after the calculation, located in the
        // selected project and tagged with domClustId. An unsaved one reuses the pattern coef
        // title for its inout type.
        if (isSave()) {
            // This overwrites any location name set earlier, such as by addInfo, with the selected
            // project's name.
            setLocationName(ProjectAccesser.getSelectedProject().getProjectName());
            clusterInfoTitle = ClusterInfoTitle.createUserInfoTitle(getName(),
                    getName(),
                    1,
                    getLocationName(),
                    getClusterInfoType());
            clusterInfoTitle.addDomClustId(getDomClustId());
        } else {
            clusterInfoTitle = (ClusterInfoTitle) ClusterInfoUtil.getPatternCoefTitle(getInoutType());
        }
        // Category is 2 unless the profile is gene property, then 3; it is set on the title
        // whichever branch produced it.
        int category = 2;
        if (isGeneProperty()) {
            category = 3;
        }
        clusterInfoTitle.setCategory(category);
        return clusterInfoTitle;
    }

    /**
     * setProfile must run before the isGeneProperty test, because that test reads the profile to
     * decide whether the info title is stored.
     */
    public static CoefCondition createCoefCondition(String name,
                                                    int profile,
                                                    AbstractInfoTitle infoTitle,
                                                    int distType,
                                                    boolean isAsc,
                                                    boolean save,
                                                    boolean sort) {


        CoefCondition coefCondition = new CoefCondition();
        coefCondition.setName(name);
        coefCondition.setProfile(profile);
        if (coefCondition.isGeneProperty()) {
            coefCondition.setInfoTitle(infoTitle);
        }
        coefCondition.setDistType(distType);
        // updateCalcOption receives the info title whatever the profile, while setInfoTitle above
        // stores it only for a gene property profile.
        coefCondition.updateCalcOption(infoTitle);
        coefCondition.setSave(save);
        coefCondition.setSort(sort);

        return coefCondition;
    }

    /**
     * Binds the condition to the cluster table being shown: its cluster ID, visible organism codes
     * and outgroup flag, plus the pattern, the base cluster and the selected project's name.
     */
    public void addInfo(final ClusterTbl clusterTbl,
                        final Pattern pattern,
                        final Cluster baseCluster) {
        final Project project = ProjectAccesser.getSelectedProject();
        setDomClustId(clusterTbl.getClusterId());
        setLocationName(project.getProjectName());
        setPattern(pattern);
        setBaseCluster(baseCluster);
        setOrganismCodeList(clusterTbl.getViewOrganismCodeList());
        setOutgroup(clusterTbl.isOutgroup());
    }

}
