/*
 * Stand-in for the genome server: part of the small replacement server in stubs/ that answers the
 * client's requests on 127.0.0.1 from its own data set. It is not the real genome server.
 */
package recogstub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the genome server's per-user project store (the recog_project resources):
 * projects, analyses with their property bundles, gene and cluster properties, gene and cluster
 * sets. Everything is kept as files under the store folder, one folder per user.
 */
public class Store {

	public static final String ERR_EXISTS = "P0101";
	public static final String ERR_NOT_FOUND = "P0102";
	public static final String ERR_PARAM = "P0100";

	/** Thrown to answer with a status error. */
	public static class StubError extends Exception {
		public final String code;

		public StubError(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final File root;
	private final DataSet data;

	public Store(File root, DataSet data) {
		this.root = root;
		this.data = data;
		root.mkdirs();
	}

	public File getRoot() {
		return root;
	}

	File userDir(String user) throws IOException {
		File d = new File(root, "users" + File.separator + fileName(user));
		if (!d.isDirectory()) {
			d.mkdirs();
			StringBuffer sb = new StringBuffer();
			for (Iterator it = data.projects.iterator(); it.hasNext();) sb.append(it.next()).append('\n');
			write(new File(d, "projects.tsv"), sb.toString());
		}
		return d;
	}

	/** A name as a safe file name: URL-encoded, with dots and stars encoded too. */
	public static String fileName(String name) {
		try {
			return URLEncoder.encode(name, "UTF-8").replace(".", "%2E").replace("*", "%2A");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		try {
			w.write(text);
		} finally {
			w.close();
		}
	}

	public static String readText(File f) throws IOException {
		List l = DataSet.readLines(f);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < l.size(); i++) sb.append(l.get(i)).append('\n');
		return sb.toString();
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- projects

	/** list_project.cgi: projId TAB name TAB description TAB organisms. */
	public List listProjects(String user) throws IOException {
		return nonEmpty(DataSet.readLines(new File(userDir(user), "projects.tsv")));
	}

	String firstProjectId(String user) throws IOException {
		List p = listProjects(user);
		return p.isEmpty() ? "1" : DataSet.split((String) p.get(0))[0];
	}

	String projectIdByName(String user, String name) throws IOException {
		for (Iterator it = listProjects(user).iterator(); it.hasNext();) {
			String[] f = DataSet.split((String) it.next());
			if (f.length > 1 && (f[1].equals(name) || f[0].equals(name))) return f[0];
		}
		return null;
	}

	// ---------------------------------------------------------------- analyses
	// analyses.tsv columns (each URL-encoded): type projId tabId coreId name descr command createdOn

	private File analysesFile(String user) throws IOException {
		return new File(userDir(user), "analyses.tsv");
	}

	private List analyses(String user) throws IOException {
		File f = analysesFile(user);
		return f.exists() ? nonEmpty(DataSet.readLines(f)) : new ArrayList();
	}

	private File bundleFile(String user, String type, String tabId, String coreId, String name) throws IOException {
		return new File(userDir(user), "bundles" + File.separator + type + File.separator + fileName(tabId) + File.separator
				+ fileName(coreId == null ? "" : coreId) + "_" + fileName(name));
	}

	/** list_project_cluster.cgi / list_project_base_cluster.cgi rows (encoded fields). */
	public List listAnalyses(String user, String type, String projectId) throws IOException {
		List out = new ArrayList();
		for (Iterator it = analyses(user).iterator(); it.hasNext();) {
			String[] f = DataSet.split((String) it.next());
			if (!f[0].equals(type)) continue;
			if (projectId != null && !projectId.equals(Server.decode(f[1]))) continue;
			if ("core".equals(type)) out.add(f[1] + "\t" + f[2] + "\t" + f[3] + "\t" + f[4] + "\t" + f[5] + "\t" + f[6] + "\t" + f[7]);
			else out.add(f[1] + "\t" + f[2] + "\t" + f[4] + "\t" + f[5] + "\t" + f[6] + "\t" + f[7]);
		}
		return out;
	}

	/** put_project_cluster.cgi. */
	public synchronized void putAnalysis(String user, String type, String projId, String mode, String tabId, String coreId,
			String name, String descr, String command, String bundle) throws IOException, StubError {
		if (tabId == null || name == null || name.length() == 0) throw new StubError(ERR_PARAM, "clusttabid and name are required");
		if (projId == null || projId.length() == 0) projId = firstProjectId(user);
		if (coreId == null) coreId = "";
		List rows = analyses(user);
		boolean replace = mode != null && mode.length() > 0;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			String[] f = DataSet.split((String) it.next());
			if (f[0].equals(type) && Server.decode(f[2]).equals(tabId) && Server.decode(f[3]).equals(coreId)
					&& Server.decode(f[4]).equals(name)) {
				if (!replace) throw new StubError(ERR_EXISTS, "The analysis '" + name + "' already exists.");
				it.remove();
			}
		}
		rows.add(enc(type) + "\t" + enc(projId) + "\t" + enc(tabId) + "\t" + enc(coreId) + "\t" + enc(name) + "\t" + enc(descr) + "\t"
				+ enc(command) + "\t" + enc(today()));
		writeLines(analysesFile(user), rows);
		if (bundle != null) write(bundleFile(user, type, tabId, coreId, name), bundle);
	}

	/** get_project_cluster.cgi: the stored property bundle (may be empty). */
	public String getBundle(String user, String tabId, String name) throws IOException, StubError {
		for (Iterator it = analyses(user).iterator(); it.hasNext();) {
			String[] f = DataSet.split((String) it.next());
			if (Server.decode(f[2]).equals(tabId) && (name == null || Server.decode(f[4]).equals(name))) {
				File b = bundleFile(user, Server.decode(f[0]), tabId, Server.decode(f[3]), Server.decode(f[4]));
				return b.exists() ? readText(b) : "";
			}
		}
		throw new StubError(ERR_NOT_FOUND, "No analysis " + tabId + " " + name);
	}

	/** delete_project_cluster.cgi. */
	public synchronized void deleteAnalysis(String user, String type, String projName, String tabId, String coreId, String name)
			throws IOException, StubError {
		String projId = projName == null ? null : projectIdByName(user, projName);
		List rows = analyses(user);
		boolean found = false;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			String[] f = DataSet.split((String) it.next());
			if (!f[0].equals(type) || !Server.decode(f[2]).equals(tabId)) continue;
			if (name != null && !Server.decode(f[4]).equals(name)) continue;
			if (coreId != null && !Server.decode(f[3]).equals(coreId)) continue;
			if (projId != null && !Server.decode(f[1]).equals(projId)) continue;
			bundleFile(user, type, tabId, Server.decode(f[3]), Server.decode(f[4])).delete();
			it.remove();
			found = true;
		}
		if (!found) throw new StubError(ERR_NOT_FOUND, "No analysis " + tabId + " " + name);
		writeLines(analysesFile(user), rows);
	}

