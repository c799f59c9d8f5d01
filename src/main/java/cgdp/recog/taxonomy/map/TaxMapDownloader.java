/*
 * Downloads taxonomy mapping results for one clustering run from the server URL in the options.
 * The constructor sets the query "tabid=<id>&mapspec=<codes>&mode=text", with the codes
 * comma-joined. parseOutputString then keeps each usable response line as a TaxMapInfo.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class process download taxonomy mapping data.
 */
public class TaxMapDownloader extends SimpleServerConnection {
	private String domClustId;
	private Set mappingOrganismCodeSet = new HashSet();
	private StringBuffer sb = new StringBuffer();
	private List taxMapInfoList = new ArrayList();

    public TaxMapDownloader(String domClustId, Set mappingOrganismCodeSet) {
    	this.domClustId = domClustId;
    	this.mappingOrganismCodeSet = mappingOrganismCodeSet;
	    // The context path and query must be set here, before the inherited connection sends the
	    // request.
	    setContextPath(OptionTbl.getInstance().getOptionValues().getTaxMapDownloadURL());
	    setOptions();
    }

    /**
     * Drops the "#Cluster" header, any line that does not split into exactly four tab columns, and
     * rows whose third and fourth columns are both blank after trimming. Each remaining line is
     * handed whole to TaxMapImporter.createTaxMapInfo.
     */
    public void parseOutputString(int number, String line) {
		//ヘッダ行は無視
        if (line.startsWith("#Cluster")) {
        	return;
        }
		//行を分割
		Vector columns = StringTool.splitString(line, "\t");
		if (columns.size() != 4) {
			return;
		} 
		//lower, upperがなければ無視
		String lower = ((String)columns.get(2)).trim();
		String upper = ((String)columns.get(3)).trim();
		if (StringTool.isNull(lower) && StringTool.isNull(upper)) {
			return;
		}
		TaxMapInfo taxMapInfo = TaxMapImporter.createTaxMapInfo(line);
		this.taxMapInfoList.add(taxMapInfo);
    }

    private void setOptions() {
    	StringBuffer sb = new StringBuffer();
		sb.append("tabid=");
		sb.append(domClustId);
		sb.append("&");
		sb.append("mapspec=");
		sb.append(StringTool.conbineStrList(this.mappingOrganismCodeSet, ","));
		sb.append("&");
		sb.append("mode=text");
    	setOptions(sb.toString());
    }

	/**
	 * taxonomy mapping informationsを返す
	 * @return taxonomy mapping informations
	 */
	public List getTaxMapInfoList() {
		// Holds only the lines kept so far, in the order they arrived.
		return taxMapInfoList;
	}
}
