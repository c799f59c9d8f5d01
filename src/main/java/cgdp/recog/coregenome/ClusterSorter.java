/*
 * Reorders the ortholog groups of a GenomeAlign so that whole clusters follow the gene positions
 * of one reference organism. sortCluster collects, per cluster number, the position of the first
 * reference gene of each group into a ClusterPosition. It turns each ClusterPosition into one
 * value and sorts the clusters by it. sortOrthologGroup then joins each cluster's groups in that
 * order, stamping a 0-based cluster rank and reversing clusters whose reference genes mostly run
 * backwards. The new list is written back through updateOrthologGroupList only at the end.
 */
package cgdp.recog.coregenome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusterSorter
{
	/**
	 * The test uses the absolute step with >=, so a step of exactly 10.0 already counts as a jump
	 * and casts no vote.
	 */
	private static final double CLUSTER_DIRECTION_CUTOFF_POSITION_LENGTH
					= 10.0; // 遺伝子同士のposition差がこの数値より小さければ、方向判定に利用する。


	private GenomeAlign genomeAlign;
	private String referenceOrganismCode; // 遺伝子配置を取得するため
	

	ClusterSorter( GenomeAlign genomeAlign,
									String referenceOrganismCode )
	{
		this.genomeAlign = genomeAlign;
		this.referenceOrganismCode = referenceOrganismCode;
		
	}
	
	/**
	 * Every cluster number met gets a ClusterPosition even when none of its groups has a reference
	 * gene; such a cluster keeps position 0 and sorts among clusters near 0.
	 */
	void sortCluster()
	{


		// ClusterPosition を生成する。
		Map clusterMap = new HashMap();
		List orthologGroupList = genomeAlign.getOrthologGroupList();
		for( Iterator it = orthologGroupList.iterator(); it.hasNext(); )
		{
			OrthologGroup orthologGroup = ( OrthologGroup )it.next();
			int clusterNo = orthologGroup.getClusterNo();
			
			ClusterPosition clusterPosition =
				( ClusterPosition )clusterMap.get( new Integer( clusterNo ) );
			if ( clusterPosition == null )
			{
				clusterPosition = new ClusterPosition( clusterNo );
				clusterMap.put( new Integer( clusterNo ), clusterPosition );
			}
			
			OrthologSpNode orthologSpNode = orthologGroup.getOrthologSpNode( referenceOrganismCode );
			if ( orthologSpNode != null )
			{
				// Only the first gene of the reference node is used, so that node's gene info list
				// must not be empty.
				double position = ( ( CoreGenomeGeneInfo )orthologSpNode.getGeneInfoList().get( 0 ) ).getPosition();
				clusterPosition.addPosition( position );
			}
		}
		
		// 遺伝子座から各クラスタの位置を算出。
		List clusterPositionList = new ArrayList( clusterMap.values() );
		// This must run before the sort, because the comparator reads the cached clusterPosition,
		// which stays 0 until calcClusterPosition sets it.
		calcClusterPosition( clusterPositionList );
		
		// 各クラスタを整列する。
		Collections.sort( clusterPositionList,
						new ClusterPositionComparator() );
		
		// 現在のクラスタ番号順列を取得
		List oldClusterNoList = new ArrayList();
		for( Iterator it = clusterPositionList.iterator(); it.hasNext(); )
		{
			ClusterPosition clusterPosition = ( ClusterPosition )it.next();
			oldClusterNoList.add( new Integer( clusterPosition.getClusterNo() ) );
		}
		
		// Clusters with equal positions keep the order they had among the HashMap values, which
		// the map does not define.
		List resultOrthologGroupList =
						sortOrthologGroup( clusterPositionList );
						
		genomeAlign.updateOrthologGroupList( resultOrthologGroupList );
	
	}
	
	/**
	 * Looks up each cluster's groups in the map from createClusterOrthologGroupMap, which must
	 * hold a list for every cluster number, since a null list cannot be iterated. The counter
	 * gives ranks in sorted order, e.g. the third cluster by position gets 2.
	 */
	private List sortOrthologGroup( List clusterPositionList )
	{
		Map clusterOrthologGroupMap = genomeAlign.createClusterOrthologGroupMap();
		int clusterPosition = 0;
		List result = new ArrayList();
		for( Iterator it = clusterPositionList.iterator(); it.hasNext(); )
		{
			ClusterPosition clusterPositionObj = ( ClusterPosition )it.next();
			List clusterOrthologGroupList = 
				( List )clusterOrthologGroupMap.get( new Integer( clusterPositionObj.getClusterNo() ) );
			
			setClusterPosition( clusterOrthologGroupList, clusterPosition );
			// Direction is settled before addAll, so a reversal made in place on the map's list is
			// what goes into the result.
			updateOrthologGroupDirection( clusterOrthologGroupList );
			result.addAll( clusterOrthologGroupList );
			
			clusterPosition++;
		}
		
		return result;
		
	}
	
	/**
	 *	該当クラスタの位置（番号）を設定する。
	 */
	private void setClusterPosition( List clusterOrthologGroupList,
						int clusterPosition )
	{
		for( Iterator it = clusterOrthologGroupList.iterator(); it.hasNext(); )
		{
			OrthologGroup orthologGroup = ( OrthologGroup )it.next();
			orthologGroup.setClusterPosition( clusterPosition );
		}
	}
	
	/**
	 *	クラスタの向きを反転する。
	 */
	private void updateOrthologGroupDirection( List clusterOrthologGroupList )
	{
		int direction = calcClusterDirection( clusterOrthologGroupList );
		if ( direction < 0 )
		{
			Collections.reverse( clusterOrthologGroupList );
			for( Iterator it = clusterOrthologGroupList.iterator(); it.hasNext(); )
			{
				OrthologGroup orthologGroup = ( OrthologGroup )it.next();
				// Reversing the list alone would leave each group's own orientation as it was;
				// multiplying by -1 flips it too, e.g. 1 becomes -1.
				orthologGroup.setDirection( orthologGroup.getDirection() * -1 );
			}
		}
	}
	
	/**
	 *	与えられたクラスタのオーソロググループの向きを算出する。
	 */
	private int calcClusterDirection( List orthologGroupList )
	{
		// Votes over successive reference positions in list order: a step under the cutoff adds 1
		// if the position rose and subtracts 1 otherwise, a zero step counting as a fall, while
		// larger steps only move the base. Example: positions 1, 3, 20, 18, 16 give +1 for 1 to 3,
		// no vote for 3 to 20 (17 is at least 10), then -1 twice, so the total is -1 and the
		// cluster is reversed.
		double tmpPosition = 0;
		int tmpScore = 0;
		boolean initial = true;
		for( Iterator it = orthologGroupList.iterator(); it.hasNext(); )
		{
			OrthologGroup orthologGroup = ( OrthologGroup )it.next();
			
			OrthologSpNode orthologSpNode = orthologGroup.getOrthologSpNode( referenceOrganismCode );
			// Groups without a reference gene are passed over without moving tmpPosition, so the
			// step is measured between the nearest reference genes on either side.
			if ( orthologSpNode != null )
			{
				double position = ( ( CoreGenomeGeneInfo )orthologSpNode.getGeneInfoList().get( 0 ) ).getPosition();
				if ( initial )
				{
					tmpPosition = position;
					initial = false;
				}
				else
				{
					double score = position - tmpPosition ;
					if ( Math.abs( score ) >= CLUSTER_DIRECTION_CUTOFF_POSITION_LENGTH )
					{
						tmpPosition = position;
						continue;
					}
					if ( score > 0 )
					{
						tmpScore++;
					}
					else
					{
						tmpScore--;
					}
					
					tmpPosition = position;
				}
				
			}
		}
		
		// A tie or an empty vote, including a cluster without reference genes, returns 1, and the
		// caller then leaves that cluster as it is.
		if ( tmpScore >= 0 )
		{
			return 1; // 線型遺伝子の先頭へ
		}
		else
		{
			return -1;
		}
	}
	
	private void calcClusterPosition( List clusterPositionList )
	{
		for( Iterator it = clusterPositionList.iterator(); it.hasNext(); )
		{
			ClusterPosition clusterPosition = ( ClusterPosition )it.next();
			clusterPosition.calcClusterPosition();
		}
	}
	
	private class ClusterPositionComparator
				implements Comparator
	{
		
		/**
		 * Returns the sign of the difference instead of casting it to int, so gaps below 1, such
		 * as 0.4, still order the clusters.
		 */
		public int compare( Object o1,
											Object o2
										)
		{
			ClusterPosition clusterPosition_1 = ( ClusterPosition )o1;
			ClusterPosition clusterPosition_2 = ( ClusterPosition )o2;
			
			double gap = clusterPosition_1.getClusterPosition() - clusterPosition_2.getClusterPosition();
			
			if ( gap > 0 )
			{
				return 1;
			}
			else if ( gap < 0 )
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
	
	}
	
	/**
	 * Holds one cluster's reference positions, summed and counted separately for values above zero
	 * and for zero or below.
	 */
	private class ClusterPosition
	{
		private int clusterNo;
		private double sumPositive = 0;
		private double sumNegative = 0;
		private int positiveCount = 0;
		private int negativeCount =0;
		private double clusterPosition = 0;
		
		public ClusterPosition( int clusterNo )
		{
			this.clusterNo = clusterNo;
		}
		
		public void addPosition( double position )
		{
			if ( position > 0 )
			{
				sumPositive = sumPositive + position;
				positiveCount++;
			}
			else
			{
				sumNegative = sumNegative + position;
				negativeCount++;
			}
		}

		public double getClusterPosition()
		{
			return clusterPosition;
		}
		
		/**
		 * Takes the mean of whichever sign group has more members, negatives winning ties, and
		 * leaves 0 when nothing was added. Example: 100, 200 and -50 give two positives against
		 * one negative, so the position is 150; -30 and 40 tie, giving -30.
		 */
		private void calcClusterPosition()
		{
			clusterPosition = 0;
			if ( negativeCount >= positiveCount )
			{
				if( negativeCount >= 1 )
				{
					clusterPosition = sumNegative / negativeCount;
				}
			}
			else
			{
				if( positiveCount >= 1 )
				{
					clusterPosition = sumPositive / positiveCount;
				}
			}
			
		}
		
		public int getClusterNo()
		{
			return clusterNo;
		}
	}
}
