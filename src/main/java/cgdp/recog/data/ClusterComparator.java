/*
 * Sorts Cluster objects by one chosen key. The constructor's type code picks one private inner
 * comparator, and compare passes every call straight to it. The keys are cluster ID, sub cluster
 * ID, cluster ID then sub cluster ID, function category, sub function category, or gene name. Both
 * arguments are cast to Cluster, so other objects throw ClassCastException.
 */
package cgdp.recog.data;

import cgdp.recog.funccat.FunctionCategoryNoComparator;

import java.util.Comparator;

/**
 * ソート順ごとのクラスタ比較クラスを格納するクラスです。
 */
public class ClusterComparator implements Comparator {
	/** Cluster IDによる比較*/
	public static final int CLUSTER_ID = 1;
	/** Sub Cluster IDによる比較*/
	public static final int SUB_CLUSTER_ID = 2;
	
	/**
	 * <tt>Cluster IDの昇順</tt>, <tt>Sub Cluster IDの昇順</tt>で比較します。
	 */
	public static final int CLUSTER_ID_SUB_CLUSTER_ID = 6;

	/** Functional Category順*/
	public static final int FUNCTION_CATEGORY = 3;
	/** Sub Functional Category順*/
	public static final int SUB_FUNCTION_CATEGORY = 4;
	/** Gene Name順*/
	public static final int GENE_NAME = 5;
	
	/** 判定用のComparator*/ 
	private Comparator comparator;
	
	/**
	 * Sub Cluster IDで比較するComparatorを生成します。
	 */
	public ClusterComparator() {
		// With no argument the order is by sub cluster ID, the same as passing SUB_CLUSTER_ID.
		this(SUB_CLUSTER_ID);
	}

	/**
	 * @param comparatorType 比較の種類
	 */
	public ClusterComparator(int comparatorType) {
		// The strategy is fixed once here and the instance holds no other state, so one instance
		// can be reused across sorts.
		createComparator(comparatorType);
	}
	
    /**
     * Maps each type code to its inner comparator by value, not by declaration order:
     * CLUSTER_ID_SUB_CLUSTER_ID is 6 although it is declared second. Any code outside 1 to 6, such
     * as 0, falls through to the sub cluster ID comparator instead of failing.
     */
    private void createComparator(int comparatorType) {
        if (comparatorType == CLUSTER_ID) {
        	comparator = new ClusterIDComparator();
        } else if (comparatorType == SUB_CLUSTER_ID) {
        	comparator = new SubClusterIDComparator();
        } else if (comparatorType == FUNCTION_CATEGORY) {
        	comparator = new FunctionCategoryClusterComparator();
        } else if (comparatorType == SUB_FUNCTION_CATEGORY) {
        	comparator = new SubFunctionCategoryClusterComparator();
        } else if (comparatorType == GENE_NAME) {
            comparator = new GeneNameComparator();
        } else if (comparatorType == CLUSTER_ID_SUB_CLUSTER_ID) {
            comparator = new ClusterIDSubClusterComparator();
        } else {
        	comparator = new SubClusterIDComparator();
        }
    }
    
	/**
	 * 比較を行います。<br>
	 * このメソッドが呼ばれるとコンストラクタで指定された引数ごとの比較を行います。
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		return this.comparator.compare(o1, o2);
	}
    
   /**
    * クラスタIDの比較クラス
    */
    private class ClusterIDComparator implements Comparator {
        /* (非 Javadoc)
         * @see java.util.Comparator#compare
         */
        public int compare(Object o1, Object o2) {
            Cluster cluster1 = (Cluster)o1;
            Cluster cluster2 = (Cluster)o2;
            
            // Ascending by cluster ID through subtraction: IDs 2 and 5 give -3, so cluster 2 sorts
            // first.
            return cluster1.getClusterId() - cluster2.getClusterId();
        }
    }
    
    /**
     * サブクラスタIDの比較クラス
     */
	private class SubClusterIDComparator implements Comparator {
		/* (非 Javadoc)
		 * @see java.util.Comparator#compare
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster)o1;
			Cluster cluster2 = (Cluster)o2;
            
			return cluster1.getSubClusterId() - cluster2.getSubClusterId();
		}
	}
 
	/**
	 * クラスタIDを昇順、同じクラスタID内ではサブクラスタIDを昇順に比較するクラス
	 */
    private class ClusterIDSubClusterComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Cluster cluster1 = (Cluster)o1;
            Cluster cluster2 = (Cluster)o2;
            
            // Cluster ID decides first, and sub cluster ID is used only on a tie. For example,
            // (3,1) against (3,4) gives 0 here, then 1 - 4 = -3.
            int result = cluster1.getClusterId() - cluster2.getClusterId();

            if (result != 0) {
                return result;
            } else {
                return cluster1.getSubClusterId() - cluster2.getSubClusterId();
            }
        }
    }
        
	/**
	 * ファンクションカテゴリの比較用クラス
	 */
	private class FunctionCategoryClusterComparator implements Comparator {
		/**
		 * Category order is whatever FunctionCategoryNoComparator defines for the values of
		 * getFunctionCategory; this class only extracts them from the clusters.
		 */
		private Comparator functionCategoryComparetor
		  = new FunctionCategoryNoComparator();
		
		
		/* (非 Javadoc)
		 * @see java.util.Comparator#compare
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;

			return functionCategoryComparetor.compare(cluster1.getFunctionCategory(),
													  cluster2.getFunctionCategory());
		}
	}
	
	/**
	 * サブファンクションカテゴリの比較用クラス
	 */
	private class SubFunctionCategoryClusterComparator implements Comparator {
		private Comparator functionCategoryComparetor
		  = new FunctionCategoryNoComparator();
		
		/* (非 Javadoc)
		 * @see java.util.Comparator#compare
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;
            
			// Uses the same delegate as the function category case, applied to the sub function
			// category values.
			return functionCategoryComparetor.compare(cluster1.getSubFunctionCategory(),
													  cluster2.getSubFunctionCategory());
		}
	}
	
	/**
	 * Gene nameの比較クラス
	 */
	private class GeneNameComparator implements Comparator {
		/* (非 Javadoc)
		 * @see java.util.Comparator#compare
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster)o1;
			Cluster cluster2 = (Cluster) o2;
            
			// Gene names compare case-insensitively, so "abc" and "ABC" tie and "abc" sorts before
			// "ABD"; a null name on the first cluster throws NullPointerException.
			return cluster1.getGeneName().compareToIgnoreCase(cluster2.getGeneName());
		}
	}

}
