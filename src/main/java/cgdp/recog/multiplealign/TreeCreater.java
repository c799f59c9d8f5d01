/*
 * A process step whose execute asks the mediator to make the Clustal tree with progress reporting.
 * done does nothing.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;

public class TreeCreater implements ProcessImpl {

    private MediatorImpl mediator;

    public TreeCreater(MediatorImpl mediatorImpl) {
        mediator = mediatorImpl;
    }

    public void execute(ProgressImpl pi) {
        mediator.clustalTree2(pi);
    }

    public void done() {
    }
}
