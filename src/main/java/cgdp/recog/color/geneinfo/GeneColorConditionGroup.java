/*
 * Records which GeneColorCondition applies to each organism code, along with a show flag and the
 * chosen calculation method. Color lookups for clusters and locus tags go to that organism's
 * condition and fall back to ColorFacade's blank color when there is no condition or no color. One
 * condition can be shared by several codes, so adding or removing also detaches codes from the
 * condition's own organism set. As an application property, saving writes the group through
 * GeneColorExporter to a per-organism "propertyColor" file, and loading reads it back with
 * GeneColorImporter.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.controltree.NodeLabel;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 設定したGeneColorConditionのGroupを保持する
 *
 */
public class GeneColorConditionGroup implements NodeLabel , ApplicationPropertyAccessable{

    private static final ApplicationLogger logger		= new ApplicationLogger(GeneColorConditionGroup.class);
    
    /** 保存ファイル名 */
    public static final String PROPERTY_FILE_NAME = "propertyColor";
    
    /**
     * -1 means no method has been chosen; clear resets to it.
     */
    static final int CALC_METHOD_NO_SELECT = -1;
    public static final int CALC_METHOD_ALL_SPECIES = 1;
    static final int CALC_METHOD_EVERY_SPECIES = 2;
    
    
    /** OrganismCodeと対応するGeneColorConditionのmap */
    private Map organismColorCondMap = new HashMap();
    

    /** 遺伝子の色を表示状態であるか否かを示すフラグ */
    private boolean showGeneColor = false;
    
    /** 選択時の計算条件 */
    private int calcMethodType = CALC_METHOD_NO_SELECT;
    
    public GeneColorConditionGroup(){
        
    }
    
    
    /**
     * The map is replaced, not emptied, so a map obtained earlier from getOrganismColorCondMap
     * keeps its old entries. The conditions themselves are not told to drop their codes.
     */
    public void clear(){
        this.organismColorCondMap = new HashMap();
        showGeneColor = false;
        calcMethodType = CALC_METHOD_NO_SELECT;
    }
    
    /**
     * If condition A covers {x, y} and condition B for {y} is added, y is removed from A's codes
     * and mapped to B, while x still maps to A.
     */
    public void addGeneColorCondition(GeneColorCondition cond){
        Set organismCodeSet = cond.getOrganismCodeSet();
        for (Iterator iter = organismCodeSet.iterator(); iter.hasNext();){
            String organismCode = (String)iter.next();
            
            //既に同じ条件があればそれの指定をはずす
            GeneColorCondition organismCond = (GeneColorCondition) organismColorCondMap.get(organismCode);
            if (organismCond != null){
                organismCond.removeOrganismCode(organismCode);
            }
            organismColorCondMap.put(organismCode , cond);
        }
    }
    
    /**
     * 指定のOrganismCodeに対して設定されたGeneColorConditionを取得する。
     * ただし、設定されていない場合はnullを返す。
     * @param organismCode
     * @return
     */
    private GeneColorCondition getGeneColorCondition(String organismCode){
        return (GeneColorCondition)organismColorCondMap.get(organismCode);
    }
    
    /**
     * 指定のOrganismCodeがどのInfoTitleで表示されているかを取得する
     * @param organismCode
     * @return	指定のOrganismCodeに対して色を表示していない場合はnull
     */
    public AbstractInfoTitle getInfoTitle(String organismCode){
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if (cond == null)return null;
        else return cond.getInfoTitle();
    }
    
    /**
     * 今、設定されている遺伝子色のタイトルの集合を返す
     * @return AbstractInfoTitleの集合
     */
    public Set getInfoTitleSet(){
    	Set infoSet = new HashSet();
        // Each shared condition appears once per code it covers; the set merges duplicate titles
        // by their equals.
        for (Iterator iter = organismColorCondMap.values().iterator(); iter.hasNext();){
            GeneColorCondition cond = (GeneColorCondition) iter.next();;
            infoSet.add(cond.getInfoTitle());
        }
        
        return infoSet;
    }
    
