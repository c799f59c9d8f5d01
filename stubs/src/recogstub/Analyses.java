/*
 * Stand-in for the genome server: part of the small replacement server in stubs/ that answers the
 * client's requests on 127.0.0.1 from its own data set. It is not the real genome server.
 */
package recogstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the genome server's core-genome aligner and taxonomic mapping, both computed from
 * a stored clustering result.
 */
public class Analyses {

	/**
	 * Core genome: the clusters present in at least consRatio of the chosen organisms, ordered
	 * along the first (reference) organism; a new block starts where fewer than nbrConsRatio of the
	 * organisms keep two neighbouring clusters within nbrWin genes of each other.
	 * Returns the data lines ("ogId TAB gene TAB dir TAB block TAB loci per organism").
	 */
	public static List coreGenome(Clustering.Table t, List species, double consRatio, double nbrConsRatio, int nbrWin) {
		if (consRatio > 1) consRatio /= 100;
		if (nbrConsRatio > 1) nbrConsRatio /= 100;
		if (nbrWin < 1) nbrWin = 1;
		final String ref = (String) species.get(0);
		List rows = new ArrayList(); // Object[]{Cl, Map org->List genes, Gene refGene}
		for (Iterator it = t.clusters.iterator(); it.hasNext();) {
			Clustering.Cl c = (Clustering.Cl) it.next();
			Map byOrg = new LinkedHashMap();
			for (Iterator g = c.allGenes().iterator(); g.hasNext();) {
				DataSet.Gene gene = (DataSet.Gene) g.next();
				if (!species.contains(gene.org)) continue;
				List l = (List) byOrg.get(gene.org);
				if (l == null) byOrg.put(gene.org, l = new ArrayList());
				l.add(gene);
			}
			if (!byOrg.containsKey(ref)) continue;
			if (byOrg.size() < consRatio * species.size() - 1e-9) continue;
			rows.add(new Object[] { c, byOrg, ((List) byOrg.get(ref)).get(0) });
		}
		Collections.sort(rows, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((DataSet.Gene) ((Object[]) o1)[2]).from - ((DataSet.Gene) ((Object[]) o2)[2]).from;
			}
		});
		List out = new ArrayList();
		int block = 1;
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			Map byOrg = (Map) r[1];
			if (i > 0) {
				Map prev = (Map) ((Object[]) rows.get(i - 1))[1];
				int kept = 0;
				for (Iterator it = species.iterator(); it.hasNext();) {
					String org = (String) it.next();
					if (adjacent((List) prev.get(org), (List) byOrg.get(org), nbrWin)) kept++;
				}
				if (kept < nbrConsRatio * species.size() - 1e-9) block++;
			}
			Clustering.Cl c = (Clustering.Cl) r[0];
			StringBuffer sb = new StringBuffer();
			sb.append(c.no).append('_').append(c.sub).append('\t');
			sb.append(Clustering.majority(c.allGenes(), true)).append('\t');
			sb.append(((DataSet.Gene) r[2]).dir).append('\t').append(block);
			for (Iterator it = species.iterator(); it.hasNext();) {
				sb.append('\t');
				List genes = (List) byOrg.get(it.next());
				for (int k = 0; genes != null && k < genes.size(); k++) {
					if (k > 0) sb.append(' ');
					sb.append(((DataSet.Gene) genes.get(k)).name);
				}
			}
			out.add(sb.toString());
		}
		return out;
	}

	private static boolean adjacent(List a, List b, int win) {
		if (a == null || b == null) return false;
		for (Iterator i = a.iterator(); i.hasNext();) {
			DataSet.Gene x = (DataSet.Gene) i.next();
			for (Iterator j = b.iterator(); j.hasNext();)
				if (Math.abs(x.index - ((DataSet.Gene) j.next()).index) <= win) return true;
		}
		return false;
	}

	/**
	 * Taxonomic mapping of the genes of the mapped organisms against the other (reference) organisms
	 * of the table: lower = the organism of the best hit in the same cluster (genome level), upper = the lowest taxonomy node holding every organism
	 * that has a homolog in the cluster, scored by the weakest of those hits. Score = alignment
	 * score, pam = 100 - identity.
	 */
	public static List taxMap(DataSet data, Clustering.Table t, List mapSpec) {
		List out = new ArrayList();
		out.add("#Cluster\tName\tlower(score,pam)\tupper(score,pam)");
		for (Iterator it = t.clusters.iterator(); it.hasNext();) {
			Clustering.Cl c = (Clustering.Cl) it.next();
			List all = c.allGenes();
			for (Iterator g = all.iterator(); g.hasNext();) {
				DataSet.Gene gene = (DataSet.Gene) g.next();
				if (!mapSpec.contains(gene.org)) continue;
				DataSet.Gene best = null;
				Clustering.Hit bestHit = null, worst = null;
				Set orgs = new HashSet();
				for (Iterator o = all.iterator(); o.hasNext();) {
					DataSet.Gene other = (DataSet.Gene) o.next();
					if (other.org.equals(gene.org) || mapSpec.contains(other.org)) continue; // references only
					Clustering.Hit h = Clustering.align(gene, other);
					orgs.add(other.org);
					if (bestHit == null || h.score > bestHit.score) {
						bestHit = h;
						best = other;
					}
					if (worst == null || h.score < worst.score) worst = h;
				}
				if (best == null) continue;
				DataSet.TaxNode upper = data.lowestCommonNode(orgs);
				String upperName = upper == null ? "" : ("genome".equals(upper.rank) ? (String) upper.orgs.get(0) : upper.name);
				out.add(c.combinedId() + "\t" + gene.key() + "\t" + best.org + "(" + Clustering.round(bestHit.score) + ","
						+ Clustering.round(100 - bestHit.identity) + ")\t" + upperName + "(" + Clustering.round(worst.score) + ","
						+ Clustering.round(100 - worst.identity) + ")");
			}
		}
		return out;
	}
}
