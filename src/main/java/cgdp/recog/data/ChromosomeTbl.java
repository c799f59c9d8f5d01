/*
 * Keeps one organism's Chromosome objects in a map keyed by the id as text and ordered
 * numerically. The read methods differ only in which file ChromosomeImporter loads: its default
 * path, a given path, the global server directory, or the server file followed by the default one.
 * Each put replaces any entry with the same id, so in readAll a chromosome from the default file
 * overrides a server one with the same id.
 */
package cgdp.recog.data;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Chromosome情報を保持するTreeMap。
 * 
 */
public class ChromosomeTbl extends TreeMap {

	/** ロガーの取得 */
	private static final ApplicationLogger logger = new ApplicationLogger(
			ChromosomeTbl.class);

	private Organism organism;

	/**
	 * Chromosomeテーブルのインスタンスを生成する。
	 */
	public ChromosomeTbl(String organismCode) {
		// Keys are parsed as integers, so "9" sorts before "10", which plain string order would
		// reverse; every key must be numeric text.
		super(new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {

				/* IDの小さい順 */
				int cmp = Integer.parseInt((String) o1)
						- Integer.parseInt((String) o2);

				return cmp;
			}
		});

		/* 生物種情報を取得する */
		organism = OrganismUtil.getOrganism(organismCode);
	}

	public ChromosomeTbl(Organism organism) {
		super(new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {

				/* IDの小さい順 */
				int cmp = Integer.parseInt((String) o1)
						- Integer.parseInt((String) o2);

				return cmp;
			}
		});

		/* 生物種情報を設定する */
		this.organism = organism;
	}

	/**
	 * Chromosomeテーブルの内容を読み込む。
	 * 
	 * @throws Exception
	 * 
	 */
	public void read() throws Exception {
		// The organism comes from the constructor. Entries already in the table stay unless a
		// newly read chromosome has the same id.
		String organismCode = organism.getOrganismCode();

		/* Chromosome情報をインポートする */
		List chromosomes = new ArrayList();

		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		importer.execute();
		chromosomes.addAll(importer.getChromosomeList());

		for (Iterator i = chromosomes.iterator(); i.hasNext();) {
			Chromosome chromosome = (Chromosome) i.next();

			this.put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * Chromosomeテーブルの内容を読み込む。
	 * 
	 * @throws Exception
	 * 
	 */
	public void read(String filepath) throws Exception {
		String organismCode = organism.getOrganismCode();

		/* Chromosome情報をインポートする */
		List chromosomes = new ArrayList();

		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		importer.setFilepath(filepath);
		importer.execute();
		chromosomes.addAll(importer.getChromosomeList());

		for (Iterator i = chromosomes.iterator(); i.hasNext();) {
			Chromosome chromosome = (Chromosome) i.next();

			this.put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * Chromosomeテーブルの内容を読み込む。
	 * 
	 * @throws Exception
	 * 
	 */
	public void readServerOnly() throws Exception {
		String organismCode = organism.getOrganismCode();

		/* Chromosome情報をインポートする */
		List chromosomes = new ArrayList();

		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		// the importer's own path prefers the project file (chromosomes of the mappings)
		importer.setFilepath(DataManager.getGlobalChromosomeDatDir() + organismCode + DataManager.DATA_EXTENSION);
		importer.execute();
		chromosomes.addAll(importer.getChromosomeList());

		for (Iterator i = chromosomes.iterator(); i.hasNext();) {
			Chromosome chromosome = (Chromosome) i.next();

			this.put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * Chromosomeテーブルの内容を読み込む。
	 * 
	 * @throws Exception
	 */
	public void readAll() throws Exception {
		readServerOnly(); // the server's chromosomes, with those of the project file below
		String organismCode = organism.getOrganismCode();

		/* Chromosome情報をインポートする */
		List chromosomes = new ArrayList();

		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		importer.execute();
		chromosomes.addAll(importer.getChromosomeList());

		for (Iterator i = chromosomes.iterator(); i.hasNext();) {
			Chromosome chromosome = (Chromosome) i.next();

			this.put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * 種類が chromosome である最初の Chromosome を返す。存在しない場合は null を返す。
	 */
	public Chromosome getMainChromosome() {
		// Walks the values in numeric id order, so the lowest-id entry whose type is chromosome,
		// in any letter case, is returned; the result is null when the table is empty or holds
		// only other types.
		Chromosome mainChromosome = null;
		Collection chromosomeList = this.values();

		for (Iterator itChrom = chromosomeList.iterator(); itChrom.hasNext();) {
			Chromosome chromosome = (Chromosome) itChrom.next();

			if (chromosome.isChromosome()) {
				mainChromosome = chromosome;
				break;
			}
		}
		return mainChromosome;
	}

}
