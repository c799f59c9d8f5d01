/*
 * Adds tests for which summary applies across a value's elements, next to the gene-level tests.
 */
package cgdp.recog.info;

public interface MultiValueCondition extends MultiInfoCondition {

    public boolean isMultiElementMax();
    
    public boolean isMultiElementMin();

    public boolean isMultiElementMedian();
    
    public boolean isMultiElementAve();
    
}
