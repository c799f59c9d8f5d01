/*
 * Wraps a feature-map drawing job as a process. execute hands the gene collection and the progress
 * reporter to the mediator's drawFeatureMap2, and done calls the mediator's drawFeatureMap3 as a
 * separate finishing step. The collection is held by reference from construction.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;

import java.util.Collection;

public class DrawFeatureMap implements ProcessImpl {
    private MediatorImpl m_mediatorImpl;

    private Collection geneInfoC;
    
    public DrawFeatureMap(final MediatorImpl mediatorImpl,final Collection geneInfoC){
        this.m_mediatorImpl = mediatorImpl ;
        this.geneInfoC = geneInfoC ;
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(final ProgressImpl progressImpl) {
        m_mediatorImpl.drawFeatureMap2(geneInfoC , progressImpl);
    }
    /* (non-Javadoc)
     * @see cgdp.recog.process.ProcessImpl#done()
     */
    public void done() {
        m_mediatorImpl.drawFeatureMap3();
    }
}
