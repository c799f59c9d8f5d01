/*
 * Holds one organism's gene data for the map: its name, a length, a flag for whether data was
 * obtained, and the Domain objects in the order they were added. getMax scans that list for the
 * highest domain number.
 */
package cgdp.recog.mgmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeneClass {
    private String m_organism = "";
    private int m_length = 0;
    private List m_domainList = new ArrayList();
    private boolean m_getData;
    
    public GeneClass(){
    }
    /**
     * @param organism The m_organism to set.
     */
    public void setOrganism(final String organism) {
        m_organism = organism;
    }
    /**
     * @param length The m_length to set.
     */
    public void setLength(final int length) {
        m_length = length;
    }
    
    public void addDomain(final Domain domain) {
        m_domainList.add(domain);
    }
    
    public void setGetData(final boolean getData) {
        m_getData = getData;
    }
    /**
     * @return Returns the m_organism.
     */
    public String getOrganism() {
        return m_organism;
    }
    /**
     * @return Returns the length.
     */
    public int getLength() {
        return m_length;
    }
    /**
     * @return Returns the domainList.
     */
    public List getDomainList() {
        return m_domainList;
    }
    
    /**
     * Call this last. Afterwards the list is null, so addDomain and getMax throw
     * NullPointerException and getDomainList returns null.
     */
    public void clear() {
        m_domainList.clear();
        m_domainList = null ;
    }
    /**
     * @return Returns the getData.
     */
    public boolean isGetData() {
        return m_getData;
    }
    /**
     * An empty list gives 0. For domains numbered 1, 3 and 2 the scan keeps 1, raises to 3, then
     * leaves 3.
     */
    public int getMax(){
        int max = 0 ;
        for(final Iterator i = m_domainList.iterator(); i.hasNext() ; ){
            final Domain domain = (Domain)i.next();
            if(max < domain.getNo()){
                max = domain.getNo();
            }
        }
        return max;
    }
}
