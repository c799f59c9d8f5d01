/*
 * Stand-in for the genome server: part of the small replacement server in stubs/ that answers the
 * client's requests on 127.0.0.1 from its own data set. It is not the real genome server.
 */
package recogstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the genome server's DomClust: clusters the genes of the requested organisms by
 * their protein sequences (global alignment score and identity, single linkage with the request's
 * cut-offs) and renders the result in the DomClust list format.
 */
public class Clustering {

	/** Pairwise alignment result. */
	public static class Hit {
		public double score, identity; // identity in percent
	}

	/** One cluster of the result. */
	public static class Cl {
		public int no, sub, hom;
		public List genes = new ArrayList(); // DataSet.Gene
		public List outgroupGenes = new ArrayList(); // DataSet.Gene

		public String combinedId() {
			return sub == 0 ? String.valueOf(no) : no + "." + sub;
		}

		public List allGenes() {
			List l = new ArrayList(genes);
			l.addAll(outgroupGenes);
			return l;
		}
	}

	/** A clustering result: organisms and clusters. */
	public static class Table {
		public String id;
		public List ingroup = new ArrayList(), outgroup = new ArrayList();
		public List clusters = new ArrayList(); // Cl

		public List species() {
			List l = new ArrayList(ingroup);
			l.addAll(outgroup);
			return l;
		}

		public boolean hasOutgroup() {
			return !outgroup.isEmpty();
		}

		/** Persisted form: organism lines then one line per member gene. */
		public String toMemberText() {
			StringBuffer sb = new StringBuffer();
			sb.append("#INGROUP=").append(join(ingroup, ",")).append('\n');
			sb.append("#OUTGROUP=").append(join(outgroup, ",")).append('\n');
			for (Iterator it = clusters.iterator(); it.hasNext();) {
				Cl c = (Cl) it.next();
				for (Iterator g = c.genes.iterator(); g.hasNext();)
					sb.append(c.no).append('\t').append(c.sub).append('\t').append(c.hom).append('\t')
							.append(((DataSet.Gene) g.next()).key()).append("\t0\n");
				for (Iterator g = c.outgroupGenes.iterator(); g.hasNext();)
					sb.append(c.no).append('\t').append(c.sub).append('\t').append(c.hom).append('\t')
							.append(((DataSet.Gene) g.next()).key()).append("\t1\n");
			}
			return sb.toString();
		}

		public static Table fromMemberText(String id, List lines, DataSet data) {
			Table t = new Table();
			t.id = id;
			Map byKey = new LinkedHashMap();
			for (Iterator it = lines.iterator(); it.hasNext();) {
				String l = (String) it.next();
				if (l.startsWith("#INGROUP=")) t.ingroup = splitList(l.substring(9));
				else if (l.startsWith("#OUTGROUP=")) t.outgroup = splitList(l.substring(10));
				else if (l.length() > 0) {
					String[] f = DataSet.split(l);
					String k = f[0] + "." + f[1];
					Cl c = (Cl) byKey.get(k);
					if (c == null) {
						c = new Cl();
						c.no = Integer.parseInt(f[0]);
						c.sub = Integer.parseInt(f[1]);
						c.hom = Integer.parseInt(f[2]);
						byKey.put(k, c);
						t.clusters.add(c);
					}
					DataSet.Gene g = (DataSet.Gene) data.geneByKey.get(f[3]);
					if (g != null) ("1".equals(f[4]) ? c.outgroupGenes : c.genes).add(g);
				}
			}
			return t;
		}
	}

	private static final Map HIT_CACHE = new HashMap();

	/** Global alignment (match 5, mismatch -2, gap -6), the score and percent identity over the shorter sequence. */
	public static Hit align(DataSet.Gene a, DataSet.Gene b) {
		String key = a.key().compareTo(b.key()) < 0 ? a.key() + "|" + b.key() : b.key() + "|" + a.key();
		synchronized (HIT_CACHE) {
			Hit h = (Hit) HIT_CACHE.get(key);
			if (h != null) return h;
		}
		String s = a.seq, t = b.seq;
		int n = s.length(), m = t.length();
		int[][] sc = new int[n + 1][m + 1];
		int[][] id = new int[n + 1][m + 1];
		final int gap = -6;
		for (int i = 1; i <= n; i++) sc[i][0] = i * gap;
		for (int j = 1; j <= m; j++) sc[0][j] = j * gap;
		for (int i = 1; i <= n; i++) {
			for (int j = 1; j <= m; j++) {
				boolean same = s.charAt(i - 1) == t.charAt(j - 1);
				int diag = sc[i - 1][j - 1] + (same ? 5 : -2);
				int up = sc[i - 1][j] + gap, left = sc[i][j - 1] + gap;
				if (diag >= up && diag >= left) {
					sc[i][j] = diag;
					id[i][j] = id[i - 1][j - 1] + (same ? 1 : 0);
				} else if (up >= left) {
					sc[i][j] = up;
					id[i][j] = id[i - 1][j];
				} else {
					sc[i][j] = left;
					id[i][j] = id[i][j - 1];
				}
			}
		}
		Hit h = new Hit();
		h.score = sc[n][m];
		h.identity = 100.0 * id[n][m] / Math.min(n, m);
		synchronized (HIT_CACHE) {
			HIT_CACHE.put(key, h);
		}
		return h;
	}

