package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.propvect.CompressedPropVectArray;
import cgdp.recog.propvect.PhyloPat;
import cgdp.recog.propvect.PhyloPatArray;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Runs the phylogenetic pattern clustering (PhyloPatClust) of a cluster table and sets the result
 * to the table. A result file (.phpat) of the project made with the same condition (same query
 * hash) is used again when the condition allows the cache; otherwise the patterns are clustered
 * here, as ExecClustering does, and written to a new .phpat file of the project (format in
 * {@link NewHClustImporter}).
 */
public class HClustExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(HClustExecuter.class);

	private Component parent;

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;

	private HClustCondition condition;

	/** the result file read */
	private String filepath;

	/** true if the result file was found in the cache */
	private boolean cached;

	private List rootNodeList;

	/**
	 * @param parent parent of the messages
	 * @param mediator mediator to update the views
	 * @param clusterTbl table to cluster
	 * @param condition clustering condition
	 */
	public HClustExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl,
			HClustCondition condition) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.condition = condition;
	}

	/**
	 * Creates the condition of a local run on the table in the given cluster mode; the thresholds
	 * are those of the table's last clustering (the defaults the first time).
	 */
	public static HClustCondition createCondition(ClusterTbl clusterTbl, int clusterMode) {
		// The thresholds are copied only from a last condition with a DomClust id; otherwise the
		// condition keeps its defaults.
		HClustCondition last = clusterTbl.getHClustCondition();
		HClustCondition condition = new HClustCondition();
		condition.setDomClustId(clusterTbl.getClusterId());
		condition.setDomClustName(clusterTbl.getDomClustName());
		// A condition made here always runs locally, with the local server and port.
		condition.setExecEnvLocal();
		condition.setExecServer(HClustCondition.EXEC_SERVER_LOCAL);
		condition.setExecPort(HClustCondition.EXEC_SERVER_PORT_LOCAL);
		if (cgdp.recog.option.ClusterMode.isBaseCluster(clusterMode)) {
			condition.setModeCluster();
		} else {
			condition.setModeSubCluster();
		}
		if (last != null && last.getDomClustId() != null) {
			condition.setMinExist(last.getMinExist());
			condition.setCutoff(last.getCutoff());
			condition.setMissDistRatio(last.getMissDistRatio());
			condition.setProbabilityCutoff(last.getProbabilityCutoff());
			condition.setDistType(last.getDistType());
			condition.setTargetFilteredClusterList(last.isTargetFilteredClusterList());
			condition.setUseCache(last.isUseCache());
		}
		return condition;
	}

	public void execute(ProgressImpl progress) {
		try {
			// Three steps: cache search, local clustering (skipped on a cache hit), and reading
			// the file.
			progress.setTotal(3);
			if (condition.isUseCache()) {
				HClustFileSearchExecuter searcher = new HClustFileSearchExecuter(condition);
				searcher.execute(progress);
				filepath = searcher.getFilepath();
				// Cached only when the search found a file.
				cached = filepath != null;
			}
			progress.increment();
			if (progress.isCanceled()) {
				setCancel(true);
				return;
			}
			// No cache hit, or cache not allowed, so the patterns are clustered here.
			if (filepath == null) {
				filepath = runLocal();
				if (filepath == null) {
					// runLocal has already set the error; done returns before touching the null
					// root list.
					return;
				}
			}
			progress.increment();
			NewHClustImporter importer = new NewHClustImporter(filepath);
			importer.execute();
			rootNodeList = importer.getRootNodeList();
			progress.increment();
		} catch (Exception e) {
			logger.warn("Fail to execute the phylogenetic pattern clustering.", e);
			setError(true);
			setErrorMessage("Fail to execute the phylogenetic pattern clustering. " + e.getMessage());
		}
	}

	/**
	 * @return the result file read, null before execute
	 */
	public String getFilepath() {
		return filepath;
	}

	/**
	 * @return true if the result was found in the cache of the project
	 */
	public boolean isCached() {
		return cached;
	}

	/**
	 * The cluster key of the tree leaves: the cluster id in cluster mode, otherwise
	 * "clusterId_subClusterId" (as HClustAdjuster reads them).
	 */
	private String getKey(Cluster cluster) {
		// Cluster 12 with sub-cluster 3 gives "12_3" in sub-cluster mode and "12" in cluster mode,
		// so sub-clusters of one cluster share a key there.
		return condition.isModeCluster() ? String.valueOf(cluster.getClusterId())
				: cluster.getConbinedClusterId("_");
	}

	/**
	 * Clusters the patterns of the table and writes the result file.
	 * @return the file written, null (with an error set) if there is nothing to cluster
	 */
	private String runLocal() throws Exception {
		// Clusters and organisms both come from the filtered view or both from the whole table, so
		// the columns match the clusters.
		List clusterList = condition.isTargetFilteredClusterList() ? clusterTbl.getViewClusterList()
				: clusterTbl.getClusterList();
		List organismCodeList = condition.isTargetFilteredClusterList() ? clusterTbl
				.getViewOrganismCodeList() : clusterTbl.getOrganismCodeList();

		// key -> organisms (the union of the sub clusters in cluster mode)
		Map patternMap = new LinkedHashMap();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			String key = getKey(cluster);
			Set spSet = (Set) patternMap.get(key);
			if (spSet == null) {
				spSet = new TreeSet();
				patternMap.put(key, spSet);
			}
			spSet.addAll(cluster.getSpSet());
		}

		int colnum = organismCodeList.size();
		ArrayList vectSet = new ArrayList();
		StringBuffer vectLines = new StringBuffer();
		for (Iterator it = patternMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Set spSet = (Set) entry.getValue();
			PhyloPat pat = new PhyloPat(colnum, (String) entry.getKey());
			int exist = 0;
			StringBuffer line = new StringBuffer((String) entry.getKey());
			// Column i is organism i: with organisms a, b, c and a set {a, c}, the line is "key 1
			// 0 1" and exist is 2.
			for (int i = 0; i < colnum; i++) {
				boolean present = spSet.contains(organismCodeList.get(i));
				pat.set(i, present ? 1 : 0);
				line.append(present ? " 1" : " 0");
				if (present) {
					exist++;
				}
			}
			// Patterns with too few organisms are neither clustered nor written.
			if (exist < condition.getMinExist()) {
				continue;
			}
			vectSet.add(pat);
			vectLines.append(line).append('\n');
		}
		// Fewer than two patterns cannot be joined into a tree, so an error is set and null
		// returned.
		if (vectSet.size() < 2) {
			setError(true);
			setErrorMessage("There are not enough patterns to cluster (" + vectSet.size()
					+ " with at least " + condition.getMinExist() + " organisms).");
			return null;
		}

		String tree = cluster(vectSet, colnum);

		// "local.", the DomClust id and a timestamp to the millisecond, so each run writes a new
		// file.
		String phpatId = "local." + condition.getDomClustId() + "."
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		String name = StringTool.isNull(condition.getDomClustName()) ? "phylopat" : condition
				.getDomClustName();
		String path = HClustUtil.getHClustFilepath(phpatId, name);
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
		try {
			writer.println(ServerStatus.createParameterMessageAddPrefix("FORMAT_VER", HClustVersion.VERSION));
			writer.println(ServerStatus.createClusterIdMessage(phpatId));
			writer.println(ServerStatus.createParameterMessageAddPrefix("DOMCLUST_ID", condition.getDomClustId()));
			writer.println(ServerStatus.createClusterViewIdMessage(clusterTbl.getClusterViewId()));
			writer.println(ServerStatus.createExecServer(condition.getExecServer()));
			writer.println(ServerStatus.createExecPort(condition.getExecPort()));
			writer.println(ServerStatus.createQuery(condition.getQuery()));
			writer.println(ServerStatus.createParameterMessageAddPrefix("NCLUSTERS", String.valueOf(vectSet.size())));
			writer.println(ServerStatus.createParameterMessageAddPrefix("TARGET_FILTERED_CLUSTER_LIST",
					String.valueOf(condition.isTargetFilteredClusterList())));
			// The mark is written only when the table has modified clusters.
			if (clusterTbl.isExistModifiedCluster()) {
				writer.println("#MODIFIED_CLUSTER");
			}
			writer.println(ServerStatus.createParameterMessageAddPrefix("SPECIES",
					StringTool.conbineStrList(organismCodeList, ",")));
			// The file order is the parameter lines, the title header, one line per kept pattern,
			// then the tree.
			writer.println(AbstractHClustImporter.TITLE_HEADER_UPGMA);
			writer.print(vectLines);
			writer.print(tree);
		} finally {
			writer.close();
		}
		logger.info("A phpat file is written. " + path);
		return path;
	}

	/**
	 * Clusters the patterns as ExecClustering does (identical patterns compressed, all pairs
	 * compared, hierarchical clustering, identical patterns expanded again).
	 * @return the clusters in the ExecClustering -o3 form (Newick with distances)
	 */
	private String cluster(ArrayList vectSet, int colnum) throws HClustException {
		// ClusterNode and ClusterTree keep static state, so runs are serialized on
		// ClusterTree.class.
		synchronized (ClusterTree.class) {
			// Clears nodes left from an earlier run before building new ones.
			ClusterNode.clear();
			PhyloPatArray phyloArr = new PhyloPatArray();
			phyloArr.setColnum(colnum);
			phyloArr.setVectSet(vectSet);
			CompressedPropVectArray compressed = phyloArr.doCompress();
			DistMatrix matrix = new DistMatrix();
			compressed.compareAll(condition.getTypeDistanceForHClust(), condition.getCutoff(),
					condition.getProbabilityCutoff(), matrix, false);
			ClusterNode.saveLeafNum();
			matrix.createIndex(condition.getScale());
			Hcluster hcluster = new Hcluster(matrix, condition.getCutoff(), condition.calcMissDist());
			hcluster.execute();
			ClusterTree.equivTreeMap(compressed.createEquivMap());

			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The tree is printed to the static stream, so it is pointed at a buffer and always
			// restored, even if output throws.
			PrintStream out = ClusterTree.out;
			ClusterTree.out = new PrintStream(buf);
			try {
				hcluster.output(ClusterTree.NEWICKDIST);
			} finally {
				ClusterTree.out().flush();
				ClusterTree.out = out;
				ClusterNode.clear();
			}
			return buf.toString();
		}
	}

	public void done() {
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		// one group of leaf patterns per tree
		Map groupMap = new HashMap();
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			cgdp.recog.hcluster.tree.ClusterNode root = (cgdp.recog.hcluster.tree.ClusterNode) it.next();
			List patterns = new ArrayList();
			for (Iterator i = cgdp.recog.tree.NodeUtil.getLeafNodeList(root).iterator(); i.hasNext();) {
				patterns.add(((cgdp.recog.hcluster.tree.ClusterNode) i.next()).getPatternMap());
			}
			groupMap.put(root, patterns);
		}
		// The result is set on the table before the views are updated.
		clusterTbl.setHClustResult(rootNodeList, condition, groupMap);
		mediator.updateForPhylopat();
	}
}
