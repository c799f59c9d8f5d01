/*
 * Copies a base core genome file into a new .coaln file while swapping its view settings for those
 * held by a CoreGenomeViewModel. write reads the base file line by line: view setting lines are
 * dropped, server parameter lines are copied as they come, and a fresh view parameter block is
 * written just before the first remaining line. All three setters must be called before write.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class CoreGenomeExporter {

	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeExporter.class);
	private static final String LINE_SEPARETOR = System.getProperty("line.separator");

	private File baseFile;
	private File file;
	/**
	 * Source of every value written by setViewParameter.
	 */
	private CoreGenomeViewModel coreGenomeViewModel;

	public CoreGenomeExporter() {}



	////////////////////////////////////////////////////////////
	// public method
	////////////////////////////////////////////////////////////
	public void write() throws IOException {

		FileInputStream fis = null;
		BufferedReader br = null;
		FileWriter fileWriter = null;
		BufferedWriter bw = null;

		try {
			fis = new FileInputStream(baseFile);
			br = new BufferedReader(new InputStreamReader(fis));
			fileWriter = new FileWriter(file);
			bw = new BufferedWriter(fileWriter);

			// Keeps the view block to a single copy, written before the first line that is not a
			// parameter line; if the base file holds only parameter lines, no view block is
			// written.
			boolean isWrittenNewParams = false;
			
			String line = null;
			while ((line = br.readLine()) != null) {
				if (setBaseParameters(bw, line))
					continue;
				if (!isWrittenNewParams) {
					setViewParameter(bw);
					isWrittenNewParams = true;
				}
				bw.write(line);
				bw.write(LINE_SEPARETOR);
			}

			// Pushes buffered text out before the finally block closes the streams.
			bw.flush();

		} finally {
			if (br != null)
				br.close();

			if (fis != null)
				fis.close();

			if (bw != null)
				bw.close();

			if (fileWriter != null)
				fileWriter.close();
		}
	}


	////////////////////////////////////////////////////////////
	// private method
	////////////////////////////////////////////////////////////
	private boolean setBaseParameters(BufferedWriter bw, String line) throws IOException {

		// These six view settings are dropped so that the values from setViewParameter replace
		// them.
		if (CoreGenomeParameterUtil.isRatioConservedGenes(line) || 
				CoreGenomeParameterUtil.isRatioConservedConnections(line)
				|| CoreGenomeParameterUtil.isWindowSize(line) || CoreGenomeParameterUtil.isReferenceGenome(line)
				|| CoreGenomeParameterUtil.isViewSp(line)
				|| CoreGenomeParameterUtil.isViewOrthologGroupStartIndex(line)) {
			return true;
		}

		else if (ServerStatus.isParameter(line)) {
			// Other server parameters are copied unchanged, so they stay ahead of the inserted
			// view block.
			bw.write(line);
			bw.write(LINE_SEPARETOR);
			return true;
		}

		return false;
	}
	
	/**
	 * Writes seven lines in a fixed order: window size, view organism codes, reference organism
	 * code, ortholog group start index, organism name type, add-strain flag and the for-view
	 * marker.
	 */
	private void setViewParameter(BufferedWriter bw) throws IOException {

		bw.write(CoreGenomeParameterUtil.createWindowSizeMessage(coreGenomeViewModel.getWindowSize()));
		bw.write(LINE_SEPARETOR);

		bw.write(CoreGenomeParameterUtil.createViewSpMessage(coreGenomeViewModel.getViewOrganismCodeList()));
		bw.write(LINE_SEPARETOR);

		bw.write(CoreGenomeParameterUtil.createReferenceGenomeMessage(coreGenomeViewModel.getReferenceOrganism()
				.getOrganismCode()));
		bw.write(LINE_SEPARETOR);

		bw.write(CoreGenomeParameterUtil.createViewOrthologGroupStartIndexMessage(coreGenomeViewModel
				.getViewOrthologGroupStartIndexOnMain()));
		bw.write(LINE_SEPARETOR);
		
		bw.write(CoreGenomeParameterUtil.createOrganismNameTypeMessage(coreGenomeViewModel.getOrganismNameType()));
		bw.write(LINE_SEPARETOR);
		
		bw.write(CoreGenomeParameterUtil.createAddStrainToNameMessage(coreGenomeViewModel.isAddStrainToName()));
		bw.write(LINE_SEPARETOR);

		bw.write(CoreGenomeParameterUtil.createForViewMessage());
		bw.write(LINE_SEPARETOR);
	}


	////////////////////////////////////////////////////////////
	// setter method
	////////////////////////////////////////////////////////////
	public void setBaseFile(File baseFile) {
		this.baseFile = baseFile;
	}

	public void setFile(File file) {
		// The stored path is the absolute path passed through FileUtil.addExtension with .coaln,
		// and write creates that file.
		String path = FileUtil.addExtension(file.getAbsolutePath(), ".coaln");
		this.file = new File(path);
	}

	public void setCoreGenomeViewModel(CoreGenomeViewModel coreGenomeViewModel) {
		this.coreGenomeViewModel = coreGenomeViewModel;
	}

}
