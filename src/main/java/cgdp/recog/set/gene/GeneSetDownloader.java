/*
 * Fetches the members of one gene set from the server by configuring a request for the gene set
 * context path with the set's URL-encoded name. Each response line passed to parseOutputStringData
 * becomes a GeneInfo carrying an organism code and locus tag, except lines whose first column is
 * sp. The collected list is read through getGeneInfoList and stays empty if no line qualifies.
 */
package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.StringTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

class GeneSetDownloader extends AbstractServerResourceAccesser {

	/* delimiter */
	private static final String DELIMITER = "\t";
	
	private GeneSet geneSet;
	private List geneInfoList = new ArrayList();
	
	GeneSetDownloader(GeneSet geneSet, Project project){
		this.geneSet = geneSet;
		
		setProject(project);
		setContextPath(URLList.getInstance().getGetGeneSet());
		setOptions();
	}
	
	public void parseOutputStringData(int line, String s) {
		if (s.startsWith("sp" + DELIMITER)) {
			// 先頭の列が sp の行は登録しない.
			return;
		}
		
		// Only the first two columns are used; for "eco\tb0001\t..." the gene gets organism code
		// "eco" and locus tag "b0001", and a line with fewer than two fields throws from get.
		List data_l = StringTool.splitString(s, DELIMITER);
		String organism_code = (String)data_l.get(0);
		String locus_tag     = (String)data_l.get(1);
		
		GeneInfo gene = new GeneInfo();
		gene.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organism_code);
		gene.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locus_tag);

		this.geneInfoList.add(gene);
	}
	
	private void setOptions() {
		StringBuffer options = new StringBuffer();

		// The set name is URL-encoded, as in the upload request.
		try {
			options.append("set_name=" + Codec.encode(geneSet.getName()));
		} catch (UnsupportedEncodingException e) {
			// Rethrown unchecked, so construction fails rather than configuring a request without
			// the set name.
			throw new RuntimeException(e);
		}
		
		setOptions(options.toString());
	}

	public List getGeneInfoList(){ return this.geneInfoList; }
	
}
