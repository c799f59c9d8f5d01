/*
 * Stand-in for the genome server: the small replacement server in stubs/ that answers the
 * client's requests on 127.0.0.1 from its own data set. It is not the real genome server.
 */
package recogstub;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the genome server. Serves the endpoints the client calls (getData tables,
 * DomClust runs, core genome, taxonomic mapping, the recog_project store, versions, logs, error
 * upload and the browser pages) on 127.0.0.1, computed from the data set in stubs/data.
 * <p>
 * Start: {@code java -cp stubs/target/classes recogstub.Server [port] [dataDir] [storeDir]}, or
 * in-process with {@link #start(int, File, File)} (port 0 = a free port).
 * Settings: system properties {@code recogstub.port} (8080), {@code recogstub.data} (stubs/data),
 * {@code recogstub.store} (stubs/target/store), {@code recogstub.minRunMillis} (how long a run
 * reports "running" before its result, 4000), {@code recogstub.auth} ("user:password": every request
 * must then carry these HTTP Basic credentials, else 401; unset: none asked).
 */
public class Server {

	// status keys shared with the client's util.ServerStatus
	static final String STATUS = "#STATUS=", STATUS2 = "#STATUS2=", ERRNO = "#ERRNO=", ERRCODE = "#ERRCODE=",
			PROGRESS = "#PROGRESS=", CLUSTER_ID = "#CLUSTER_ID=", EXEC_SERVER = "#EXEC_SERVER=", EXEC_PORT = "#EXEC_PORT=",
			SPECIES = "#SPECIES=", INGROUP = "#INGROUP=", OUTGROUP = "#OUTGROUP=", NCLUSTERS = "#NCLUSTERS=",
			CORE_GENOME_ID = "#CORE_GENOME_ID=";
	static final String RUNNING = "running", FINISH = "finish", ERROR = "error";
	/** Error numbers: no species / unknown cluster table / canceled. */
	public static final String ERR_NO_SPECIES = "D0102", ERR_NO_CLUSTER_TABLE = "D0103", ERR_CANCELED = "D0104";
	static final String[] STAGES = { "reading", "sorting", "indexing", "clustering" };

	private final HttpListener http;
	private final DataSet data;
	private final Store store;
	private final File tableDir, coreDir, taxMapDir, errorDir;
	private long minRunMillis = Long.getLong("recogstub.minRunMillis", 4000L).longValue();
	/** "user:password" every request must send as HTTP Basic credentials (null: none asked) */
	private String requiredAuth = System.getProperty("recogstub.auth");
	private final Map jobs = new HashMap(); // path + body -> Job
	private final LinkedList log = new LinkedList();
	private int counter = 0;

	/** A long run (DomClust or core genome), polled with the identical request body. */
	static class Job {
		String id;
		long start;
		boolean canceled;
		List result; // final reply lines
	}

	private Server(int port, File dataDir, File storeDir) throws IOException {
		data = new DataSet(dataDir);
		store = new Store(storeDir, data);
		tableDir = new File(storeDir, "clusttab");
		coreDir = new File(storeDir, "core");
		taxMapDir = new File(storeDir, "taxmap");
		errorDir = new File(storeDir, "errors");
		http = new HttpListener(port, this);
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port). */
	public static Server start(int port, File dataDir, File storeDir) throws IOException {
		Server s = new Server(port, dataDir, storeDir);
		s.http.startListening();
		return s;
	}

	public void stop() {
		http.close();
	}

	public int getPort() {
		return http.getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** Demands HTTP Basic authentication with "user:password" on every request (null: none). */
	public void setRequiredAuth(String userColonPassword) {
		this.requiredAuth = userColonPassword;
	}

	/** How long a run reports "running" before it gives its result (0 = answer at once). */
	public void setMinRunMillis(long millis) {
		this.minRunMillis = millis;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("recogstub.port", 8080).intValue();
		File dataDir = new File(args.length > 1 ? args[1] : System.getProperty("recogstub.data", "stubs/data"));
		File storeDir = new File(args.length > 2 ? args[2] : System.getProperty("recogstub.store", "stubs/target/store"));
		Server s = start(port, dataDir, storeDir);
		System.out.println("Stand-in genome server listening on " + s.getUrl() + " (data " + dataDir + ", store " + storeDir + ")");
	}

	// ------------------------------------------------------------------ request handling

	/** One parsed request. */
	static class Req {
		String path, body, user = "guest", host;
		Map params = new LinkedHashMap();

		String get(String k) {
			List l = (List) params.get(k);
			return l == null || l.isEmpty() ? null : (String) l.get(0);
		}

		List all(String k) {
			List l = (List) params.get(k);
			return l == null ? new ArrayList() : l;
		}

		boolean has(String k) {
			String v = get(k);
			return v != null && v.length() > 0;
		}
	}

	/** A reply: status code, content type and text. */
	static class Reply {
		int code = 200;
		String type = "text/plain; charset=UTF-8";
		String header; // one extra header line, or null
		StringBuffer text = new StringBuffer();

		Reply line(Object s) {
			text.append(s).append('\n');
			return this;
		}

		Reply lines(List l) {
			for (Iterator it = l.iterator(); it.hasNext();) line(it.next());
			return this;
		}
	}

	public static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	static void parseParams(String s, Map params) {
		if (s == null || s.length() == 0) return;
		String[] parts = s.split("&");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() == 0) continue;
			int eq = parts[i].indexOf('=');
			String k = decode(eq < 0 ? parts[i] : parts[i].substring(0, eq));
			String v = eq < 0 ? "" : decode(parts[i].substring(eq + 1));
			List l = (List) params.get(k);
			if (l == null) params.put(k, l = new ArrayList());
			l.add(v);
		}
	}

	/**
	 * Answers one request. The raw path may begin with "//" (the client joins its server URL and
	 * context paths with an extra slash); repeated slashes are collapsed here.
	 */
	Reply handle(String method, String rawPath, String rawQuery, String host, String authorization, String body) {
		Req req = new Req();
		try {
			req.path = rawPath.replaceAll("/+", "/");
			req.host = host;
			req.body = body;
			parseParams(rawQuery, req.params);
			if (req.path.endsWith("/error_upload.cgi")) {
				int i = req.body.indexOf("message1=");
				req.params.put("message1", Collections.singletonList(i < 0 ? req.body : req.body.substring(i + 9)));
			} else {
				parseParams(req.body, req.params);
			}
			if (authorization != null && authorization.startsWith("Basic ")) {
				String up = new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim()), "UTF-8");
				int c = up.indexOf(':');
				if (c > 0) req.user = up.substring(0, c);
				if (requiredAuth != null && !requiredAuth.equals(up)) authorization = null;
			}
			if (requiredAuth != null && (authorization == null || !authorization.startsWith("Basic "))) {
				log(method + " " + req.path + " 401 (no or wrong credentials)");
				Reply reply = new Reply().line("Authorization required");
				reply.code = 401;
				reply.header = "WWW-Authenticate: Basic realm=\"recogstub\"";
				return reply;
			}
			log(method + " " + req.path + " " + abbreviate(req.body) + " user=" + req.user);
			return route(req);
		} catch (Exception e) {
			Reply reply = new Reply();
			reply.code = 500;
			reply.line("Internal error: " + e);
			log("ERROR " + e);
			return reply;
		}
	}

	private static String abbreviate(String s) {
		s = s.replace('\n', ' ');
		return s.length() > 200 ? s.substring(0, 200) + "..." : s;
	}

	private synchronized void log(String line) {
		log.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + " " + line);
		while (log.size() > 500) log.removeFirst();
	}

	private Reply route(Req r) throws Exception {
		String p = r.path;
		if (p.equals("/") || p.equals("/index.html")) return indexPage();
		if (p.startsWith("/htbin/recog_project/")) return project(r, p.substring("/htbin/recog_project/".length()));
		if (p.equals("/htbin/organism_selection.cgi")) return organismPage(r);
		if (!p.startsWith("/htbin/RECOG/")) return notFound(p);
		String name = p.substring("/htbin/RECOG/".length());
		if (name.equals("getData")) return getData(r);
		if (name.equals("domclust.cgi")) return domClust(r);
		if (name.equals("domclust_kill.cgi")) return kill(r);
		if (name.equals("coregenome.cgi")) return coreGenome(r);
		if (name.equals("view_taxmap.cgi")) return viewTaxMap(r);
		if (name.equals("gene_search.cgi")) return geneSearch(r);
		if (name.equals("client_version.cgi")) return new Reply().line(data.sysinfo.getProperty("ver-client", "1.0.0"));
		if (name.equals("server_log.cgi")) {
			synchronized (this) {
				return new Reply().lines(new ArrayList(log));
			}
		}
		if (name.equals("error_upload.cgi")) {
			File f = new File(errorDir, System.currentTimeMillis() + "_" + (++counter) + ".txt");
			Store.write(f, r.get("message1"));
			return new Reply().line("OK");
		}
		if (name.equals("RECOG_gene_info_frame.pl")) return genePage(r);
		if (name.equals("hcluster")) return "seqdown".equals(r.get("prog")) ? seqDownload(r) : clusterPage(r);
		if (name.equals("funccat.cgi")) return funcCatPage(r);
		return notFound(p);
	}

	private static Reply notFound(String what) {
		Reply rep = new Reply();
		rep.code = 404;
		return rep.line("Not found: " + what);
	}

	private static Reply status(String status, String message, String errno) {
		Reply rep = new Reply().line(STATUS + status);
		if (message != null) rep.line(STATUS2 + message);
		if (errno != null) rep.line(ERRNO + errno).line(ERRCODE + errno);
		return rep;
	}

	private static Reply error(String errno, String message) {
		return status(ERROR, message, errno);
	}

	// ------------------------------------------------------------------ getData

	private Reply getData(Req r) throws IOException {
		String table = r.get("table");
		String key = r.get("key");
		boolean header = !"1".equals(r.get("no_header"));
		if ("taxonomy".equals(table)) return new Reply().line(data.getText("taxonomy.dat").trim());
		if ("genome".equals(table)) {
			Reply rep = new Reply().line(data.genomeHeader);
			for (Iterator it = data.genomeLines.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (key == null || r.all("key").contains(e.getKey())) rep.line(e.getValue());
			}
			return rep;
		}
		if ("genome_param".equals(table)) {
			Reply rep = new Reply();
			rep.line("ver-data\t" + data.sysinfo.getProperty("ver-data"));
			for (Iterator it = data.genomeLines.values().iterator(); it.hasNext();) {
				String[] f = DataSet.split((String) it.next());
				rep.line(f[1] + "\t" + f[6]);
			}
			// the draft genomes, as the client's ApplicationPropertyImporter reads them: category, key, codes
			rep.line("Common\tspecies_incomplete\t" + Clustering.join(new ArrayList(data.contigLines.keySet()), ","));
			return rep;
		}
		if ("sysinfo".equals(table)) {
			Reply rep = new Reply();
			List keys = new ArrayList(data.sysinfo.stringPropertyNames());
			Collections.sort(keys);
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String k = (String) it.next();
				rep.line(k + "=" + data.sysinfo.getProperty(k));
			}
			return rep;
		}
		if ("chromosome".equals(table) || "contig".equals(table) || "mapview".equals(table) || "gene".equals(table)) {
			if (key == null || !data.isOrganism(key)) return notFound("organism " + key);
			if ("gene".equals(table)) {
				Reply rep = new Reply().line(data.geneHeader);
				for (Iterator it = data.getGenes(key).iterator(); it.hasNext();) rep.line(((DataSet.Gene) it.next()).line);
				return rep;
			}
			if ("mapview".equals(table)) return lines(new Reply().line(data.mapviewHeader), data.mapviewLines.get(key));
			Reply rep = new Reply().line(data.chromosomeHeader);
			// a complete genome has no contig rows; a draft genome has its contigs
			return lines(rep, ("chromosome".equals(table) ? data.chromosomeLines : data.contigLines).get(key));
		}
		if ("category".equals(table)) {
			Reply rep = new Reply();
			if (header) rep.line("type\tdefault\tno\tname\tremark");
			return rep.lines(filterType(data.categoryLines, r.get("type")));
		}
		if ("category_color".equals(table)) {
			Reply rep = new Reply();
			if (header) rep.line("type\tno\tcolor");
			return rep.lines(filterType(data.categoryColorLines, r.get("type")));
		}
		if ("proteinseq".equals(table)) {
			List fields = Clustering.splitList(r.has("fields") ? r.get("fields") : "sp,name,sequence");
			Reply rep = new Reply();
			if (header) rep.line(Clustering.join(fields, "\t"));
			for (Iterator it = r.all("key").iterator(); it.hasNext();) {
				DataSet.Gene g = (DataSet.Gene) data.geneByKey.get(it.next());
				if (g == null) continue;
				List row = new ArrayList();
				for (Iterator f = fields.iterator(); f.hasNext();) {
					String field = (String) f.next();
					if (field.equals("sp")) row.add(g.org);
					else if (field.equals("name")) row.add(g.name);
					else if (field.equals("gene")) row.add(g.symbol);
					else if (field.equals("descr")) row.add(g.descr);
					else if (field.equals("ntseq")) row.add(g.ntseq);
					else row.add(g.seq);
				}
				rep.line(Clustering.join(row, "\t"));
			}
			return rep;
		}
		return notFound("table " + table);
	}

	private static Reply lines(Reply rep, Object lines) {
		return lines == null ? rep : rep.lines((List) lines);
	}

	private static List filterType(List lines, String type) {
		if (type == null) return lines;
		List out = new ArrayList();
		for (Iterator it = lines.iterator(); it.hasNext();) {
			String l = (String) it.next();
			if (l.startsWith(type + "\t")) out.add(l);
		}
		return out;
	}

	// ------------------------------------------------------------------ runs

	private synchronized String newId(String prefix) {
		return prefix + (System.currentTimeMillis() / 1000) + "_" + (++counter);
	}

	private String execHost(Req r) {
		return r.host == null ? "127.0.0.1:" + getPort() : r.host;
	}

	/** The stored table, or null. */
	Clustering.Table loadTable(String id) throws IOException {
		if (id == null || id.length() == 0) return null;
		File f = new File(tableDir, Store.fileName(id) + ".members");
		if (!f.exists()) return null;
		return Clustering.Table.fromMemberText(id, DataSet.readLines(f), data);
	}

	private void saveTable(Clustering.Table t, String list, String query) throws IOException {
		Store.write(new File(tableDir, Store.fileName(t.id) + ".members"), t.toMemberText());
		Store.write(new File(tableDir, Store.fileName(t.id) + ".list"), list);
		Store.write(new File(tableDir, Store.fileName(t.id) + ".query"), query + "\n");
	}

	/** Polling: a run is keyed by its path and body; it answers "running" for minRunMillis. */
	private Reply poll(Req r, Job job, String[] stages) {
		long elapsed = System.currentTimeMillis() - job.start;
		if (job.canceled) {
			removeJob(r);
			return error(ERR_CANCELED, "canceled");
		}
		if (elapsed >= minRunMillis) {
			removeJob(r);
			return new Reply().lines(job.result);
		}
		int progress = (int) (100 * elapsed / Math.max(1, minRunMillis));
		String stage = stages[Math.min(stages.length - 1, progress * stages.length / 100)];
		return new Reply().line(STATUS + RUNNING).line(CLUSTER_ID + job.id).line(STATUS2 + stage).line(PROGRESS + Math.min(99, progress));
	}

	private synchronized Job findJob(Req r) {
		return (Job) jobs.get(r.path + "?" + r.body);
	}

	private synchronized void putJob(Req r, Job j) {
		jobs.put(r.path + "?" + r.body, j);
	}

	private synchronized void removeJob(Req r) {
		jobs.remove(r.path + "?" + r.body);
	}

	private Reply domClust(Req r) throws Exception {
		Job job = findJob(r);
		if (job != null) return poll(r, job, STAGES);
		String clusterId = r.get("clusterID");
		if (clusterId != null) { // stored result, or the taxonomic mapping of a stored result
			Clustering.Table t = loadTable(clusterId);
			if (t == null) return error(ERR_NO_CLUSTER_TABLE, "no cluster table " + clusterId);
			if (r.has("taxMapSpec")) {
				List spec = Clustering.splitList(r.get("taxMapSpec"));
				saveTaxMap(t, spec);
				if ("1".equals(r.get("GET_STATUS_ONLY")))
					// the client reads the stage (#STATUS2) on every progress line (DomClustExecuter.setProgress)
					return new Reply().line(STATUS + FINISH).line(STATUS2 + "create_result_table").line(CLUSTER_ID + t.id)
							.line(PROGRESS + 100);
			}
			return new Reply().line(STATUS + FINISH).line(STATUS2 + "create_result_table").line(PROGRESS + 100)
					.lines(storedList(t));
		}
		List ingroup = Clustering.splitList(r.get("ingroup"));
		List outgroup = Clustering.splitList(r.get("outgroup"));
		if (ingroup.isEmpty()) return error(ERR_NO_SPECIES, "no species");
		List all = new ArrayList(ingroup);
		all.addAll(outgroup);
		for (Iterator it = all.iterator(); it.hasNext();) {
			String org = (String) it.next();
			if (!data.isOrganism(org)) return error(ERR_NO_SPECIES, "no species " + org);
		}
		int max = Integer.parseInt(data.sysinfo.getProperty("max-species-domclust", "50"));
		if (all.size() > max) return error("D0105", "too many species (max " + max + ")");
		if (r.has("baseClusterID") && loadTable(r.get("baseClusterID")) == null)
			return error(ERR_NO_CLUSTER_TABLE, "no cluster table " + r.get("baseClusterID"));
		Clustering.Cutoff cut = new Clustering.Cutoff();
		if (r.has("score")) cut.score = Double.parseDouble(r.get("score"));
		if (r.has("ident")) cut.ident = Double.parseDouble(r.get("ident"));
		if (r.has("pam")) cut.pam = Double.parseDouble(r.get("pam"));
		if (r.has("eval")) cut.eval = Double.parseDouble(r.get("eval"));
		cut.homologyMode = "homology".equals(r.get("clustmode"));
		String id = newId("");
		job = new Job();
		job.id = id;
		job.start = System.currentTimeMillis();
		Clustering.Table t = Clustering.cluster(data, id, ingroup, outgroup, cut);
		String list = listHeader(r, t) + Clustering.renderList(data, t);
		saveTable(t, list, r.body);
		store.putAnalysis(r.user, "domclust", null, "replace", id, "", "domclust_" + id, "DomClust " + Clustering.join(all, ","),
				r.body, null);
		if (r.has("taxMapSpec")) saveTaxMap(t, Clustering.splitList(r.get("taxMapSpec")));
		List result = new ArrayList();
		result.add(STATUS + FINISH);
		result.add(STATUS2 + "create_result_table");
		result.add(PROGRESS + 100);
		if ("1".equals(r.get("NO_EXEC")) || "1".equals(r.get("GET_STATUS_ONLY"))) result.add(CLUSTER_ID + id);
		else result.addAll(Arrays.asList(list.split("\n")));
		job.result = result;
		job.start = System.currentTimeMillis();
		putJob(r, job);
		return poll(r, job, STAGES);
	}

	private String listHeader(Req r, Clustering.Table t) {
		String host = execHost(r);
		int c = host.lastIndexOf(':');
		StringBuffer sb = new StringBuffer();
		sb.append(CLUSTER_ID).append(t.id).append('\n');
		sb.append(EXEC_SERVER).append(c < 0 ? host : host.substring(0, c)).append('\n');
		sb.append(EXEC_PORT).append(c < 0 ? "80" : host.substring(c + 1)).append('\n');
		sb.append(SPECIES).append(Clustering.join(t.species(), ",")).append('\n');
		sb.append(INGROUP).append(Clustering.join(t.ingroup, ",")).append('\n');
		if (t.hasOutgroup()) sb.append(OUTGROUP).append(Clustering.join(t.outgroup, ",")).append('\n');
		sb.append(NCLUSTERS).append(t.clusters.size()).append('\n');
		return sb.toString();
	}

	private List storedList(Clustering.Table t) throws IOException {
		return DataSet.readLines(new File(tableDir, Store.fileName(t.id) + ".list"));
	}

	private File taxMapFile(String tabId, List spec) {
		List s = new ArrayList(spec);
		Collections.sort(s);
		return new File(taxMapDir, Store.fileName(tabId) + "_" + Store.fileName(Clustering.join(s, ",")) + ".txt");
	}

	private void saveTaxMap(Clustering.Table t, List spec) throws IOException {
		List lines = Analyses.taxMap(data, t, spec);
		StringBuffer sb = new StringBuffer();
		for (Iterator it = lines.iterator(); it.hasNext();) sb.append(it.next()).append('\n');
		Store.write(taxMapFile(t.id, spec), sb.toString());
	}

	private Reply viewTaxMap(Req r) throws IOException {
		String tabId = r.get("tabid");
		List spec = Clustering.splitList(r.get("mapspec"));
		File f = taxMapFile(tabId == null ? "" : tabId, spec);
		if (!f.exists()) {
			Clustering.Table t = loadTable(tabId);
			if (t == null) return notFound("cluster table " + tabId);
			saveTaxMap(t, spec);
		}
		return new Reply().lines(DataSet.readLines(f));
	}

	private Reply kill(Req r) {
		String id = r.get("clust_id");
		synchronized (this) {
			for (Iterator it = jobs.values().iterator(); it.hasNext();) {
				Job j = (Job) it.next();
				if (j.id.equals(id)) j.canceled = true;
			}
		}
		return status(FINISH, "killed " + id, null);
	}

	private Reply coreGenome(Req r) throws Exception {
		Job job = findJob(r);
		if (job != null) return poll(r, job, new String[] { "reading", "aligning" });
		String tabId = r.get("CLUST_TAB_ID");
		Clustering.Table t = loadTable(tabId);
		if (t == null) return error(ERR_NO_CLUSTER_TABLE, "no cluster table " + tabId);
		if (r.has("CORE_ID")) { // download of a stored result
			File f = new File(coreDir, Store.fileName(r.get("CORE_ID")) + ".txt");
			if (!f.exists()) return error(Store.ERR_NOT_FOUND, "no core genome " + r.get("CORE_ID"));
			return new Reply().lines(DataSet.readLines(f)).line(STATUS + FINISH);
		}
		List species = new ArrayList();
		if (r.has("SP_GROUP")) {
			String[] groups = r.get("SP_GROUP").split(":");
			for (int i = 0; i < groups.length; i++) species.addAll(Clustering.splitList(groups[i]));
		} else {
			species.addAll(t.ingroup);
		}
		if (species.isEmpty()) return error(ERR_NO_SPECIES, "no species");
		double cons = r.has("CONS_RATIO") ? Double.parseDouble(r.get("CONS_RATIO")) : 1.0;
		double nbr = r.has("NBR_CONS_RATIO") ? Double.parseDouble(r.get("NBR_CONS_RATIO")) : 0.5;
		int win = r.has("NBR_WIN") ? (int) Double.parseDouble(r.get("NBR_WIN")) : 1;
		String coreId = newId("core_");
		List result = new ArrayList();
		result.add(STATUS + FINISH);
		result.add(PROGRESS + 100);
		result.add(CORE_GENOME_ID + coreId);
		result.add(SPECIES + Clustering.join(species, ","));
		result.addAll(Analyses.coreGenome(t, species, cons, nbr, win));
		StringBuffer sb = new StringBuffer();
		sb.append(CLUSTER_ID).append(t.id).append('\n');
		for (int i = 2; i < result.size(); i++) sb.append(result.get(i)).append('\n');
		Store.write(new File(coreDir, Store.fileName(coreId) + ".txt"), sb.toString());
		job = new Job();
		job.id = coreId;
		job.start = System.currentTimeMillis();
		job.result = result;
		putJob(r, job);
		return poll(r, job, new String[] { "reading", "aligning" });
	}

	/** Server keyword search: genes of the table whose fields contain the condition values. */
	private Reply geneSearch(Req r) throws IOException {
		Clustering.Table t = loadTable(r.get("tabid"));
		if (t == null) return error(ERR_NO_CLUSTER_TABLE, "no cluster table " + r.get("tabid"));
		List spec = Clustering.splitList(r.get("spec"));
		List conds = new ArrayList(Arrays.asList((r.get("cond") == null ? "" : r.get("cond")).split("\n")));
		Reply rep = new Reply();
		for (Iterator it = t.clusters.iterator(); it.hasNext();) {
			for (Iterator g = ((Clustering.Cl) it.next()).allGenes().iterator(); g.hasNext();) {
				DataSet.Gene gene = (DataSet.Gene) g.next();
				if (!spec.isEmpty() && !spec.contains(gene.org)) continue;
				// "key TAB searchType TAB AND|OR TAB value" lines: AND binds tighter than OR
				boolean any = false, group = true;
				for (int c = 0; c < conds.size(); c++) {
					String[] f = ((String) conds.get(c)).split("\t", 4);
					if (f.length < 4) continue;
					if (c > 0 && "OR".equalsIgnoreCase(f[2])) {
						any |= group;
						group = true;
					}
					group &= geneMatches(gene, data.geneHeader, f[0], f[1], f[3]);
				}
				if (any || group && !conds.isEmpty()) rep.line(gene.org + "\t" + gene.name);
			}
		}
		return rep.line(STATUS + FINISH);
	}

	/**
	 * One search condition on one gene: the gene table column named by key; type 1 equal, 3 first
	 * word, 4 regular expression, otherwise include. Words of the value must all match; +word is
	 * required, -word excluded, "a phrase" one word, * a wildcard.
	 */
	static boolean geneMatches(DataSet.Gene gene, String header, String key, String type, String value) {
		int col = Arrays.asList(DataSet.split(header)).indexOf(key);
		String[] cols = DataSet.split(gene.line);
		String text = (col < 0 || col >= cols.length ? "" : cols[col]).toLowerCase();
		if ("4".equals(type)) return java.util.regex.Pattern.compile(value, java.util.regex.Pattern.CASE_INSENSITIVE).matcher(text).find();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("([+-]?)(\"[^\"]*\"|\\S+)").matcher(value.toLowerCase());
		boolean matched = false;
		while (m.find()) {
			String word = m.group(2).replace("\"", "");
			String re = java.util.regex.Pattern.quote(word).replace("*", "\\E.*\\Q");
			boolean hit = "1".equals(type) ? text.matches(re)
					: "3".equals(type) ? text.matches(re + "\\b.*") : java.util.regex.Pattern.compile(re).matcher(text).find();
			if ("-".equals(m.group(1)) ? hit : !hit) return false;
			matched = true;
		}
		return matched;
	}

	// ------------------------------------------------------------------ recog_project

	private Reply project(Req r, String name) throws Exception {
		String user = r.user;
		try {
			if (name.equals("list_project.cgi")) return new Reply().lines(store.listProjects(user));
			if (name.equals("list_project_cluster.cgi")) return new Reply().lines(store.listAnalyses(user, type(r), null));
			if (name.equals("list_project_base_cluster.cgi"))
				return new Reply().lines(store.listAnalyses(user, type(r), r.get("project_id")));
			if (name.equals("get_project_cluster.cgi")) {
				String bundle = store.getBundle(user, r.get("clusttabid"), r.get("name"));
				Reply rep = new Reply();
				rep.text.append(bundle);
				return rep.line(STATUS + FINISH);
			}
			if (name.equals("put_project_cluster.cgi")) {
				store.putAnalysis(user, type(r), r.get("proj_id"), r.get("mode"), r.get("clusttabid"), r.get("coreid"), r.get("name"),
						r.get("descr"), r.has("command") ? r.get("command") : "", r.get("prop_val"));
				return status(FINISH, null, null);
			}
			if (name.equals("delete_project_cluster.cgi")) {
				store.deleteAnalysis(user, type(r), r.get("proj_name"), r.get("clusttabid"), r.get("coreid"), r.get("name"));
				return status(FINISH, null, null);
			}
			if (name.equals("list_gene_prop.cgi")) return new Reply().lines(store.listResources(user, "geneprop", null, true, true));
			if (name.equals("get_gene_prop.cgi"))
				return new Reply().lines(store.getResource(user, "geneprop", null, r.get("prop_name"), Clustering.splitList(r.get("spec"))));
			if (name.equals("put_gene_prop.cgi")) {
				store.putResource(user, "geneprop", null, null, r.get("mode"), r.get("prop_val"));
				return status(FINISH, null, null);
			}
			if (name.equals("delete_gene_prop.cgi")) {
				store.deleteResource(user, "geneprop", null, r.get("prop_name"), Clustering.splitList(r.get("spec")));
				return status(FINISH, null, null);
			}
			if (name.equals("list_cluster_prop.cgi"))
				return new Reply().lines(store.listResources(user, "clusterprop", tabId(r), true, false));
			if (name.equals("get_cluster_prop.cgi"))
				return new Reply().lines(store.getResource(user, "clusterprop", tabId(r), r.get("prop_name"), null));
			if (name.equals("put_cluster_prop.cgi")) {
				store.putResource(user, "clusterprop", tabId(r), null, r.get("mode"), r.get("prop_val"));
				return status(FINISH, null, null);
			}
			if (name.equals("delete_cluster_prop.cgi")) {
				store.deleteResource(user, "clusterprop", tabId(r), r.get("prop_name"), null);
				return status(FINISH, null, null);
			}
			if (name.equals("list_gene_set.cgi")) return new Reply().lines(store.listResources(user, "geneset", null, false, false));
			if (name.equals("get_gene_set.cgi")) return new Reply().lines(store.getResource(user, "geneset", null, r.get("set_name"), null));
			if (name.equals("put_gene_set.cgi")) {
				store.putResource(user, "geneset", null, r.get("set_name"), r.get("mode"), r.get("set_val"));
				return status(FINISH, null, null);
			}
			if (name.equals("list_cluster_set.cgi"))
				return new Reply().lines(store.listResources(user, "clusterset", tabId(r), false, false));
			if (name.equals("get_cluster_set.cgi"))
				return new Reply().lines(store.getResource(user, "clusterset", tabId(r), r.get("set_name"), null));
			if (name.equals("put_cluster_set.cgi")) {
				store.putResource(user, "clusterset", tabId(r), r.get("set_name"), r.get("mode"), r.get("set_val"));
				return status(FINISH, null, null);
			}
			if (name.equals("delete_gene_set.cgi") || name.equals("delete_cluster_set.cgi")) {
				// the client's default sends gene-set deletions here too: a tabid marks a cluster set
				if (r.has("tabid")) store.deleteResource(user, "clusterset", tabId(r), r.get("set_name"), null);
				else store.deleteResource(user, "geneset", null, r.get("set_name"), null);
				return status(FINISH, null, null);
			}
		} catch (Store.StubError e) {
			return error(e.code, e.getMessage());
		}
		return notFound(r.path);
	}

	private static String type(Req r) {
		return r.has("type") ? r.get("type") : "domclust";
	}

	private String tabId(Req r) throws Store.StubError {
		if (!r.has("tabid")) throw new Store.StubError(Store.ERR_PARAM, "tabid is required");
		return r.get("tabid");
	}

	// ------------------------------------------------------------------ HTML pages

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Reply html(String title, String body) {
		Reply rep = new Reply();
		rep.type = "text/html; charset=UTF-8";
		rep.text.append("<html><head><title>").append(esc(title)).append("</title></head><body>\n<p><i>Stand-in for the genome server</i></p>\n<h1>")
				.append(esc(title)).append("</h1>\n").append(body).append("\n</body></html>\n");
		return rep;
	}

	private Reply indexPage() {
		return html("Stand-in genome server", "<p>" + data.genomeLines.size() + " genomes, " + data.geneByKey.size()
				+ " genes. Data version " + esc(data.sysinfo.getProperty("ver-data")) + ".</p>");
	}

	private Reply organismPage(Req r) {
		StringBuffer sb = new StringBuffer("<table border=1><tr><th>Code</th><th>Organism</th><th>Lineage</th></tr>\n");
		for (Iterator it = data.orgNames.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			StringBuffer lineage = new StringBuffer();
			for (Iterator n = data.taxonomy.iterator(); n.hasNext();) {
				DataSet.TaxNode node = (DataSet.TaxNode) n.next();
				if (node.orgs.contains(e.getKey()) && !"genome".equals(node.rank) && node.level > 1)
					lineage.append(lineage.length() > 0 ? "; " : "").append(esc(node.name));
			}
			sb.append("<tr><td>").append(esc((String) e.getKey())).append("</td><td>").append(esc((String) e.getValue()))
					.append("</td><td>").append(lineage).append("</td></tr>\n");
		}
		return html("Organism selection", sb.append("</table>").toString());
	}

	private Reply genePage(Req r) throws IOException {
		DataSet.Gene g = (DataSet.Gene) data.geneByKey.get(r.get("spec") + ":" + r.get("name"));
		if (g == null) return notFound("gene " + r.get("spec") + ":" + r.get("name"));
		StringBuffer sb = new StringBuffer("<table border=1>");
		sb.append(row("Organism", g.org + " (" + data.orgNames.get(g.org) + ")")).append(row("Locus tag", g.name))
				.append(row("Gene", g.symbol)).append(row("Product", g.descr)).append(row("Position", g.from + ".." + g.to + (g.dir < 0 ? " (-)" : " (+)")))
				.append(row("Function category", g.funccat)).append(row("Length", g.seq.length() + " aa"));
		Clustering.Table t = loadTable(r.get("tabid"));
		if (t != null) {
			for (Iterator it = t.clusters.iterator(); it.hasNext();) {
				Clustering.Cl c = (Clustering.Cl) it.next();
				if (c.allGenes().contains(g)) {
					List keys = new ArrayList();
					for (Iterator m = c.allGenes().iterator(); m.hasNext();) keys.add(((DataSet.Gene) m.next()).key());
					sb.append(row("Cluster " + c.combinedId() + " of " + t.id, Clustering.join(keys, ", ")));
				}
			}
		}
		sb.append("</table><pre>").append(fasta(g)).append("</pre>");
		return html(g.org + ":" + g.name + " " + g.symbol, sb.toString());
	}

	private static String row(String k, String v) {
		return "<tr><th align=left>" + esc(k) + "</th><td>" + esc(v) + "</td></tr>\n";
	}

	private static String fasta(DataSet.Gene g) {
		StringBuffer sb = new StringBuffer(">" + g.key() + " " + g.descr + "\n");
		for (int i = 0; i < g.seq.length(); i += 60) sb.append(g.seq.substring(i, Math.min(g.seq.length(), i + 60))).append('\n');
		return sb.toString();
	}

	/** The clusters named by clustid (display ids "12" or "12.1", comma separated) of table tabid. */
	private List clustersOf(Clustering.Table t, String clustIds) {
		List ids = Clustering.splitList(clustIds), out = new ArrayList();
		for (Iterator it = t.clusters.iterator(); it.hasNext();) {
			Clustering.Cl c = (Clustering.Cl) it.next();
			if (ids.contains(c.combinedId()) || ids.contains(String.valueOf(c.no))) out.add(c);
		}
		return out;
	}

	private Reply clusterPage(Req r) throws IOException {
		Clustering.Table t = loadTable(r.get("tabid"));
		if (t == null) return notFound("cluster table " + r.get("tabid"));
		StringBuffer sb = new StringBuffer();
		for (Iterator it = clustersOf(t, r.get("clustid")).iterator(); it.hasNext();) {
			Clustering.Cl c = (Clustering.Cl) it.next();
			sb.append("<h2>Cluster ").append(c.combinedId()).append(" ").append(esc(Clustering.majority(c.allGenes(), true)))
					.append("</h2>\n<table border=1><tr><th>Gene</th><th>Symbol</th><th>Product</th><th>Group</th></tr>\n");
			for (Iterator g = c.allGenes().iterator(); g.hasNext();) {
				DataSet.Gene gene = (DataSet.Gene) g.next();
				sb.append("<tr><td>").append(esc(gene.key())).append("</td><td>").append(esc(gene.symbol)).append("</td><td>")
						.append(esc(gene.descr)).append("</td><td>").append(t.outgroup.contains(gene.org) ? "outgroup" : "ingroup")
						.append("</td></tr>\n");
			}
			sb.append("</table>\n");
		}
		return html("Clusters " + r.get("clustid") + " of " + t.id, sb.toString());
	}

	private Reply seqDownload(Req r) throws IOException {
		Clustering.Table t = loadTable(r.get("tabid"));
		List genes = new ArrayList();
		if (r.has("genes")) {
			for (Iterator it = Clustering.splitList(r.get("genes")).iterator(); it.hasNext();) {
				Object g = data.geneByKey.get(it.next());
				if (g != null) genes.add(g);
			}
		} else if (t != null) {
			for (Iterator it = clustersOf(t, r.get("clustid")).iterator(); it.hasNext();) genes.addAll(((Clustering.Cl) it.next()).allGenes());
		} else {
			return notFound("cluster table " + r.get("tabid"));
		}
		Reply rep = new Reply();
		for (Iterator it = genes.iterator(); it.hasNext();) {
			DataSet.Gene g = (DataSet.Gene) it.next();
			String seq = "nt".equals(r.get("seqtype")) ? g.ntseq : g.seq;
			rep.line(">" + g.key() + " " + g.descr);
			for (int i = 0; i < seq.length(); i += 60) rep.line(seq.substring(i, Math.min(seq.length(), i + 60)));
		}
		return rep;
	}

	private Reply funcCatPage(Req r) {
		String no = r.get("funccat");
		StringBuffer sb = new StringBuffer("<table border=1><tr><th>Gene</th><th>Symbol</th><th>Product</th></tr>\n");
		for (Iterator it = data.geneByKey.values().iterator(); it.hasNext();) {
			DataSet.Gene g = (DataSet.Gene) it.next();
			String[] ann = (String[]) data.annotation.get(g.descr);
			boolean match = no != null && (no.equals(g.funccat) || g.funccat.startsWith(no + ".") || (ann != null && Arrays.asList(ann).contains(no)));
			if (match) sb.append("<tr><td>").append(esc(g.key())).append("</td><td>").append(esc(g.symbol)).append("</td><td>")
					.append(esc(g.descr)).append("</td></tr>\n");
		}
		String name = no;
		for (Iterator it = data.categoryLines.iterator(); it.hasNext();) {
			String[] f = DataSet.split((String) it.next());
			if (f[2].equals(no)) name = no + " " + f[3];
		}
		return html("Function category " + name, sb.append("</table>").toString());
	}
}
