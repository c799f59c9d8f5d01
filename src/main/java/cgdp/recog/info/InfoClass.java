/*
 * Integer codes for what a property belongs to: gene, cluster, cell, or no class (-1). Each code
 * has its own equality test, which other classes use to pick labels.
 */
package cgdp.recog.info;

public class InfoClass{
    
	public static final int NO_CLS = -1;
    public static final int GENE = 1;
    public static final int CLUSTER = 2;
    public static final int CELL = 3;
    
	public static boolean isNoCls(int infoClass){
		return (infoClass == NO_CLS);
	}	    
    public static boolean isGene(int infoClass){
        return (infoClass == GENE);
    }
    public static boolean isCluster(int infoClass){
        return (infoClass == CLUSTER);
    }
    public static boolean isCell(int infoClass){
        return (infoClass == CELL);
    }
	

}