	// ---------------------------------------------------------------- properties and sets

	/** Parses "Name(Type)" into {name, type}. */
	static String[] nameType(String s) {
		int a = s.indexOf('('), b = s.lastIndexOf(')');
		if (a < 0 || b < a) return new String[] { s.trim(), "Char" };
		return new String[] { s.substring(0, a).trim(), s.substring(a + 1, b).trim() };
	}

	private File propDir(String user, String kind, String tabId) throws IOException {
		File d = new File(userDir(user), kind);
		return tabId == null ? d : new File(d, fileName(tabId));
	}

	/** Stores an uploaded body (header line + rows); returns the stored name. */
	public synchronized String putResource(String user, String kind, String tabId, String name, String mode, String body)
			throws IOException, StubError {
		if (body == null) throw new StubError(ERR_PARAM, "no contents");
		List lines = nonEmpty(Arrays.asList(body.replace("\r", "").split("\n")));
		if (lines.isEmpty()) throw new StubError(ERR_PARAM, "empty contents");
		String header = (String) lines.get(0);
		if (name == null) { // properties: the name is in the last header column
			String[] h = DataSet.split(header);
			name = nameType(h[h.length - 1])[0];
		}
		if (name.length() == 0) throw new StubError(ERR_PARAM, "no name");
		File f = new File(propDir(user, kind, tabId), fileName(name));
		if (f.exists()) {
			if (mode == null || mode.length() == 0) throw new StubError(ERR_EXISTS, "'" + name + "' already exists.");
			if ("append".equals(mode)) {
				Set merged = new LinkedHashSet(DataSet.readLines(f));
				merged.addAll(lines.subList(1, lines.size()));
				lines = new ArrayList(merged);
			}
		}
		writeLines(f, lines);
		return name;
	}