    /**
     * 指定のInfoTitleが設定されているか否か。
     * つまり、GeneInfoTitle = タイトルで遺伝子の色を設定しているか否か。
     * @param infoTitle
     * @return
     */
    public boolean containsInfoTitle(AbstractInfoTitle infoTitle){
        for (Iterator iter = organismColorCondMap.keySet().iterator(); iter.hasNext();){
            String organismCode = (String)iter.next();
            // This scans every code and compares titles with equals, so its cost grows with the
            // number of organisms.
            if (((GeneColorCondition)organismColorCondMap.get(organismCode)).getInfoTitle().equals(infoTitle)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 指定のOrganism中のクラスに対する色を返す
     * @param organismCode
     * @param cluster
     * @return	Clusterに遺伝子がないか対象となるGeneがいない場合はnullcolorが返る。
     */
    public Color getColor(Cluster cluster, String organismCode, String locusTag){
        
        // The kind of title decides the lookup: gene titles color by locus tag, cell titles by the
        // first subcluster, and any other title by the cluster itself.
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if (cond == null)return ColorFacade.getInstance().getBlankColor(organismCode);

        
        if (cond.getInfoTitle().isGene()){
            return getColor(organismCode , locusTag);
        }
        else if (cond.getInfoTitle().isCell()){
            return getColorByCell(organismCode, cluster);
        }
        else{
            return getColor(organismCode, cluster);
        }
    }
    
    public Color getColorByCell(String organismCode , Cluster cluster){
        Cluster targetCluster = cluster;
        // A SuperCluster is represented by its first subcluster; when CollectionUtil.isNull
        // reports the subcluster list, the blank color is returned.
        if (cluster instanceof SuperCluster){
            List subClusterList = ((SuperCluster)cluster).getSubClusterList();
            if (CollectionUtil.isNull(subClusterList)){
                return ColorFacade.getInstance().getBlankColor(organismCode);
            }else{
                targetCluster = (Cluster) subClusterList.get(0);
            }
        }
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if (cond == null)return ColorFacade.getInstance().getBlankColor(organismCode);
        
        Color color= cond.getColor(organismCode, targetCluster);
        if (color == null)color = ColorFacade.getInstance().getBlankColor(organismCode);
        return color;
    }
    
    public Color getColor(String organismCode , Cluster cluster){
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if (cond == null)return ColorFacade.getInstance().getBlankColor(organismCode);
        
        Color color = cond.getColor(cluster);
        if (color == null) color = ColorFacade.getInstance().getBlankColor(organismCode);
        return color;
    }

    public Color getColor(String organismCode, String locusTag){

        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if (cond == null)return ColorFacade.getInstance().getBlankColor(organismCode);

        Color color = cond.getColor(organismCode, locusTag);
        if (color == null)
            color = ColorFacade.getInstance().getBlankColor(organismCode);
        return color;
    }
    


    
    /**今あるGeneColorConditionの中で、指定のOrganismCodeSetすべてが指定されているものを返す。ない場合はnull
     * @param organismCodeSet
     * @return
     */
    public GeneColorCondition getGeneColorCommonCondition(Set organismCodeSet){
        // A condition is returned only when every code has one and each is equalsCondition to the
        // first. Any code without a condition gives null, and so does an empty set, because ret
        // stays null.
        GeneColorCondition ret = null;
        for (Iterator iter = organismCodeSet.iterator(); iter.hasNext();){
            String organismCode = (String) iter.next();
            GeneColorCondition cond = (GeneColorCondition) organismColorCondMap.get(organismCode);
            if (cond == null)return null;                    //一つもない場合
            
            if (ret == null)ret = cond;                        //始めての場合
            else{
                if (! ret.equalsCondition(cond)){    //今までと違う場合
                    return null;
                }
            }
        }
        return ret;
    }
    
    public boolean isShowGeneColor(){
        return showGeneColor;
    }
    
    /**
     * 既に条件が設定済みであるか否かも含めてisShowGeneColor()を取得する
     * @return
     */
    public boolean isEnableShow(){
        // Both the flag and at least one stored condition are needed.
        return isShowGeneColor() && isExistGeneColor();
    }
    
    /**
     * 条件が一つ以上設定済まれているかを取得する
     * @return
     */
    public boolean isExistGeneColor(){
        if (MapUtil.isNull(organismColorCondMap))return false;
        else return true;
    }
    
    public void setShowGeneColor(boolean isShow){
        showGeneColor = isShow;
    }
    
    
    /**
     * 指定のOrganismCodeSetの条件を削除する。
     * @param organismCodeSet
     */
    public void removeGeneColorCondition(Set organismCodeSet){
        for (Iterator iter = organismCodeSet.iterator(); iter.hasNext();){
            String organismCode = (String)iter.next();
            
            //旧情報を削除
            GeneColorCondition oldCond = (GeneColorCondition)organismColorCondMap.remove(organismCode);
            
            //条件側のorganismCOdeをはずす。
            //同じCondが対象とする組織が複数ある場合などのそれぞれの遺伝子について不正な情報を持たせないようにするため
            oldCond.removeOrganismCode(organismCode);
            
        }
    }

    /**
     * 未実装。常にnullを返す
     * @param organismCode
     * @param cluster
     * @return null
     */
    public Map getClusterColorMapByCell(String organismCode , Cluster cluster){
        
        return null;
    }
    
    public Map getClusterColorMap(String organismCode , Cluster cluster){

        //クラスターのリストを取得
        List clusterList = null;
        // Each subcluster of a SuperCluster gets its own entry, while a plain cluster is wrapped
        // as a one-element list. The LinkedHashMap keeps subcluster order, and every entry uses
        // the cluster-based lookup whatever the title kind.
        if (cluster instanceof SuperCluster)
            clusterList = ((SuperCluster) cluster).getSubClusterList();
        else{
            clusterList = new ArrayList();
            clusterList.add(cluster);
            
        }

        
        Map ans = new LinkedHashMap();
        for (Iterator iter = clusterList.iterator(); iter.hasNext();){
            Cluster clu = (Cluster) iter.next();
            ans.put(clu, getColor(organismCode, clu));
        }
        
        return ans;
    }
    
    /**
     * 指定のOrganism中のLocusタグの色を色と対応させてマッピングする
     * @param organismCode
     * @param locusTagList
     * @return Color -> locusTag
     */
    public Map getColorLocusTagMap(String organismCode , List locusTagList){
        // Keys follow the order in which each color is first seen, and tags are grouped by
        // Color.equals. For example, tags a, b and c colored red, blue and red give {red: [a, c],
        // blue: [b]}. The lists keep the tags as given, domain number included; the number is
        // stripped only for the lookup.
        Map colorLocusTagMap = new LinkedHashMap();
        if (locusTagList == null)return colorLocusTagMap;
        
        for (Iterator iter = locusTagList.iterator(); iter.hasNext();){
            String locusTag = (String) iter.next();
            
            //ドメインNOを削除して色を取得する
            Color color = getColor(organismCode, GeneUtil.removeDomainNo(locusTag));
            
            List locusTagGroup = (List) colorLocusTagMap.get(color);
            if (locusTagGroup == null){
                locusTagGroup = new ArrayList();
                colorLocusTagMap.put(color, locusTagGroup);
            }
            locusTagGroup.add(locusTag);
            
        }
        return colorLocusTagMap;
    }
    
    /**
     * 遺伝子の色の計算深度方法を返す
     * @return
     */
    public int getCalcMethodType(){
        return calcMethodType;
    }
    
    public void setCalcMethodType(int calcMethodType){
        this.calcMethodType = calcMethodType;
    }
    
    /**
     * 引数のcalcMethodTypeが全種間集計に関するものであるか否か
     * @param calcMethodType
     * @return
     */
    public static boolean isAllSpecies(int calcMethodType){
        return calcMethodType == GeneColorConditionGroup.CALC_METHOD_ALL_SPECIES;
    }
    
    /**
     * 引数のcalcMethodTypeが種毎に関するものであるか否か
     * @param calcMethodType
     * @return
     */
    public static boolean isEverySpecies(int calcMethodType){
        return calcMethodType == GeneColorConditionGroup.CALC_METHOD_EVERY_SPECIES;
    }
    
    Map getOrganismColorCondMap(){
        return organismColorCondMap;
    }

    /**
     * 今、選択されている各組織で選択されているGeneColorConditionの集合を返す
     * @return Set GeneColorCondition
     */
    Set getGeneColorConditionSet(){
        // The copy merges a condition that is shared by several codes into one entry.
        return new HashSet(organismColorCondMap.values());
    }


    /**
     * The names are joined with commas in HashSet order, so the order may change between calls,
     * and two conditions with the same title list the name twice.
     */
    public String getLabel() {
        List tableNameList = new ArrayList();
        for (Iterator iter = getGeneColorConditionSet().iterator(); iter.hasNext();){
            GeneColorCondition cond = (GeneColorCondition)iter.next();
            tableNameList.add(cond.getInfoTitle().getName());
        }
        return StringTool.conbineStrList(tableNameList, ",");
    }
    
    private static String getPropertyFilepath(Project project , String organismCode){
        // The file name is appended to the directory string with no separator added between them.
        return ApplicationPropertyFacade.getPropertyDirectory(project, organismCode) + PROPERTY_FILE_NAME;
    }
    
    public static String getPropertyFilepath(String folderPath){
        return (new File(folderPath , PROPERTY_FILE_NAME)).getAbsolutePath();
    }

    public String getCategory() {
        return "ColorGeneInfo";
    }

    /**
     * Saving happens here as a side effect and the method always returns null. A write failure is
     * logged, not thrown.
     */
    public List getPropertyList(Project project, String code) {
        String filepath = getPropertyFilepath(project, code);
        try {
            new GeneColorExporter(filepath , this).execute();
        } catch (IOException e) {
            String msg = "Fail to save set condition group information. " + filepath;
            logger.warn(msg , e);
        }
        return null;
    }

    public int getPropertyType() {
        return 2;
    }

    public void updateProperty(Map propertyMap, Project project, String code) {
        String filepath = getPropertyFilepath(project, code);
        // When there is no path or no file, the method returns quietly and the current conditions
        // stay unchanged.
        if (StringTool.isNull(filepath))return;
        if (! new File(filepath).isFile())return;
        try {
            new GeneColorImporter(filepath , this).execute();
        } catch (IOException e) {
            String msg = "Fail to load set condition group information. " + filepath;
            logger.warn(msg , e);
        }
    }
}
