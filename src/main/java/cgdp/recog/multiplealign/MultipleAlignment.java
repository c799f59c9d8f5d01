/*
 * A background process step. execute runs the mediator's multipleAlignment2 on the gene collection
 * it was built with, reporting to the given progress object, and done hands control to
 * multipleAlignment3 with no arguments.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;

import java.util.Collection;

public class MultipleAlignment implements ProcessImpl {

    private MediatorImpl m_mediatorImpl;
    private Collection geneInfoC;

    public MultipleAlignment(MediatorImpl mediatorImpl, Collection geneInfoC) {
        m_mediatorImpl = mediatorImpl;
        this.geneInfoC = geneInfoC;
    }

    public void execute(ProgressImpl pi) {
        m_mediatorImpl.multipleAlignment2(geneInfoC, pi);
    }

    public void done() {
        m_mediatorImpl.multipleAlignment3();
    }
}
