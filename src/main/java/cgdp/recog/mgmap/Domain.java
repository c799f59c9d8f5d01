/*
 * Pairs one gene record with the cluster it belongs to and copies the gene's start and end
 * positions at construction, so setFrom and setTo change only this object's copy. It supplies a
 * domain number that defaults to 1 for a gene not marked as a domain. It also supplies a display
 * color taken from the cluster's function category, or from its sub-category when the cluster
 * table is an outgroup view and the gene class is in the ingroup.
 */
package cgdp.recog.mgmap;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.funccat.FunctionColorUtil;

import java.awt.Color;

class Domain{
    private Cluster cluser;
    private GeneInformation geneInformation;
    private int from;
    private int to;
    
    /**
     * Both arguments must be non-null: geneInfo is read here, and the cluster is read later by
     * getClusterId and the color lookup.
     */
    Domain(Cluster cluster , GeneInformation geneInfo){
        setCluser(cluster);
        setGeneInformation(geneInfo);
        setFrom(geneInfo.getFrom());
        setTo(geneInfo.getTo());
    }
    
    void setFrom(int f){
        int from = f ;
        this.from = from;
    }
    
    void setTo(int t){
        int to = t;
        this.to = to;
    }
    
    /**
     * GeneClass.getMax relies on this fallback, so a plain gene counts as one domain.
     */
    int getNo(){
        if(geneInformation.isDomain()){
            return geneInformation.getDomainNo();
        }else {
            return 1 ;
        }
    }
    
    public int getClusterId() {
        return cluser.getClusterId();
    }
    
    /**
     * The category string chosen by getFunctionCategoryNoForGeneClass for this domain's cluster is
     * mapped to a Color.
     */
    public Color getFuncCatColor(ClusterTbl clusterTbl, String classNo) {
        return FunctionColorUtil.getFuncCatColor(getFunctionCategoryNoForGeneClass(clusterTbl,getCluser(),classNo));
    }
    
    /**
     * @return Returns the from.
     */
    public int getFrom() {
        return from;
    }
    /**
     * @return Returns the to.
     */
    public int getTo() {
        return to;
    }
    
    /**
     * @return Returns the cluser.
     */
    public Cluster getCluser() {
        return cluser;
    }
    
    /**
     * @param cluser The cluser to set.
     */
    public void setCluser(Cluster cluser) {
        this.cluser = cluser;
    }
    
    /**
     * @param geneInformation The geneInformation to set.
     */
    public void setGeneInformation(GeneInformation geneInformation) {
        this.geneInformation = geneInformation;
    }
    /**
     * @return Returns the geneInformation.
     */
    public GeneInformation getGeneInformation() {
        return geneInformation;
    }
    
    /**
     * @return Returns the locusTag.
     */
    public String getLocusTag() {
        return getGeneInformation().getLocusTag();
    }
    
    /**
     * Three cases: a non-outgroup table gives the main category, an outgroup table with
     * geneClassNo in the ingroup gives the sub-category, and an outgroup table with it outside the
     * ingroup gives the main category. The cluster argument is used, not this domain's field.
     */
    public String getFunctionCategoryNoForGeneClass(ClusterTbl clusterTbl,Cluster cluster,String geneClassNo){
        if(clusterTbl.isOutgroup()){
            boolean flag = clusterTbl.isIngroup(geneClassNo);
            if(flag){
                return cluster.getSubFunctionCategory() ;
            }else{
                return cluster.getFunctionCategory() ;
            }
        }
        return cluster.getFunctionCategory() ;         
    }
}
