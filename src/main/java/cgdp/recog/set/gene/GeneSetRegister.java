package cgdp.recog.set.gene;

import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers a gene set from a file or from a gene list: writes the gene set conf and the list
 * file.<br>
 * In add mode (GeneSet.isAddList) the genes are added to the registered list.
 */
public class GeneSetRegister implements ProcessImpl {

	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetRegister.class);

	private static final int LIST_FILE = 1;
	private static final int GENE_LIST = 2;

	private Component parent;
	private GeneSet geneSet;
	private int type = LIST_FILE;

	/** file to import */
	private String filepath;
	/** GeneInfo list */
	private List geneInfoList;

	public GeneSetRegister(Component parent, GeneSet geneSet, String filepath) {
		this.parent = parent;
		this.geneSet = geneSet;
		this.filepath = filepath;
		this.type = LIST_FILE;
	}

	public GeneSetRegister(Component parent, GeneSet geneSet, List geneInfoList) {
		this.parent = parent;
		this.geneSet = geneSet;
		this.geneInfoList = geneInfoList;
		this.type = GENE_LIST;
	}

	public void execute(ProgressImpl progress) {
		// Each step sets the count one below its mark and then increments, giving 10, 50, 70, 80
		// and 100 out of 100.
		progress.setTotal(100);
		try {
			GeneSetFacade.createGeneSetDirectory(geneSet.getLocation());
			progress.setCount(9);
			progress.increment();
			try {
				final List currentList = getGeneInfoList();
				// In replace mode duplicates are removed. In add mode the new genes go through
				// addElementList onto the registered list.
				if (geneSet.isAddList()) {
					// add mode: the registered list plus the new genes
					final List registeredList = GeneSetFacade.getInstance().importElementList(geneSet);
					geneSet.setElementList(registeredList);
					geneSet.addElementList(currentList);
				} else {
					geneSet.setElementList(GeneSetFacade.eliminateDuplicateElement(currentList));
				}
			} catch (IOException e) {
				MessageManager.showErrorMessage(parent, e.getMessage());
				// The finally block still completes the progress on this early return.
				return;
			}
			progress.setCount(49);
			progress.increment();

			// The list is sorted before anything is written, so the list file is in organism and
			// locus tag order.
			Collections.sort(geneSet.getElementList(), new GeneInfoOrganismLocusTagComparator());
			progress.setCount(69);
			progress.increment();

			// The conf is written before the list file.
			exportGeneSetConf();
			progress.setCount(79);
			progress.increment();

			GeneSetFacade.getInstance().exportListFile(geneSet, geneSet.getElementList());
			// The set is marked normal only after both files are written.
			geneSet.setNormal();
			progress.setCount(99);
			progress.increment();
		} catch (Exception e) {
			final String message = "Fail to register gene set file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		} finally {
			// This runs on success, error and early return alike, so the progress always reaches
			// its total.
			progress.setCount(99);
			progress.increment();
		}
	}

	/**
	 * Merges the new gene set into the registered conf and writes it.
	 */
	private void exportGeneSetConf() throws Exception {
		final List currentSetList = GeneSetFacade.getInstance().getElementSetList();
		geneSet.margeElementSet(currentSetList);
		GeneSetFacade.getInstance().exportConfFile(currentSetList);
	}

	/**
	 * The genes of the file, or a copy of the given list.
	 */
	private List getGeneInfoList() throws IOException {
		// This always returns a new list, which is empty when no gene list was given. An importer
		// error is thrown instead of returning partial genes.
		List list = new ArrayList();
		if (type == LIST_FILE) {
			GeneSetImporter importer = new GeneSetImporter(filepath);
			importer.execute();
			if (importer.isError()) {
				throw new GeneSetIOException(importer.getErrorMessage());
			}
			list.addAll(importer.getGeneInfoList());
		} else if (geneInfoList != null) {
			list.addAll(geneInfoList);
		}
		return list;
	}

	public void done() {
	}
}