	/** Cut-offs from the request; unset values do not filter. */
	public static class Cutoff {
		public double score = 60, ident = -1, pam = -1, eval = -1;
		public boolean homologyMode;

		boolean pass(DataSet.Gene a, DataSet.Gene b, Hit h, double dbSize) {
			if (h.score < score) return false;
			if (ident >= 0 && h.identity < ident) return false;
			if (pam >= 0 && (100 - h.identity) > pam) return false;
			if (eval >= 0 && evalue(a, h, dbSize) > eval) return false;
			return true;
		}
	}

	static double evalue(DataSet.Gene a, Hit h, double dbSize) {
		return dbSize * a.seq.length() * Math.exp(-0.3 * h.score);
	}

	/** Runs the clustering. The progress callback receives a percentage. */
	public static Table cluster(DataSet data, String id, List ingroup, List outgroup, Cutoff cut) {
		List genes = new ArrayList();
		List species = new ArrayList(ingroup);
		species.addAll(outgroup);
		for (Iterator it = species.iterator(); it.hasNext();)
			genes.addAll(data.getGenes((String) it.next()));
		double dbSize = 0;
		for (Iterator it = genes.iterator(); it.hasNext();) dbSize += ((DataSet.Gene) it.next()).seq.length();
		int n = genes.size();
		int[] parent = new int[n], homParent = new int[n];
		for (int i = 0; i < n; i++) parent[i] = homParent[i] = i;
		Cutoff relaxed = new Cutoff();
		relaxed.score = cut.score / 2;
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				DataSet.Gene a = (DataSet.Gene) genes.get(i), b = (DataSet.Gene) genes.get(j);
				Hit h = align(a, b);
				if (cut.pass(a, b, h, dbSize)) union(parent, i, j);
				if (relaxed.pass(a, b, h, dbSize) || cut.pass(a, b, h, dbSize)) union(homParent, i, j);
			}
		}
		if (cut.homologyMode) parent = homParent;
		Map groups = new LinkedHashMap(); // root -> list of gene index
		for (int i = 0; i < n; i++) {
			Integer r = Integer.valueOf(find(parent, i));
			List l = (List) groups.get(r);
			if (l == null) groups.put(r, l = new ArrayList());
			l.add(Integer.valueOf(i));
		}
		List groupList = new ArrayList(groups.values());
		final int[] hp = homParent;
		// order: by homology group of the first member, then larger clusters first
		Collections.sort(groupList, new Comparator() {
			public int compare(Object o1, Object o2) {
				List a = (List) o1, b = (List) o2;
				if (a.size() != b.size()) return b.size() - a.size();
				return ((Integer) a.get(0)).intValue() - ((Integer) b.get(0)).intValue();
			}
		});
		Table t = new Table();
		t.id = id;
		t.ingroup = new ArrayList(ingroup);
		t.outgroup = new ArrayList(outgroup);
		Map homNo = new HashMap();
		List clusters = new ArrayList();
		for (Iterator it = groupList.iterator(); it.hasNext();) {
			List members = (List) it.next();
			Cl c = new Cl();
			for (Iterator m = members.iterator(); m.hasNext();) {
				DataSet.Gene g = (DataSet.Gene) genes.get(((Integer) m.next()).intValue());
				(outgroup.contains(g.org) ? c.outgroupGenes : c.genes).add(g);
			}
			if (c.genes.isEmpty()) continue; // only clusters with an ingroup gene
			Integer root = Integer.valueOf(find(hp, ((Integer) members.get(0)).intValue()));
			Integer h = (Integer) homNo.get(root);
			if (h == null) homNo.put(root, h = Integer.valueOf(homNo.size() + 1));
			c.hom = h.intValue();
			c.sub = t.hasOutgroup() ? 1 : 0;
			clusters.add(c);
		}
		// clusters of one homology group are written together
		Collections.sort(clusters, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Cl) o1).hom - ((Cl) o2).hom;
			}
		});
		for (int i = 0; i < clusters.size(); i++) ((Cl) clusters.get(i)).no = i + 1;
		t.clusters = clusters;
		return t;
	}

	private static int find(int[] p, int i) {
		while (p[i] != i) i = p[i] = p[p[i]];
		return i;
	}

	private static void union(int[] p, int i, int j) {
		p[find(p, i)] = find(p, j);
	}

	/** The DomClust list data block (from the start-data marker to the end). */
	public static String renderList(DataSet data, Table t) {
		StringBuffer sb = new StringBuffer();
		sb.append("#DATA_START\n");
		int i = 0;
		List cl = t.clusters;
		while (i < cl.size()) {
			int hom = ((Cl) cl.get(i)).hom;
			List members = new ArrayList();
			while (i < cl.size() && ((Cl) cl.get(i)).hom == hom) members.add(cl.get(i++));
			List homGenes = new ArrayList();
			for (Iterator it = members.iterator(); it.hasNext();) homGenes.addAll(((Cl) it.next()).allGenes());
			sb.append("HomCluster ").append(hom).append('\n');
			appendScore(sb, "HC", homGenes);
			for (Iterator it = members.iterator(); it.hasNext();) {
				Cl c = (Cl) it.next();
				sb.append("Cluster ").append(c.no).append('\n');
				appendAnnotation(sb, data, c.allGenes());
				appendScore(sb, "C", c.allGenes());
				if (t.hasOutgroup()) {
					sb.append("SubCluster ").append(c.sub).append('\n');
					appendScore(sb, "SC", c.genes);
					appendGenes(sb, c.genes);
					sb.append("//\n");
					if (!c.outgroupGenes.isEmpty()) {
						sb.append("OutGroup\n");
						appendGenes(sb, c.outgroupGenes);
					}
				} else {
					appendGenes(sb, c.genes);
				}
				sb.append("////\n");
			}
			sb.append("//////\n");
		}
		return sb.toString();
	}

	private static void appendGenes(StringBuffer sb, List genes) {
		for (Iterator it = genes.iterator(); it.hasNext();) {
			DataSet.Gene g = (DataSet.Gene) it.next();
			// Each gene is written as one unit with the fixed values 0 and 1 followed by the
			// sequence length. DomClust can split a gene into several domains, each with its own
			// range.
			sb.append(g.key()).append("\t0\t1\t").append(g.seq.length()).append('\n');
		}
	}

	private static void appendScore(StringBuffer sb, String prefix, List genes) {
		if (genes.size() < 2) return;
		double score = 0, ident = 0;
		int pairs = 0;
		for (int a = 0; a < genes.size(); a++)
			for (int b = a + 1; b < genes.size(); b++) {
				Hit h = align((DataSet.Gene) genes.get(a), (DataSet.Gene) genes.get(b));
				score += h.score;
				ident += h.identity;
				pairs++;
			}
		sb.append('#').append(prefix).append("Score\t").append(round(score / pairs)).append('\n');
		sb.append('#').append(prefix).append("Dist\t").append(round(100 - ident / pairs)).append('\n');
	}

	private static void appendAnnotation(StringBuffer sb, DataSet data, List genes) {
		String symbol = majority(genes, true), descr = majority(genes, false);
		sb.append("#CGene\t").append(symbol).append('\n');
		sb.append("#CDescr\t").append(descr).append('\n');
		String[] ann = (String[]) data.annotation.get(descr);
		if (ann != null) {
			sb.append("#CFuncMbgd\t").append(ann[0]).append('\n');
			sb.append("#CFuncCog\t").append(ann[1]).append('\n');
			sb.append("#CFuncKegg\t").append(ann[2]).append('\n');
			sb.append("#CFuncTigr\t").append(ann[3]).append('\n');
		}
	}

	/** The most frequent gene symbol (or description) among the genes. */
	public static String majority(List genes, boolean symbol) {
		Map count = new LinkedHashMap();
		for (Iterator it = genes.iterator(); it.hasNext();) {
			DataSet.Gene g = (DataSet.Gene) it.next();
			String v = symbol ? g.symbol : g.descr;
			Integer c = (Integer) count.get(v);
			count.put(v, Integer.valueOf(c == null ? 1 : c.intValue() + 1));
		}
		String best = "";
		int max = 0;
		for (Iterator it = count.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (((Integer) e.getValue()).intValue() > max) {
				max = ((Integer) e.getValue()).intValue();
				best = (String) e.getKey();
			}
		}
		return best;
	}

	static double round(double d) {
		return Math.round(d * 10) / 10.0;
	}

	public static String join(List l, String sep) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < l.size(); i++) {
			if (i > 0) sb.append(sep);
			sb.append(l.get(i));
		}
		return sb.toString();
	}

	public static List splitList(String s) {
		List l = new ArrayList();
		if (s == null) return l;
		String[] p = s.split(",");
		for (int i = 0; i < p.length; i++) if (p[i].trim().length() > 0) l.add(p[i].trim());
		return l;
	}
}
