/*
 * Builds the server request that deletes one gene property, using the delete-gene-property path
 * from URLList. The constructor sets the context path and then the query options; setOptions reads
 * infoTitle from the superclass, so it has to run after super. The query is prop_name with the
 * URL-encoded title key, plus spec with the comma-joined organism codes when there are any.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleDeleteRequester;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;

public class GeneInfoDeleteRequester extends InfoTitleDeleteRequester {

	private static final String DELIMITER_SP = ",";

	private Collection organismCodeC = new HashSet();

	public GeneInfoDeleteRequester(AbstractInfoTitle geneInfoTitle) throws UnsupportedEncodingException {
		this(geneInfoTitle, new HashSet());
	}

	public GeneInfoDeleteRequester(AbstractInfoTitle geneInfoTitle, Collection organismCodeC) throws UnsupportedEncodingException {
		super(geneInfoTitle);
		this.organismCodeC = organismCodeC;
		setContextPath(URLList.getInstance().getDeleteGeneProp());
		setOptions();
	}

	private void setOptions() throws UnsupportedEncodingException {
		StringBuffer optionBuff = new StringBuffer();
		optionBuff.append("prop_name=");
		optionBuff.append(Codec.encode(infoTitle.getKey()));
		// An empty code collection leaves out spec altogether. For example, key abc with codes {x,
		// y} gives prop_name=abc&spec=x,y, in the collection's iteration order, and the codes are
		// not encoded.
		if (!CollectionUtil.isNull(organismCodeC)) {
			optionBuff.append("&spec=");
			optionBuff.append(StringTool.conbineStrList(organismCodeC, DELIMITER_SP));
		}
		setOptions(optionBuff.toString());
	}

}
