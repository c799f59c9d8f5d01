package cgdp.recog.set.gene;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the list of the user's gene sets on the server (list_gene_set), as
 * ClusterSetListDonwloader does for cluster sets.
 * <pre>
 *  context options: none<br>
 *  data: name TAB element count, one set per line
 * </pre>
 */
public class GeneSetListDownloader extends AbstractServerResourceAccesser {

	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetListDownloader.class);

	private static final String DELIMITER = "\t";

	/** GeneSets of the server (location "Server") */
	private List geneSetList = new ArrayList();

	public GeneSetListDownloader(Project project) {
		setProject(project);
		setContextPath(URLList.getInstance().getGetGeneSetTitleList());
		setOptions("");
	}

	public void parseOutputStringData(int lineNo, String line) {
		final List dataList = StringTool.splitString(line, DELIMITER);
		// A line that does not have exactly two tab-separated fields is skipped.
		if (dataList.size() != 2) {
			return;
		}
		final String geneSetName = (String) dataList.get(0);
		int listSize = 0;
		// An unreadable count is logged and the set is still listed, with 0 elements.
		try {
			listSize = Integer.parseInt((String) dataList.get(1));
		} catch (NumberFormatException e) {
			logger.warn("Fail to parse element count. " + geneSetName, e);
		}
		final GeneSet geneSet = new GeneSet();
		geneSet.setName(geneSetName);
		// This new list filename is kept only when no local set of the same name exists.
		geneSet.newListFilename();
		geneSet.setElementSize(listSize);
		// a local set of the same name in the project keeps its id and list file
		geneSet.setLocation(getProject().getProjectName());
		// The lookup depends on the location set just above, so the location must be the project's
		// at this point.
		final GeneSet localSet = (GeneSet) GeneSetFacade.getInstance().getSameElementSet(geneSet);
		if (localSet != null) {
			geneSet.setId(localSet.getId());
			geneSet.setListFilename(localSet.getListFilename());
		}
		// The location is reset after the lookup, so every listed set is a server set.
		geneSet.setLocation("Server");
		geneSetList.add(geneSet);
	}

	public List getGeneSetList() {
		return geneSetList;
	}
}
