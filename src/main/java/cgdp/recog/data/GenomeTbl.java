/*
 * Loads genome rows through GenomeImporter into a map keyed by species code, kept in file order,
 * and answers lookups from it. Every lookup method first calls readIfNeed, so the first lookup
 * loads the whole table unless read was already called, possibly with a filter. Organisms are
 * built from the matching genome or, when none matches, from the code alone.
 */
package cgdp.recog.data;

import cgdp.recog.organism.Organism;
import cgdp.recog.util.ApplicationLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ゲノム表（data/genome.dat）をあらわすクラスです。
 * ゲノムの情報から生物種（Organism）を作り，ゲノムの重み（specweight）を返します。
 */
public class GenomeTbl {
    private static final ApplicationLogger logger = new ApplicationLogger(GenomeTbl.class);

    /** key=生物種コード, value=Genome */
    private Map genomeMap = new LinkedHashMap();
    /**
     * Set on the first load attempt, even one that fails, so later lookups do not retry a missing
     * or unreadable file.
     */
    private boolean read = false;

    public GenomeTbl() {
    }

    /**
     * genome.dat を取得するサーバへのオプションを返します。
     */
    public static String getURLOption() {
        return "?table=genome";
    }

    /**
     * genome_param.dat を取得するサーバへのオプションを返します。
     */
    public static String getGenomeParamURLOption() {
        return "?table=genome_param";
    }

    /**
     * ゲノム表をすべて読み込みます。
     */
    public void read() {
        read(null);
    }

    /**
     * 指定した生物種のゲノムを読み込みます。
     * @param organismCodeC 生物種コード（null の場合はすべて）
     */
    public void read(Collection organismCodeC) {
        // The map is cleared before anything is read, so a missing file or a read failure leaves
        // an empty table rather than stale rows.
        genomeMap.clear();
        read = true;
        String filepath = DataManager.getGenomeDat();
        if (!new File(filepath).isFile()) {
            logger.warn("Genome table is not found. " + filepath);
            return;
        }
        GenomeImporter importer = new GenomeImporter(filepath);
        try {
            importer.execute();
        } catch (IOException e) {
            logger.warn("Fail to read genome table. " + filepath, e);
            return;
        }
        for (Iterator it = importer.getGenomeList().iterator(); it.hasNext();) {
            Genome genome = (Genome) it.next();
            // When two rows share a species code, the later row wins but keeps the earlier row's
            // position in the map.
            if (organismCodeC == null || organismCodeC.contains(genome.getSpeciesCode())) {
                genomeMap.put(genome.getSpeciesCode(), genome);
            }
        }
    }

    private void readIfNeed() {
        if (!read) {
            read();
        }
    }

    /**
     * @return Genome のリスト
     */
    public List getGenomeList() {
        readIfNeed();
        // Returns a copy, so callers can change the list without touching the table.
        return new ArrayList(genomeMap.values());
    }

    /**
     * 生物種コードの生物種を作ります。ゲノム表に無い場合は名前をコードとします。
     */
    public Organism createOrganism(String organismCode) {
        readIfNeed();
        Organism organism = new Organism();
        organism.setOrganismCode(organismCode);
        Genome genome = (Genome) genomeMap.get(organismCode);
        // An unknown code, for example "xyz", gives an organism whose name and abbrev are both
        // "xyz" and whose strain is left unset.
        if (genome == null) {
            organism.setName(organismCode);
            organism.setAbbrev(organismCode);
        } else {
            organism.setName(genome.getOrgname());
            organism.setAbbrev(genome.getAbbrev());
            organism.setStrain(genome.getStrain());
        }
        return organism;
    }

    /**
     * 生物種コードの順に生物種のリストを作ります。
     */
    public List createOrganismList(Collection organismCodeC) {
        List list = new ArrayList();
        // A null collection yields an empty list and does not trigger loading the table.
        if (organismCodeC == null) {
            return list;
        }
        for (Iterator it = organismCodeC.iterator(); it.hasNext();) {
            list.add(createOrganism((String) it.next()));
        }
        return list;
    }

    /**
     * @return ゲノムの重み，ゲノム表に無い場合は Genome.DEFAULT_SPECWEIGHT
     */
    public long getSpecweight(String abbrev) {
        readIfNeed();
        Genome genome = (Genome) genomeMap.get(abbrev);
        return genome == null ? Genome.DEFAULT_SPECWEIGHT : genome.getSpecweight();
    }
}
