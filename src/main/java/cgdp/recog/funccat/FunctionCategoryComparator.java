/*
 * Orders FuncCat objects by their category numbers through FunctionCategoryNoComparator, the same
 * ordering that FuncCatTbl uses for its keys.
 */
package cgdp.recog.funccat;

import java.util.Comparator;

public class FunctionCategoryComparator implements Comparator {
    private Comparator comparator = new FunctionCategoryNoComparator();
    
    public int compare(Object o1, Object o2) {
        FuncCat func1 = (FuncCat) o1;
        FuncCat func2 = (FuncCat) o2;
        return comparator.compare(func1.getFunctionCategoryNo(), func2.getFunctionCategoryNo());
    }
}
