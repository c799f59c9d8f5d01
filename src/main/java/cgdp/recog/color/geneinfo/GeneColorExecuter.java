/*
 * Runs as a background process that ranks gene, cell or cluster information by a chosen property
 * and stores the results in a GeneColorCondition for coloring. execute picks one of two paths from
 * calcMethodType. The all-species path gathers every selected organism's info into one list and
 * ranks it once. The per-species path sorts and ranks each organism's info on its own, except
 * cluster info, which is built once from the cluster list and ranked as a single list. Both paths
 * put the built info maps back into the shared geneColorCondition. For ordered numeric titles,
 * adjustRank writes integer ranks into the info objects and sets each threshold ColorValue's
 * index. done() then does nothing on cancel, shows the error message, or passes the condition to
 * the mediator.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoComparator;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoMultiInfoManager;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * 概要 : ThreadProcess
 * Function : 設定された条件で、ppmに遺伝子の色を指定する。
 * 計算方法が生物種ごと、全生物種、内のいずれかで起動時に選択される。
 *
 */
public class GeneColorExecuter extends AbstractThreadProcess {
	/**
	 * Logger for this process; failures in execute are logged as warnings here and then shown to
	 * the user by done().
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(GeneColorExecuter.class);

	/**
	 * Owner window for the error dialog that done() shows.
	 */
	private Frame parent;
	/**
	 * Receives the finished condition in done() through updateForGeneColor.
	 */
	private MediatorImpl mediator;
	/**
	 * Used only to build the cluster calculation condition passed to ClusterInfoFacade.
	 */
	private ClusterTbl clusterTbl;
	/**
	 * Clusters that every facade call reads to build the info maps.
	 */
	private List clusterList;
	/**
	 * Chooses the all-species or per-species path in execute and is passed on to the mediator in
	 * done(); the -1 default is always replaced by the constructor.
	 */
	private int calcMethodType = -1;
	/**
	 * Both input and output: supplies the organism codes, info title, order flag and thresholds,
	 * and receives the built info maps and the threshold indices.
	 */
	private GeneColorCondition geneColorCondition;

