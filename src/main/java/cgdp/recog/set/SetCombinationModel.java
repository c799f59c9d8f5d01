/*
 * Merges the element sets of every group in the inherited group list into one list without
 * duplicates.
 */
package cgdp.recog.set;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ベン図ダイアログの集合コンボレーションモデル
 */
public class SetCombinationModel extends AbstractSetCombinationModel {
    
    /* (非 Javadoc)
     * @see cgdp.recog.set.AbstractSetCombinationModel#getElementSetList()
     */
    public List getElementSetList(){
        List elementSetList = new ArrayList();
        Iterator itr = super.getElementSetGroupList().iterator();
        while(itr.hasNext()){
            Iterator itr2 = ((ElementSetGroup)itr.next()).getElementSetList().iterator();
            while(itr2.hasNext()){
                AbstractElementSet eleSet = (AbstractElementSet)itr2.next();
                // Sets are compared with the facade's containsElementSet, not List.contains, and
                // the first occurrence keeps its place, so groups {A,B} and {B,C} give A, B, C.
                if(AbstractElementSetFacade.containsElementSet(elementSetList, eleSet)) continue;
                elementSetList.add(eleSet);
            }
        }
        return elementSetList;
    }
}
