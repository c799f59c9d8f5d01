/*
 * Delete-request executer for gene properties. Its factory method builds a GeneInfoDeleteRequester
 * from a title and the organism codes given at construction. With the two-argument constructor
 * that collection stays an empty set.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoTitleDeleteRequester;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;

public class GeneInfoDeleteRequestExecuter extends InfoDeleteRequestExecuter {

	private Collection organismCodeC = new HashSet();

	public GeneInfoDeleteRequestExecuter(Component parent, Collection infoTitleC) {
		super(parent, infoTitleC);
	}

	public GeneInfoDeleteRequestExecuter(Component parent, Collection infoTitleC, Collection organismCodeC) {
		super(parent, infoTitleC);
		this.organismCodeC = organismCodeC;
	}

	protected InfoTitleDeleteRequester createInfoDeleteRequester(AbstractInfoTitle geneInfoTitle) throws UnsupportedEncodingException {
		return new GeneInfoDeleteRequester((GeneInfoTitle)geneInfoTitle, organismCodeC);
	}

}
