/*
 * Stand-in for the genome server: part of the small replacement server in stubs/ that answers the
 * client's requests on 127.0.0.1 from its own data set. It is not the real genome server.
 */
package recogstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the genome server: the static data set read from stubs/data (organisms, taxonomy,
 * chromosomes, genes with sequences, function categories).
 */
public class DataSet {

	/** One gene row of gene.dat, kept with its original line for the getData table. */
	public static class Gene {
		public String org, name, symbol, descr, seq, ntseq, funccat, line;
		public int from, to, dir, index;

		public String key() {
			return org + ":" + name;
		}
	}

	/** One taxonomy node of taxonomy.dat. */
	public static class TaxNode {
		public int level, id, parentId;
		public String name, rank;
		public List orgs = new ArrayList();
	}

	public final File dir;
	public String genomeHeader, chromosomeHeader, geneHeader;
	public final Map genomeLines = new LinkedHashMap(); // org -> line
	public final Map orgNames = new LinkedHashMap(); // org -> "orgname strain"
	public final Map chromosomeLines = new LinkedHashMap(); // org -> List of lines
	public final Map contigLines = new LinkedHashMap(); // draft genome org -> List of contig.dat lines
	public final Map mapviewLines = new LinkedHashMap(); // draft genome org -> List of mapview.dat lines
	public String mapviewHeader;
	public final Map genes = new LinkedHashMap(); // org -> List of Gene
	public final Map geneByKey = new LinkedHashMap(); // ORG:tag -> Gene
	public final List taxonomy = new ArrayList(); // TaxNode in file order
	public final List categoryLines = new ArrayList();
	public final List categoryColorLines = new ArrayList();
	public final Map annotation = new LinkedHashMap(); // descr -> String[]{mbgd,cog,kegg,tigr}
	public final Properties sysinfo = new Properties();
	public final List projects = new ArrayList(); // seed lines

	public DataSet(File dir) throws IOException {
		this.dir = dir;
		List lines = read("genome.dat");
		genomeHeader = (String) lines.get(0);
		for (int i = 1; i < lines.size(); i++) {
			String[] f = split((String) lines.get(i));
			genomeLines.put(f[1], lines.get(i));
			orgNames.put(f[1], f[4] + " " + f[5]);
			genes.put(f[1], new ArrayList());
			chromosomeLines.put(f[1], new ArrayList());
		}
		lines = read("chromosome.dat");
		chromosomeHeader = (String) lines.get(0);
		for (int i = 1; i < lines.size(); i++) {
			String[] f = split((String) lines.get(i));
			((List) chromosomeLines.get(f[4])).add(lines.get(i));
		}
		// draft genomes: their contigs (same columns as chromosome.dat) and the server's contig order
		groupBy(read("contig.dat"), 4, contigLines);
		lines = read("mapview.dat");
		mapviewHeader = (String) lines.get(0);
		groupBy(lines, 0, mapviewLines);
		lines = read("gene.dat");
		geneHeader = (String) lines.get(0);
		List cols = java.util.Arrays.asList(split(geneHeader));
		for (int i = 1; i < lines.size(); i++) {
			String[] f = split((String) lines.get(i));
			Gene g = new Gene();
			g.line = (String) lines.get(i);
			g.org = f[cols.indexOf("sp")];
			g.name = f[cols.indexOf("name")];
			g.symbol = f[cols.indexOf("gene")];
			g.descr = f[cols.indexOf("descr")];
			g.seq = f[cols.indexOf("aaseq")];
			g.ntseq = f[cols.indexOf("ntseq")];
			g.funccat = f[cols.indexOf("funccat")];
			g.from = Integer.parseInt(f[cols.indexOf("from1")]);
			g.to = Integer.parseInt(f[cols.indexOf("to1")]);
			g.dir = Integer.parseInt(f[cols.indexOf("dir")]);
			List list = (List) genes.get(g.org);
			g.index = list.size();
			list.add(g);
			geneByKey.put(g.key(), g);
		}
		lines = read("taxonomy.dat");
		for (int i = 0; i < lines.size(); i++) {
			String l = (String) lines.get(i);
			if (l.startsWith("#") || l.trim().length() == 0) continue;
			String[] f = split(l);
			TaxNode n = new TaxNode();
			n.level = Integer.parseInt(f[0]);
			n.name = f[1];
			n.orgs.addAll(java.util.Arrays.asList(f[2].split(",")));
			n.rank = f[3];
			n.parentId = Integer.parseInt(f[4]);
			n.id = Integer.parseInt(f[5]);
			taxonomy.add(n);
		}
		categoryLines.addAll(dataLines("category.dat"));
		categoryColorLines.addAll(dataLines("category_color.dat"));
		List ann = dataLines("annotation.dat");
		for (int i = 0; i < ann.size(); i++) {
			String[] f = split((String) ann.get(i));
			annotation.put(f[1], new String[] { f[2], f[3], f[4], f[5] });
		}
		FileInputStream in = new FileInputStream(new File(dir, "sysinfo.properties"));
		try {
			sysinfo.load(in);
		} finally {
			in.close();
		}
		projects.addAll(dataLines("projects.dat"));
	}

	public boolean isOrganism(String org) {
		return genomeLines.containsKey(org);
	}

	public List getGenes(String org) {
		List l = (List) genes.get(org);
		return l == null ? new ArrayList() : l;
	}

	/** The lowest taxonomy node whose organism set holds all the given organisms. */
	public TaxNode lowestCommonNode(java.util.Collection orgs) {
		TaxNode best = null;
		for (int i = 0; i < taxonomy.size(); i++) {
			TaxNode n = (TaxNode) taxonomy.get(i);
			if (n.orgs.containsAll(orgs) && (best == null || n.level >= best.level)) best = n;
		}
		return best;
	}

	public String getText(String file) throws IOException {
		List l = read(file);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < l.size(); i++) sb.append(l.get(i)).append('\n');
		return sb.toString();
	}

	private List dataLines(String file) throws IOException {
		List all = read(file), out = new ArrayList();
		for (int i = 0; i < all.size(); i++) {
			String l = (String) all.get(i);
			if (!l.startsWith("#") && l.trim().length() > 0) out.add(l);
		}
		return out;
	}

	public List read(String file) throws IOException {
		return readLines(new File(dir, file));
	}

	public static List readLines(File f) throws IOException {
		List out = new ArrayList();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
		try {
			String l;
			while ((l = r.readLine()) != null) out.add(l);
		} finally {
			r.close();
		}
		return out;
	}

	/** Puts each data line (after the header) into the list of its value in the column. */
	private static void groupBy(List lines, int column, Map into) {
		for (int i = 1; i < lines.size(); i++) {
			String key = split((String) lines.get(i))[column];
			if (!into.containsKey(key)) into.put(key, new ArrayList());
			((List) into.get(key)).add(lines.get(i));
		}
	}

	public static String[] split(String line) {
		return line.split("\t", -1);
	}
}
