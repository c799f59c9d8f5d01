/*
 * Replaces the header line of an existing cluster value file: any column whose key matches a given
 * title takes that title, and every data line is copied unchanged. The current header is read
 * through ClusterInfoListImporter in header-only mode. The file is then copied to a ".tmp"
 * sibling, and the copy is streamed back over the original with the new header written in place of
 * its first line.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterInfoHeaderExporter {

	private static final String DELIMITER = "\t";

	private String filepath;
	private Set clusterInfoTitleSet;
	private int infoType;
	private String domClustId;

	/**
	 * 
	 * @param filepath
	 * @param infoType
	 * @param clusterInfoTitleSet Set<{@link ClusterInfoTitle}>
	 * @param domClustId
	 */
	private ClusterInfoHeaderExporter(
			String filepath,
			int infoType,
			Set clusterInfoTitleSet,
			String domClustId) {
		this.filepath = filepath;
		this.infoType = infoType;
		this.clusterInfoTitleSet = clusterInfoTitleSet;
		this.domClustId = domClustId;
	}

	public static ClusterInfoHeaderExporter createInstance(String filepath, int infoType,
			Set clusterInfoTitleSet, String domClustId) {
		return new ClusterInfoHeaderExporter(filepath, infoType, clusterInfoTitleSet, domClustId);
	}

	private String getFilepath() {
		return this.filepath;
	}

	public void execute() throws Exception {
		// Header-only mode reads just the column titles, which is all the rewrite needs.
		ClusterInfoListImporter importer = new ClusterInfoListImporter(this.filepath, this.infoType, this.domClustId);
		importer.setHeaderOnly(true);
		importer.execute();
		List infoTitleList = importer.getInfoTitleList();
		Map map = new HashMap();
		for (Iterator itr = this.clusterInfoTitleSet.iterator(); itr.hasNext();) {
			ClusterInfoTitle title = (ClusterInfoTitle) itr.next();
			map.put(title.getKey(), title);
		}
		int cnt = 0;
		// For a column whose key matches a given title, that title's key is set to its name and
		// the title replaces the column. The given title objects are changed, and cnt tracks the
		// position because the list is walked with an iterator. Example: header [id, X] with a
		// title keyed X and named Y becomes [id, Y].
		for (Iterator itr = infoTitleList.iterator(); itr.hasNext();) {
			ClusterInfoTitle title = (ClusterInfoTitle) itr.next();
			if (map.containsKey(title.getKey())) {
				ClusterInfoTitle addedTitle = (ClusterInfoTitle) map.get(title.getKey());
				addedTitle.setKey(addedTitle.getName());
				infoTitleList.set(cnt, map.get(title.getKey()));
			}
			cnt++;
		}
		String inFilepath = this.getFilepath() + ".tmp";
		// The copy is the read source, because the original is truncated below when the output
		// stream opens.
		FileUtil.copy(this.getFilepath(), inFilepath, true);

		FileInputStream inputStream = null;
		BufferedReader reader = null;
		FileOutputStream outputStream = null;
		PrintWriter writer = null;
		boolean completed = false;
		try {
			inputStream = new FileInputStream(inFilepath);
			reader = new BufferedReader(new InputStreamReader(inputStream));

			outputStream = new FileOutputStream(getFilepath(), false);
			writer = new PrintWriter(outputStream);
			boolean isFirstLine = true;
			String line;
			// Only the first line is replaced, so an empty file comes out empty with no header.
			while ((line = reader.readLine()) != null) {
				if (isFirstLine) {
					// The header is built from keys (isUseName false), so renamed keys are what
					// appears.
					writer.println(ClusterInfoListExporter.createHeaderLine(infoTitleList, false, DELIMITER));
					isFirstLine = false;
				} else {
					writer.println(line);
				}
			}
			writer.flush();
			// PrintWriter does not throw on write errors, so checkError is the only way a failed
			// write surfaces here.
			if (writer.checkError()) {
				throw new IOException("Failed to write " + getFilepath());
			}
			completed = true;
		} finally {
			if (writer != null) {
				writer.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			// The temp copy is deleted only when the rewrite completes, so it keeps the original
			// content if the rewrite fails.
			if (completed) {
				FileUtil.delete(inFilepath);
			}
		}

	}
}
