/*
 * File chooser filter that accepts files whose last extension is exactly .coaln, optionally only
 * those that CoreGenomeUtil reports as having a given dom clust id.
 */
package cgdp.recog.coregenome;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CoreGenomeFileFilter extends FileFilter {
	
	private String domClustId;

	public CoreGenomeFileFilter() {
		domClustId = null;
	}
	
	public CoreGenomeFileFilter(String domClustId) {
		this.domClustId = domClustId;
	}

	public boolean accept(File f) {

		String filename = f.getName();
		int extensionBeginOffset = filename.lastIndexOf(".");

		if (extensionBeginOffset == -1)
			return false;

		// The extension keeps its dot and is compared case-sensitively, so "run.v2.coaln" passes
		// and "run.COALN" does not.
		String extension = filename.substring(extensionBeginOffset, filename.length());

		if (extension.equals(".coaln")) {
			
			if (domClustId == null) {
				return true;
			}
			
			return CoreGenomeUtil.isSameDomClustId(f.getAbsolutePath(), domClustId);
		}
		
		return false;
	}

	public String getDescription() {
		return "Core genome file(.coregenome)";
	}
}