	/** The stored body of one resource; filtered to organisms when spec is given (first line kept). */
	public List getResource(String user, String kind, String tabId, String name, List spec) throws IOException, StubError {
		File f = findResource(user, kind, tabId, name);
		List lines = DataSet.readLines(f), out = new ArrayList();
		for (int i = 0; i < lines.size(); i++) {
			String l = (String) lines.get(i);
			if (i > 0 && spec != null && !spec.isEmpty() && !spec.contains(DataSet.split(l)[0])) continue;
			out.add(l);
		}
		return out;
	}

	private File findResource(String user, String kind, String tabId, String name) throws IOException, StubError {
		File dir = propDir(user, kind, tabId);
		File f = new File(dir, fileName(name == null ? "" : name));
		if (f.exists()) return f;
		// a property may be named by its key: compare ignoring case and non-alphanumerics
		File[] all = dir.listFiles();
		for (int i = 0; all != null && i < all.length; i++)
			if (norm(Server.decode(all[i].getName())).equals(norm(name))) return all[i];
		throw new StubError(ERR_NOT_FOUND, "'" + name + "' is not found.");
	}

	private static String norm(String s) {
		return s == null ? "" : s.toLowerCase().replaceAll("[^a-z0-9]", "");
	}

	/** Deletes a resource, or only the rows of the given organisms when spec is given. */
	public synchronized void deleteResource(String user, String kind, String tabId, String name, List spec) throws IOException, StubError {
		File f = findResource(user, kind, tabId, name);
		if (spec == null || spec.isEmpty()) {
			f.delete();
			return;
		}
		List lines = DataSet.readLines(f), keep = new ArrayList();
		for (int i = 0; i < lines.size(); i++)
			if (i == 0 || !spec.contains(DataSet.split((String) lines.get(i))[0])) keep.add(lines.get(i));
		if (keep.size() <= 1) f.delete();
		else writeLines(f, keep);
	}

	/**
	 * Lists resources of a kind. Properties: "name TAB type[ TAB organisms]"; sets: "name TAB count".
	 */
	public List listResources(String user, String kind, String tabId, boolean property, boolean withOrganisms) throws IOException {
		List out = new ArrayList();
		File[] all = propDir(user, kind, tabId).listFiles();
		if (all == null) return out;
		Arrays.sort(all);
		for (int i = 0; i < all.length; i++) {
			if (!all[i].isFile()) continue;
			List lines = DataSet.readLines(all[i]);
			String name = Server.decode(all[i].getName());
			if (property) {
				String[] h = DataSet.split((String) lines.get(0));
				String line = name + "\t" + nameType(h[h.length - 1])[1];
				if (withOrganisms) {
					Set orgs = new LinkedHashSet();
					for (int k = 1; k < lines.size(); k++) orgs.add(DataSet.split((String) lines.get(k))[0]);
					line += "\t" + Clustering.join(new ArrayList(orgs), ",");
				}
				out.add(line);
			} else {
				out.add(name + "\t" + (lines.size() - 1));
			}
		}
		return out;
	}

	private static List nonEmpty(List lines) {
		List out = new ArrayList();
		for (Iterator it = lines.iterator(); it.hasNext();) {
			String l = (String) it.next();
			if (l.trim().length() > 0) out.add(l);
		}
		return out;
	}

	private static void writeLines(File f, List lines) throws IOException {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = lines.iterator(); it.hasNext();) sb.append(it.next()).append('\n');
		write(f, sb.toString());
	}
}
