/*
 * Background process that first recalculates pattern coefficients for a cluster list through
 * CoefCalcExecuter. It then re-sorts the displayed list with the given sort condition on the same
 * progress object. A cancelled calculation stops quietly; a failed one copies its error state and
 * messages, and done shows them in an error dialog once the process finishes.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCalcExecuter;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.List;

public class PatternCoefClusteringExecuter extends AbstractThreadProcess {

	private Component parent;
	private MediatorImpl mediator;
	private CoefCondition coefCondition;
	private BasicSortCondition sortCondition;
	private List clusterList;

	public PatternCoefClusteringExecuter(
			Component parent,
			MediatorImpl mediator,
			CoefCondition coefCondition,
			BasicSortCondition sortCondition,
			List clusterList) {

		this.parent = parent;
		this.mediator = mediator;
		this.coefCondition = coefCondition;
		this.sortCondition = sortCondition;
		this.clusterList = clusterList;
	}

	public void execute(ProgressImpl progressImpl) {

		// 1. 係数の計算＋クラスタリスト更新
		CoefCalcExecuter executer =
			new CoefCalcExecuter(parent, mediator,
					clusterList, coefCondition);
		executer.execute(progressImpl);

		// The sort runs only when the calculation finished without being cancelled or failing.
		if(executer.isCancel()) {
			return;
		} else if(executer.isError()) {
			this.setError(true);
			this.setErrorMessages(executer.getErrorMessages());
			return;
		}

		// 2. 表示リストの再ソート
		//ProgressImplの設定
		progressImpl.nextProc();
		//並び替え実行
		progressImpl.setCount(-1);
		progressImpl.increment();
		mediator.sortClusterList2(sortCondition, progressImpl);
	}

	public void done() {

		if(isCancel()) {
			return;
		} else if(isError()) {

			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
	}
}
