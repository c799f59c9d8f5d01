package cgdp.recog.hcluster;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.io.File;

/**
 *  You can get the result file path of the specified clustering condition.
 */
class HClustFileSearchExecuter extends AbstractThreadProcess {

	/**
	 * logger.
	 */
	private static final ApplicationLogger logger
						= new ApplicationLogger(HClustFileSearchExecuter.class);

	/**
	 * @uml.property  name="hClustCondition"
	 */
	private HClustCondition hClustCondition;

	/**
	 * @uml.property  name="filepath"
	 */
	private String filepath;

	/**
	 * You can get the result file path of the specified clustering condition. 
	 * Clustering result information is acquired from the result information file.
	 * @param hClustCondition Clustering condition 
	 */
	HClustFileSearchExecuter(HClustCondition hClustCondition) {
		// The condition is kept as given; its query hash is only read when execute runs.
		this.hClustCondition = hClustCondition;
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
	 */
	@Override
	public void execute(ProgressImpl progress) {
		File prjDir = new File(ProjectAccesser.getSelectedProject().getDirectoryPath());
		if (prjDir.isDirectory() == false) {
			return; // no result file
		}

		// retrieve phylogenetic pattern analysis result
		File[] files = prjDir.listFiles(FileFilterFactory.createPhpatIOFileFilter());
		// listFiles returns null on an I/O error, so that case is treated the same as an empty
		// directory.
		if (files == null || files.length == 0) {
			return; // no result file
		}

		String queryHash = this.hClustCondition.getQueryHash();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			try {
				// Each candidate file is read twice, once for its hash and once for the
				// modified-cluster flag; a failure in either skips only this file.
				String queryHash1 = HClustUtil.getQueryHash(file.getAbsolutePath());
				if (StringTool.isNull(queryHash1)
					|| HClustUtil.isForModifiedCluster(file.getAbsolutePath())) {
					continue; // ignore old format
				}
				// The first matching file wins; filepath stays null when nothing matches, which
				// getFilepath reports to callers.
				if (queryHash1.equals(queryHash)) {
					this.filepath = file.getAbsolutePath();
					break;
				}
			} catch (Exception ex) {
				// ignore an error file
				logger.warn("Fail to load phylogenetic pattern clustering's result file. " + file.getAbsolutePath(), ex);
			}
		}
	}

	/**
	 * Get file path of clustering result.
	 * If file is not found, null will be returned.
	 * @return File path. 
	 * @uml.property  name="filepath"
	 */
	public String getFilepath() {
		return this.filepath;
	}

	/* (non-Javadoc)
	 * @see cgdp.recog.process.AbstractThreadProcess#done()
	 */
	@Override
	public void done() {
		// nothing to do
	}
}
