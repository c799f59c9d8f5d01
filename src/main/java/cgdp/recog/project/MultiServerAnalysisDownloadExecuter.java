/*
 * Runs the added child download executers one after another and joins their server analysis lists
 * into one list. The outer progress counts one step per child, while each child runs with a dummy
 * progress.
 */
package cgdp.recog.project;

import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiServerAnalysisDownloadExecuter extends
		AbstractServerAnalysisDownloadExecuter {

	private List executerList = new ArrayList();

	public MultiServerAnalysisDownloadExecuter(Component parentComponent,
			Project project) {
		super(parentComponent, project);
	}

	public void addExeucuter(AbstractServerAnalysisDownloadExecuter executer) {

		executerList.add(executer);
	}

	public void execute(ProgressImpl progress) {

		// One unit per child, so three added children give a total of three.
		progress.setTotal(executerList.size());
		List allList = new ArrayList();
		Iterator itr = executerList.iterator();
		while (itr.hasNext()) {
			// On cancel, the remaining children are skipped and no joined list is stored.
			if (progress.isCanceled()) {
				setCancel(true);
				return;
			}
			progress.increment();
			AbstractServerAnalysisDownloadExecuter executer = (AbstractServerAnalysisDownloadExecuter) itr
					.next();
			executer.execute(new DummyProgressComponent());
			// The first failing child stops the loop: its messages are copied, and the results of
			// earlier children are dropped.
			if (executer.isError()) {
				setError(true);
				setErrorMessages(executer.getErrorMessages());
				return;
			}
			List list = executer.getServerAnalysisList();
			if (CollectionUtil.isNull(list)) {
				continue;
			}
			allList.addAll(list);

		}
		setServerAnalysisList(allList);

	}

}