	/**
	 * Function : コンストラクタ。必要な情報を保持する。
	 * @param parent
	 * @param mediator
	 * @param clusterTbl
	 * @param clusterList
	 * @param geneColorCondition
	 * @param baseColor
	 * @param calcMethodType
	 */
	public GeneColorExecuter(Frame parent,
			MediatorImpl mediator,
			ClusterTbl clusterTbl,
			List clusterList,
			GeneColorCondition geneColorCondition,
			Color baseColor,
			int calcMethodType) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.clusterList = clusterList; 
		this.geneColorCondition = geneColorCondition;
		this.calcMethodType = calcMethodType;
	}

	/**
	 * Function : 
	 * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progress) {
		// Any exception from either path is logged and flagged, so done() shows the error and
		// does not update the view.
		try {
			//すべての生物種の場合と、生物種毎の場合を分ける
			//全生物種の場合、ソートのタイミングが違う。
			if(GeneColorConditionGroup.isAllSpecies(calcMethodType)) {
				executeByAllOrganism(progress);
			}
			else {
				executeByEveryOrganism(progress);
			}
		}
		catch(Exception e) {
			logger.warn("Fail to set ppm color by gene property.", e);
			setError(true);
			setErrorMessage("Fail to set ppm color by gene property.");
		}
	}

	/**
	 * Function : 
	 * @param progress
	 * @throws Exception
	 */
	private void executeByAllOrganism(ProgressImpl progress) throws Exception {
		//選択されている生物種のコードを取得
		Set organismCodeSet = geneColorCondition.getOrganismCodeSet();
		//全生物種の場合、ソートしないと順位ができない
		int total =  organismCodeSet.size()*2 + 10;
		// Two progress steps per organism while gathering, then the last ten are spread over
		// sorting and ranking. For 3 organisms total is 16, and the sort, rank and finish steps
		// set the count to 6, 11 and 15 before each increment.
		progress.setTotal(total);
		int nowValue = 0;

		List infoList = null;
		AbstractInfoTitle infoTitle = geneColorCondition.getInfoTitle();
		// The title kind picks the builder; anything that is neither gene nor cell is built as
		// cluster info here, while the per-species path checks isCluster explicitly.
		if(infoTitle.isGene() ) {
			//紐づく遺伝子のAbstractInfoをぜんぶもってくる
			infoList = setGeneInfoByAllOrganism(organismCodeSet, progress, nowValue);
			//中断された場合
			if(progress.isCanceled()) {
				// Returning before the sort means no ranks are written for a cancelled run, and
				// done() then skips the view update.
				setCancel(true);
				return;
			}
		}else if(infoTitle.isCell() ) {
			infoList = setCellInfoByAllOrganism(organismCodeSet, progress, nowValue);
			//中断された場合
			if(progress.isCanceled()) {
				setCancel(true);
				return;
			}
		}else{
			infoList = setClusterInfoByAllOrganism(organismCodeSet, progress, nowValue);
			//中断された場合
			if(progress.isCanceled()) {
				setCancel(true);
				return;
			}
		}
		// The helpers receive nowValue by value, so the caller advances its own copy here; the
		// setCount calls that follow use fixed offsets from total instead.
		nowValue += organismCodeSet.size();

		//ソートする
		InfoComparator comparator = new InfoComparator(geneColorCondition.getInfoTitle());
		// One sort over all organisms' info, so the ranks set by adjustRank are shared across
		// species.
		Collections.sort(infoList, comparator);
		progress.setCount(total-10);
		progress.increment();
		//jstsを調整する
		adjustRank(infoList, geneColorCondition);
		progress.setCount(total-5);
		progress.increment();

		progress.setCount(total-1);
		progress.increment();
		return;
	}

	/**
	 * 概要 : ClusterInfoを取得する。
	 * Function : 
	 * @param organismCodeSet 生物種のコードセット
	 * @param progress Progress
	 * @param nowValue 現在値
	 * @return ClusterInfoを格納したListを返す
	 */
	private List setClusterInfoByAllOrganism(Set organismCodeSet,
			ProgressImpl progress,
			int nowValue){
		List infoList = null;
		
		// Cluster info is built once from the whole cluster list, not per organism, so
		// organismCodeSet only sizes the progress step.
		Map targetMap= ClusterInfoFacade.createClusterInfoMap(clusterList, (ClusterInfoTitle)geneColorCondition.getInfoTitle(),ClusterInfoFacade.createClusterInfoCalcCondition(clusterTbl) );
		
		progress.setCount(organismCodeSet.size());
		progress.increment();
		
		// The map is kept on the condition for later use. The returned list holds references to
		// the same info objects, so ranks written later land in these maps too.
		geneColorCondition.setClusterInfoMap(targetMap);
		infoList = new ArrayList(targetMap.values());
		return infoList;
	}
		
	/**
	 * 概要 : 指定された生物種の遺伝子の情報を取得する。
	 * Function : 
	 * @param organismCodeSet 生物種のコードセット
	 * @param progress Progress
	 * @param nowValue 現在値
	 * @return 遺伝子全部のAbstractInfoをのせたList
	 * @throws Exception
	 */
	private List setGeneInfoByAllOrganism(Set organismCodeSet,
			ProgressImpl progress,
			int nowValue) throws Exception {
		// Each selected organism yields one map. Its values are merged into infoList, and the map
		// is also stored on the condition under its organism code.
		List infoList = new ArrayList();
		for(Iterator it= organismCodeSet.iterator(); it.hasNext();) {
			String organismCode = (String)it.next();
			Map targetMap= GeneInfoFacade.createGeneInfoMap(clusterList, organismCode, geneColorCondition.getInfoTitle() );
			//最新される
			nowValue++;
			progress.setCount(nowValue);
			progress.increment();
			infoList.addAll(targetMap.values());
			//プロパティに保持させておく
			geneColorCondition.addGeneInfoMap( organismCode, targetMap);
			nowValue++;
			progress.setCount(nowValue);
			progress.increment();

			//中断された場合
			if(progress.isCanceled()) {
				// On cancel the loop stops after the current organism, so the list holds only the
				// organisms done so far, and the caller returns before sorting.
				setCancel(true);
				break;
			}
		}
		return infoList;
	}

	/**
	 * Function : 
	 * @param progress
	 * @throws Exception
	 */
	private void executeByEveryOrganism(ProgressImpl progress) throws Exception {
		//選択されている生物種のコードを取得
		Set organismCodeSet = geneColorCondition.getOrganismCodeSet();
		// Two progress steps per organism plus one final step; for 3 organisms total is 7.
		int total = organismCodeSet.size()*2 + 1;
		progress.setTotal(total);
		int nowValue = 0;

		/**
		 * 全生物種の場合と異なり、ソート済みの生物種のAbstrcatInfoをすべて取り出すのではなく
		 * 個別にソート、jstsゆらしを実行する
		 */
		AbstractInfoTitle infoTitle = geneColorCondition.getInfoTitle();
		// If the title is none of gene, cell or cluster, nothing is built and only the final
		// progress step runs.
		if(infoTitle.isGene() ) {
			//指定された生物種の遺伝子情報を持ってくる
			setGeneInfoByEveryOrganism(organismCodeSet, progress, nowValue);
		}else if(infoTitle.isCell() ) {
			//指定生物種のcellの情報を持ってくる
			setCellInfoByEveryOrganism(organismCodeSet, progress, nowValue);
		}else if(infoTitle.isCluster() ){
			//指定生物種のcluster情報
			setClusterInfoByEveryOrganism(organismCodeSet, progress, nowValue);
		}
		//中断された場合
		if(progress.isCanceled()) {
			// Cancellation set inside a helper is checked again here so done() skips the update.
			setCancel(true);
		}else {
			progress.setCount(total-1);
			progress.increment();
		}			
	}

	/**
	 * Function : 
	 * @param organismCodeSet
	 * @param progress
	 * @param nowValue
	 * @return
	 * @throws Exception
	 */
	private List setCellInfoByAllOrganism(Set organismCodeSet,
			ProgressImpl progress,
			int nowValue) throws Exception {
		// Same flow as setGeneInfoByAllOrganism, but with cell maps from CellInfoFacade stored
		// through addOrganismCellInfoMap.
		List infoList = new ArrayList();
		for(Iterator it= organismCodeSet.iterator(); it.hasNext();) {
			String organismCode = (String)it.next();
			Map targetMap= CellInfoFacade.createClusterCellInfoMap( organismCode, clusterList, (CellInfoTitle)geneColorCondition.getInfoTitle() );

			//最新化
			nowValue++;
			progress.setCount(nowValue);
			progress.increment();

			infoList.addAll(targetMap.values() );

			//プロパティに保持させておく
			geneColorCondition.addOrganismCellInfoMap( organismCode, targetMap);

			nowValue++;
			progress.setCount(nowValue);
			progress.increment();

			//中断された場合
			if(progress.isCanceled() ) {
				setCancel(true);
				break;
			}
		}
		return infoList;
	}

	/**
	 * 概要 : 指定生物種のcellの情報を持ってくる
	 * Function : 
	 * @param organismCodeSet
	 * @param progress
	 * @param nowValue
	 */
	private void setCellInfoByEveryOrganism(Set organismCodeSet,
			ProgressImpl progress,
			int nowValue) {
		for(Iterator it= organismCodeSet.iterator(); it.hasNext();) {
			String organismCode = (String)it.next();
			Map targetMap= CellInfoFacade.createClusterCellInfoMap( organismCode, clusterList, (CellInfoTitle)geneColorCondition.getInfoTitle() );

			//最新化
			nowValue++;
			progress.setCount(nowValue);
			progress.increment();

			//ソートする
			List infoList = new ArrayList(targetMap.values() );
			InfoComparator comparator = new InfoComparator(geneColorCondition.getInfoTitle() );
			Collections.sort(infoList, comparator);

			//jstsを調整する
			adjustRank(infoList, geneColorCondition);

			//プロパティに保持させておく
			geneColorCondition.addOrganismCellInfoMap( organismCode, targetMap);

			nowValue++;
			progress.setCount(nowValue);
			progress.increment();

			//中断された場合
			if(progress.isCanceled() ) {
				setCancel(true);
				break;
			}
		}
	}
	
	/**
	 * Function : 
	 * @param organismCodeSet
	 * @param progress
	 * @param nowValue
	 */
	private void setClusterInfoByEveryOrganism(Set organismCodeSet,
			ProgressImpl progress,
			int nowValue){
		// Cluster info is not split by organism: one map from the whole cluster list is sorted and
		// ranked once, and progress jumps straight to organismCodeSet.size().
		Map targetMap= ClusterInfoFacade.createClusterInfoMap(clusterList, (ClusterInfoTitle)geneColorCondition.getInfoTitle(),ClusterInfoFacade.createClusterInfoCalcCondition(clusterTbl) );

		progress.setCount(organismCodeSet.size());
		progress.increment();

		//ソートする
		List infoList = new ArrayList(targetMap.values());
		InfoComparator comparator = new InfoComparator(geneColorCondition.getInfoTitle());
		Collections.sort(infoList, comparator);

		//jstsを調整する
		adjustRank(infoList, geneColorCondition);
		//プロパティに保持させておく
		geneColorCondition.setClusterInfoMap(targetMap);
	}
	

	/**
	 * Function : 
	 * @param organismCodeSet
	 * @param progress
	 * @param nowValue
	 * @throws Exception
	 */
	private void setGeneInfoByEveryOrganism(Set organismCodeSet,
			ProgressImpl progress,
			int nowValue) throws Exception {
		// Like setCellInfoByEveryOrganism, but each organism's gene map is ranked alone and then
		// stored with addGeneInfoMap.
		for(Iterator it= organismCodeSet.iterator(); it.hasNext();) {
			String organismCode = (String)it.next();
			Map targetMap= GeneInfoFacade.createGeneInfoMap(clusterList, organismCode, geneColorCondition.getInfoTitle() );

			nowValue++;
			progress.setCount(nowValue);
			progress.increment();

			//ソートする
			List infoList = new ArrayList(targetMap.values());
			InfoComparator comparator = new InfoComparator(geneColorCondition.getInfoTitle());
			Collections.sort(infoList, comparator);

			//jstsを調整する
			adjustRank(infoList, geneColorCondition);
			//プロパティに保持させておく
			geneColorCondition.addGeneInfoMap(organismCode, targetMap);

			nowValue++;
			progress.setCount(nowValue);
			progress.increment();

			//中断された場合
			if(progress.isCanceled() ) {
				setCancel(true);
				break;
			}
		}
	}

	/**
	 * Function : 順位と閾値の位置を設定する
	 * @param infoList
	 * @param geneColorCondition
	 */
	private void adjustRank(List infoList, GeneColorCondition geneColorCondition) {
		//数値のもののみ、jstsをゆらす
		if(!geneColorCondition.isOrder() || !geneColorCondition.getInfoTitle().isNumeric() ) {
			// Ranks and threshold indices are set only for ordered conditions on numeric titles;
			// otherwise the infos and thresholds are left untouched.
			return;
		}

		//geneColorConditionにもっている数値リストをもとにjstsをゆらす
		double tmpValue = -Double.MAX_VALUE;
		// Competition ranking over the list in its sorted order: a new value's rank is the
		// previous rank plus the number of items that shared the previous value, and ties keep the
		// same rank. For values 1.0, 2.0, 2.0, 5.0 the ranks are 1, 2, 2, 4. tmpValue starts below
		// any float value, so the first item gets rank 1.
		int colorRank = 0;
		int count = 1;
		int colorValueIndex = 0;
		for(int i = 0; i < infoList.size(); i++) {

			AbstractInfo info = (AbstractInfo)infoList.get(i);
			//値を抽出する
			Comparable curValue = (Comparable)getValue(geneColorCondition, info);
			// Assumes getValue returns a Float; any other type throws ClassCastException, which
			// execute then logs and reports.
			double value = ((Float)curValue).floatValue();
			//前回とおなじ値でない場合
			if(value != tmpValue) {
				//もしも前回までに同じ値が続いていたとしても
				colorRank += count;
				//カウントは１から開始
				count = 1;
				tmpValue = value;
			}else {
				//同じ値のときはザレテシマウノデ、すなわち順位は変わらないがrankは変わる
				count++;
			}
			//Integerにする
			info.putInfo(geneColorCondition.getInfoTitle(), new Integer(colorRank) );

			//設定されたcolorValueに応じて色を変えていく
			if(colorValueIndex < geneColorCondition.getColorValueCount() ) {
				// Thresholds are walked once, in stored order, alongside the items. Each threshold
				// whose value is at most the current item's value takes that item's rank as its
				// index, and later items resume at the next threshold. With the ranks above and
				// thresholds 1.5, 4.0, 9.0, threshold 1.5 gets index 2 at the first 2.0, and 4.0
				// gets index 4 at 5.0.
				ColorValue colorValue = geneColorCondition.getColorValue(colorValueIndex);
				//colorValueの値がgeneの値以下である限りは
				while(colorValue.getValueAsDouble() <= value ) {
					//該当のrankをセット
					colorValue.setIndex(colorRank);
					colorValueIndex++;
					//もしも最終列ならば終わり
					if(colorValueIndex >= geneColorCondition.getColorValueCount() ) {
						// Stops once every threshold has an index; the outer check then skips this
						// block for the remaining items.
						break;
					}
					//つぎのrankへ
					colorValue = geneColorCondition.getColorValue(colorValueIndex);
				}
			}
		}
		//あまりを詰める
		for(int i = colorValueIndex; i < geneColorCondition.getColorValueCount(); i++) {
			// Thresholds never reached, such as 9.0 in the example, get the last rank assigned (4
			// there); with an empty list all of them get 0.
			ColorValue colorValue = geneColorCondition.getColorValue(i);
			colorValue.setIndex(colorRank);
		}
	}

	/**
	 * Function : 数値を取得する
	 * @param geneColorCondition
	 * @param info
	 * @return
	 */
	private Comparable getValue(GeneColorCondition geneColorCondition, AbstractInfo info) {
		return GeneInfoMultiInfoManager.getValue(geneColorCondition,  info);
	}

	/**
	 * Function : 
	 * 
	 * @see cgdp.recog.process.AbstractThreadProcess#done()
	 */
	public void done() {
		//キャンセルされた場合
		if(isCancel() ) {
			// A cancelled run shows nothing and leaves the view as it was.
			return;
		}
		//エラーが発生した場合
		if(isError() ) {
			// Queues the error dialog on the Swing event dispatch thread, owned by the parent
			// frame.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MessageManager.showErrorMessage(parent, getErrorMessages() );
				}
			});
			return;
		}
		// Only a completed, error-free run hands the filled condition and method type to the
		// mediator.
		mediator.updateForGeneColor(geneColorCondition, calcMethodType);
	}
}
