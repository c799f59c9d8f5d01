/*
 * Builds one server request that deletes a single gene or cluster set, choosing the delete URL and
 * the query options from the set's type.
 */
package cgdp.recog.set;

import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.SimpleServerConnection;

import java.io.UnsupportedEncodingException;

class SetDeleteRequester extends SimpleServerConnection {
    private AbstractElementSet elementSet;
    
     SetDeleteRequester(AbstractElementSet elementSet) throws UnsupportedEncodingException {
         this.elementSet = elementSet;
         // Codec.encode may throw UnsupportedEncodingException while the options are built, and
         // the constructor passes it on.
         setContextPath(createContextPath());

         setOptions();
     }
     
     private String createContextPath() {
         if(this.elementSet.isGeneSet()) {
             return URLList.getInstance().getDeleteGeneSet();
         } else {
             return URLList.getInstance().getDeleteClusterSet();
         }
     }

    /* (non-Javadoc)
     * @see cgdp.recog.util.SimpleServerConnection#parseOutputString(int, java.lang.String)
     */
    public void parseOutputString(int code, String outputString) {
        
    }
    
    private void setOptions() throws UnsupportedEncodingException {
        StringBuffer buf = new StringBuffer();
        // Example: a cluster set yields "set_name=<encoded name>&tabid=<domClustId>", while a gene
        // set sends only set_name.
        buf.append("set_name=");
        buf.append(Codec.encode(this.elementSet.getName()));
        if(this.elementSet.isClusterSet()) {
            buf.append("&tabid=");
            buf.append(((ClusterSet)this.elementSet).getDomClustId());
        }
        this.setOptions(buf.toString());
    }
}
