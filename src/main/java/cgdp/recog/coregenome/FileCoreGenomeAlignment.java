/*
 * Runs a core genome alignment from a file under a progress dialog and, on success, opens the
 * core-genome view. execute builds a condition from the organism list and has a generator build
 * the alignment from the file and cluster table. It then checks that ortholog groups exist, fills
 * in default view settings, hides the progress dialog and shows the frame. condition and
 * genomeAlign are set during execute and read by the helpers afterwards, so the steps must keep
 * this order.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class FileCoreGenomeAlignment extends CoreGenomeAlignment {
	
	private static final ApplicationLogger logger = new ApplicationLogger(FileCoreGenomeAlignment.class);

	private static final String[] PROGRESS_MESSAGES = {
		"Create Connections.."
	};

	private List organismList;
	private String filepath;
	private GenomeAlign genomeAlign;
	private CoreGenomeAlignmentCondition condition;

	public FileCoreGenomeAlignment(MediatorImpl mediator
		, Component parent, ClusterTbl clusterTbl, String filepath, 
		List organismList){

		super(mediator, parent, clusterTbl);

		this.filepath = filepath;
		this.organismList = organismList;
	}

	public void execute(ProgressImpl progress){
		try{
			// Each run makes a new condition. The generator receives it and may fill it in before
			// the defaults below are applied.
			condition = new CoreGenomeAlignmentCondition();
			condition.setOrganismList(organismList);

			createGenomeAlignAndParameter(progress);
			
			if(!validateGenomeAlign(genomeAlign)){
				 // The message is queued on the Swing event thread, and the early return still
				 // runs the finally block.
				 SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						MessageManager.showMessage(parent
								, "Ortholog group does not exist.");
					}
				 });
				return;
			}
			
			if(progress.isCanceled()) return;

			CoreGenomeViewModel coreGenomeViewModel = createCoreGenomeViewModel();

			//for progress bar related.
			progress.setCount(99);
			progress.increment();
			
			((ProgressDialog)progress).setVisible(false);

			showCoreGenomeFrame(coreGenomeViewModel);
		}catch(CoreGenomeAlignmentException e){
			logger.warn(e.getMessage(), e);
			MessageManager.showErrorMessage(parent, e.getMessage());
		}catch(Exception e){
			String message = "Fail to execute core genome alignment.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		}finally{
			// Runs on every exit, including the early returns and both catch paths.
			mediator.updateMemory();
		}
	}

	private CoreGenomeViewModel createCoreGenomeViewModel(){
		if(condition.getReferenceOrganism() == null){
			// The reference defaults to the first organism, so the list must not be empty at this
			// point.
			Organism reference = (Organism)organismList.get(0);
			condition.setReferenceOrganism(reference);
		}

		if(condition.getViewOrganismList() == null){
			// A copy, so later edits to the view list leave organismList unchanged.
			List viewList = new ArrayList(organismList);
			condition.setViewOrganismList(viewList);
		}

		CoreGenomeViewModel coreGenomeViewModel = createCoreGenomeViewModel(genomeAlign, condition);
		coreGenomeViewModel.setViewOrthologGroupStartIndexOnMain(condition.getViewOrthologGroupStartIndexOnMain());
		return coreGenomeViewModel;
	}

	private void createGenomeAlignAndParameter(ProgressImpl progress) throws Exception{

		GenomeAlignGenerater gen = new GenomeAlignGenerater();
		gen.setFilepath(filepath);
		gen.setClusterTbl(clusterTbl);
		gen.setCondition(condition);
		gen.execute(progress);

		this.genomeAlign = gen.getGenomeAlign();
		genomeAlign.setOrganismList(organismList);
	}

	public String[] getProgressMessages(){
		return PROGRESS_MESSAGES;
	}
}
