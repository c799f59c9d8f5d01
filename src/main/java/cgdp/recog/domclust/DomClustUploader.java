package cgdp.recog.domclust;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Sends a DomClust analysis (its cluster table id, name, description and query) to the server's
 * project cluster put path, with the files of its display settings as the property text that
 * DomClustPropertyParser splits again on download ("===name" lines before each file).
 */
class DomClustUploader extends AbstractServerResourceAccesser {
	private static final ApplicationLogger logger = new ApplicationLogger(DomClustUploader.class);

	/**
	 * Every value except mode and type goes through Codec.encode. A null description or query is
	 * sent as empty.
	 */
	DomClustUploader(Project project, String domClustId, String name, String description,
			String query, File propertyDir, String uploadType) throws IOException {
		setProject(project);
		setContextPath(URLList.getInstance().getPutProjectCluster());

		StringBuffer buffer = new StringBuffer();
		buffer.append("proj_id=");
		buffer.append(Codec.encode(project.getProjectId4Server()));
		buffer.append("&mode=");
		buffer.append(uploadType);
		buffer.append("&type=domclust");
		buffer.append("&clusttabid=");
		buffer.append(Codec.encode(domClustId));
		buffer.append("&name=");
		buffer.append(Codec.encode(name));
		buffer.append("&descr=");
		buffer.append(Codec.encode(StringTool.nvl(description)));
		buffer.append("&command=");
		buffer.append(Codec.encode(StringTool.nvl(query)));
		buffer.append("&prop_val=");
		// The property files are read once, here; changes made after construction are not sent,
		// and a read failure throws from the constructor.
		buffer.append(Codec.encode(createPropertyContents(propertyDir)));
		setOptions(buffer.toString());
	}

	/**
	 * Response lines are only logged.
	 */
	protected void parseOutputStringData(int index, String line) {
		logger.info(line);
	}

	/**
	 * The files of the directory (not its sub-directories, which hold other settings), each as
	 * "===name" followed by its lines.
	 */
	static String createPropertyContents(File dir) throws IOException {
		StringBuffer sb = new StringBuffer();
		// A null directory, or one that cannot be listed, gives empty property text.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return sb.toString();
		}
		// Sorted so the files are always sent in name order.
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				continue;
			}
			// A file "a.txt" with lines x and y gives "===a.txt", "x", "y", each followed by a
			// line separator, including the last.
			sb.append("===").append(files[i].getName()).append(FileUtil.LINE_SEPARETOR);
			BufferedReader br = new BufferedReader(new FileReader(files[i]));
			try {
				for (String line; (line = br.readLine()) != null;) {
					sb.append(line).append(FileUtil.LINE_SEPARETOR);
				}
			} finally {
				br.close();
			}
		}
		return sb.toString();
	}
}
