/*
 * Maps an int location code (LEFT, RIGHT or HOM_CLUSTER) to the cluster info title used for a
 * score or a distance label. getScoreTitle and getDistTitle make the same three-way choice and
 * differ only in the title keys they look up.
 */
package cgdp.recog.ppm;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;

public class PPMLabelLocation{

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int HOM_CLUSTER = 3;

	public static final boolean isLeft(int location){
		return location == LEFT;
	}

	public static final boolean isRight(int location){
		return location == RIGHT;
	}
	
	
	public static final boolean isHomCluster(int location){
		return location == HOM_CLUSTER;
	}	

	public static AbstractInfoTitle getScoreTitle(int location, boolean isSubCluster){
		ClusterInfoTitle title;
		if (isHomCluster(location)){
			title = ClusterInfoFacade.getInfoTitle("HCScore");
		}else{
			// Any location other than HOM_CLUSTER and RIGHT, including ints outside 1..3, takes
			// this branch like LEFT. So getScoreTitle(LEFT, true) reaches "SCScore", while (LEFT,
			// false) and (RIGHT, true) both reach "CScore".
			if (isRight(location) || !isSubCluster){
				title = ClusterInfoFacade.getInfoTitle("CScore");
			}else{
				title = ClusterInfoFacade.getInfoTitle("SCScore");			
			}
		}
		return title;
	}

	public static AbstractInfoTitle getDistTitle(int location, boolean isSubCluster){
		ClusterInfoTitle title;
		if (isHomCluster(location)){
			title = ClusterInfoFacade.getInfoTitle("HCDist");
		}else{
			if (isRight(location) || !isSubCluster){
				title = ClusterInfoFacade.getInfoTitle("CDist");
			}else{
				title = ClusterInfoFacade.getInfoTitle("SCDist");			
			}
		}
		return title;
	}

}
