/*
 * Gene record held in the info map of AbstractInfo, marked with class code 1 by both constructors.
 * getLocusTag prefers the user-entered locus tag and falls back to the server one when the user
 * value counts as empty for StringTool.isNull. getKey builds the organism/locus-tag key from this
 * record.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.ElementInfo;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

/**
 * 遺伝子のプロパティを表すクラス、Mapの機能を持つ
 *
 */
public class GeneInfo extends AbstractInfo implements ElementInfo {
	public GeneInfo() {
		setCls(1);
	}

	public GeneInfo(String organismCode, String locustTagServer) {
		setCls(1);
		putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
		putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locustTagServer);
	}

	public String getLocusTag() {
		String locusTag = (String)getInfo(GeneInfoTitle.TITLE_LOCUS_TAG_USER);
		if (StringTool.isNull(locusTag)) {
			locusTag = (String)getInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
		}
		return locusTag;
	}

	public String getKey() {
		return GeneUtil.createOrganismLocusTagKey(this);
	}
}
