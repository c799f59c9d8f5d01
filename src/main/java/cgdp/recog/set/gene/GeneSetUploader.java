/*
 * Builds an upload request for one gene set and hands it to the superclass as a query-style
 * options string. The constructor stores the set and upload type, picks the put-gene-set path from
 * URLList, and calls setOptions last. setOptions encodes the set name and a tab-separated text
 * body built by getSetContents. Each line of the server's reply is only logged.
 */
package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.set.AbstractSetUploader;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Uploads a local gene set to the server (put_gene_set).
 */
public class GeneSetUploader extends AbstractSetUploader {

	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetUploader.class);

	private static final String DELIMITER = "\t";

	private GeneSet geneSet;

	public GeneSetUploader(final GeneSet aGeneSet, final String aUploadType, final Project project) throws Exception {
		super(project);
		// The set and upload type must be assigned before setOptions runs, because setOptions
		// reads both.
		this.geneSet = aGeneSet;
		setUploadType(aUploadType);
		setContextPath(URLList.getInstance().getPutGeneSet());
		this.setOptions();
	}

	/**
	 * Each reply line goes to the info log; nothing is parsed or stored.
	 */
	public void parseOutputString(final int lineNumber, final String line) {
		logger.info(line);
	}

	/**
	 * mode=type&set_name=name&set_val=contents; name and contents are encoded.
	 */
	public void setOptions() throws Exception {
		final StringBuffer options = new StringBuffer();
		options.append("mode=");
		// A null upload type leaves the mode empty, giving "mode=&set_name=...".
		if (uploadType != null) {
			options.append(uploadType);
		}
		options.append("&set_name=");
		options.append(Codec.encode(this.geneSet.getName()));
		options.append("&set_val=");
		// The contents hold tab and line separators, so they go through Codec.encode like the
		// name.
		options.append(Codec.encode(getSetContents()));
		super.setOptions(options.toString());
	}

	/**
	 * A header "sp TAB name", then "organism TAB locusTag" per gene, as GeneSetDownloader reads it
	 * back.
	 */
	private String getSetContents() {
		final StringBuffer sb = new StringBuffer();
		// The header is always written, so an empty set uploads the header line alone.
		sb.append("sp");
		sb.append(DELIMITER);
		sb.append("name");
		sb.append(FileUtil.LINE_SEPARETOR);

		final List geneInfoList = this.geneSet.getElementList();
		for (final Iterator it = geneInfoList.iterator(); it.hasNext();) {
			final GeneInfo geneInfo = (GeneInfo) it.next();
			// The organism code comes from the gene's info map and is cast to String.
			sb.append((String) geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE));
			sb.append(DELIMITER);
			sb.append(geneInfo.getLocusTag());
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		return sb.toString();
	}
}
