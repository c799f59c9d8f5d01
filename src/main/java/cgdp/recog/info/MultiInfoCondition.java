/*
 * Reports which summary (max, min, median or average) a condition on an info title selects, plus
 * its sort direction and element index.
 */
package cgdp.recog.info;

public interface MultiInfoCondition {

    public boolean isMultiGeneInfoMax();
    
    public boolean isMultiGeneInfoMin();

    public boolean isMultiGeneInfoMedian();

    public boolean isMultiGeneInfoAve();

    public AbstractInfoTitle getInfoTitle();
    
    public int indexOfElement(Object value);

    public boolean isAsc();
    
}
