/*
 * Static entry point for project mapping data: it finds mapping files through DataManager and the
 * selected project, reads them with MapImporter, writes them with MapExporter, and keeps the map
 * configuration list in one file read by MapConfImporter and written by MapConfExporter. Map
 * records flow from getProjectMapRecodeList into createContigGapGroupMap, which pairs gaps with
 * contigs per chromosome id through createContigGapListMap. They then go to createChromosomeList,
 * which turns each group into a Chromosome. The shared state is MAP_MANAGER, an in-memory cache of
 * the selected configuration per organism; saveMapRecode and deleteMapConf write the file without
 * touching it until upateMappingSelectState rebuilds it.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Contig;
import cgdp.recog.data.ContigComparator;
import cgdp.recog.data.ContigImporter;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Genome;
import cgdp.recog.data.GenomeTbl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapFacade {

    private static final ApplicationLogger logger =
            new ApplicationLogger(MapFacade.class);

    /**
     * Built during class initialization; MapManager's constructor calls back into getMapConfList,
     * so the cache starts from the configuration file as it is when MapFacade is first used.
     */
    private static final MapManager MAP_MANAGER = new MapManager();

    /**
     * Holds no instance state; every member is static.
     */
    private MapFacade() {

    }

    /**
     * The non-short-circuit |= makes each createDirectory call run even after an earlier one
     * returned true; with || the later directories would be skipped. Only the mapping directory
     * path depends on the selected project.
     */
    public static boolean createDataDirectory() {
        Project project = ProjectAccesser.getSelectedProject();
        boolean isCreatedDirectory = false;
        /* 全ディレクトリの作成を試み、いずれかが作成されれば true */
        isCreatedDirectory |= FileUtil.createDirectory(DataManager
                .getProjectChromosomeDirPath());
        isCreatedDirectory |= FileUtil.createDirectory(DataManager
                .getProjectGeneDirPath());
        isCreatedDirectory |= FileUtil.createDirectory(DataManager
                .getProjectMappingDirpath(project));
        return isCreatedDirectory;
    }

    /**
     * デフォルトコンティグマッピング情報を取得する。
     * 
     * @param organismCode
     * @return
     * @throws IOException
     */
    public static List getDefaultMapRecodeList(String organismCode)
            throws IOException {
        // Reads the organism's global mapping file rather than one in the project; a missing file
        // gives an empty list through getMapRecodeListCore.
        return getMapRecodeListCore(organismCode, DataManager
                .getGlobalMappingFilePath(organismCode));
    }

    /**
     * 指定された名称のコンティグマッピング情報を取得する。
     * 
     * @param orgnismCode
     * @param filename
     * @return
     * @throws IOException
     */
    public static List geMapRecodeList(String orgnismCode, String filename)
            throws IOException {
        // Resolves the name inside the selected project's mapping directory, the same lookup
        // getProjectMapRecodeList performs.
        String filepath =
                DataManager.getProjectMappingFilepath(ProjectAccesser
                        .getSelectedProject(), filename);
        System.err.println("filepath=" + filepath);
        return getMapRecodeListCore(orgnismCode, filepath);
    }

    /**
     * マッピング情報からContigGap情報を生成し、その生成したContigGapを染色体IDにより 抜き出したList
     * をMapに格納して返す。
     * 
     * @return 染色体ごとにContigGapを格納したList をMapに格納したオブジェクト。
     */
    public static Map createContigGapListMap(List recodeList) {

        // Sorting a copy leaves the caller's list in its original order.
        List sortedList = new ArrayList(recodeList);
        Collections.sort(sortedList, new MapRecodeComparator());

        // コンティグを染色体IDごとに分類
        Map chrRecodeMap = new HashMap();
        // Because the records are already sorted, each per-chromosome list keeps that order as
        // records are appended; keys are boxed chromosome ids.
        for (Iterator i = sortedList.iterator(); i.hasNext();) {
            MapRecode recode = (MapRecode) i.next();
            int chrId = recode.getChrId();
            List chrRecodes =
                    (List) chrRecodeMap.get(new Integer(chrId));
            if (chrRecodes == null) {
                chrRecodes = new ArrayList();
                chrRecodeMap.put(new Integer(chrId), chrRecodes);
            }
            chrRecodes.add(recode);
        }

        // 染色体ごとにギャップとコンティグの組み合わせを作成して格納。
        Map gapMap = new HashMap();
        // Each contig is paired with the most recent gap seen before it on its chromosome. For
        // records G1 C1 C2 G2 the result is (G1,C1), (G1,C2), (G2,no contig): the remembered gap
        // is not cleared after use, so consecutive contigs share one gap record, and for G1 G2 C1
        // only G2 is kept. Records that are neither gap nor contig are skipped, and a chromosome
        // with neither kind gets no entry.
        for (Iterator i = chrRecodeMap.keySet().iterator(); i.hasNext();) {
            int chrId = ((Integer) i.next()).intValue();
            List chrRecodes = (List) chrRecodeMap.get(new Integer(chrId));
            Collections.sort(chrRecodes, new MapRecodeComparator());
            MapRecode targetGapMapRecode = null;
            for (int n = 0; n < chrRecodes.size(); n++) {
                MapRecode recode = (MapRecode) chrRecodes.get(n);
                if (recode.isGap()) {
                    targetGapMapRecode = recode;
                    // A gap that is the chromosome's last record becomes a ContigGap with no
                    // contig; createContigGapGroupMap later takes it off the list as the end gap.
                    if (n == chrRecodes.size() - 1) {
                        ContigGap contigGap = new ContigGap();
                        contigGap.setGapMapRecode(recode);
                        List contigGapList =
                                (List) gapMap.get(new Integer(chrId));
                        if (contigGapList == null) {
                            contigGapList = new ArrayList();
                            gapMap.put(new Integer(chrId), contigGapList);
                        }
                        contigGapList.add(contigGap);
                    } else {
                        targetGapMapRecode = recode;
                    }
                } else if (recode.isContig()) {
                    MapRecode gapMapRecode = targetGapMapRecode;
                    // A contig with no earlier gap on its chromosome gets a freshly created gap
                    // record instead of null.
                    if (gapMapRecode == null) {
                        gapMapRecode = MapRecode.createGapMapRecode();
                    }
                    ContigGap contigGap = new ContigGap();
                    contigGap.setGapMapRecode(gapMapRecode);
                    contigGap.setContigMapRecode(recode);
                    List contigGapList =
                            (List) gapMap.get(new Integer(chrId));
                    if (contigGapList == null) {
                        contigGapList = new ArrayList();
                        gapMap.put(new Integer(chrId), contigGapList);
                    }
                    contigGapList.add(contigGap);
                }
            }
        }
        return gapMap;
    }

    /**
     * 引数リストからコンティグ以外のものを除いたリストを返す。
     * 
     * @param list
     * @return
     */
    public static List removeGap(List list) {
        // Builds a new list in input order without modifying the input; records that are neither
        // contig nor gap are dropped as well.
        List removeList = new ArrayList();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MapRecode recode = (MapRecode) i.next();
            System.err.println("isContig=" + recode.isContig() + " "
                    + recode.getContig());
            if (!recode.isContig()) {
                continue;
            }
            removeList.add(recode);
        }
        return removeList;
    }

    /**
     * ContigGap のリストを MapRecode のリストに変換する。
     * 
     * @param list
     *            ContigGap List.
     * @return
     */
    public static List convertMapRecodeList(List list) {
        // Flattens pairs back into records in list order: gap record first, then the contig if
        // present. Because a gap can be shared, (G1,C1),(G1,C2) becomes G1 C1 G1 C2, so a shared
        // gap appears once per pair.
        List mapRecodeList = new ArrayList();
        int count = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ContigGap contigGap = (ContigGap) iterator.next();
            mapRecodeList.add(contigGap.getGapMapRecode());
            if (contigGap.isExistContig()) {
                mapRecodeList.add(contigGap.getContigMapRecode());
            }
            count++;
        }
        return mapRecodeList;
    }

    /**
     * プロジェクトフォルダのファイルからコンティグマッピング情報を取り込む。
     * 
     * @return
     * @throws IOException
     */
    public static List getProjectMapRecodeList(String organismCode,
            String filename) throws IOException {
        // The file name is resolved inside the selected project's mapping directory; a missing
        // file yields an empty list rather than an exception.
        String filePath =
                DataManager.getProjectMappingFilepath(ProjectAccesser
                        .getSelectedProject(), filename);
        return getMapRecodeListCore(organismCode, filePath);
    }

    /**
     * Takes a full path despite the parameter name. A path that is missing or is not a regular
     * file, such as a directory, gives a new empty list; otherwise import errors propagate as
     * IOException.
     */
    private static List getMapRecodeListCore(String organismCode, String filename)
            throws IOException {
        File file = new File(filename);
        if (!file.isFile()) {
            return new ArrayList();
        }

        MapImporter importer = new MapImporter(organismCode, filename);
        importer.execute();
        return importer.getMapRecodeList();
    }

    /*
     * マッピング情報の保存 @param list @throws Exception
     */
    public static void saveMapRecode(MapConf conf,
            List mapRecordList) throws Exception {

        /* MapConf の更新 */
        List confList = getMapConfList();
        // Finds the stored configuration with the same map name; only the first match is replaced.
        MapConf oldConf = null;
        for (Iterator i = confList.iterator(); i.hasNext();) {
            MapConf mapConf = (MapConf) i.next();
            if (mapConf.equalsMapName(conf.getName())) {
                oldConf = mapConf;
                break;
            }
        }
        Project project = ProjectAccesser.getSelectedProject();
        /* MapRecord の更新 */
        // The mapping file is written first; the old file is deleted and the configuration saved
        // only after the export has succeeded.
        String mappingFilepath =
                DataManager.getProjectMappingFilepath(project, conf.getFilename());
        new MapExporter(mappingFilepath, mapRecordList).execute();
        if (oldConf != null) {
            // Dropping the old entry before adding conf keeps the list from holding two
            // configurations with the same name.
            confList.remove(oldConf);
            /* 既存ファイルの削除 */
            String oldMappingFilepath =
                    DataManager.getProjectMappingFilepath(project, oldConf
                            .getFilename());
            // The return value of delete is ignored; a file that cannot be deleted does not stop
            // the save. A map saved under its own file name keeps the file just written.
            if (!oldMappingFilepath.equals(mappingFilepath)) {
                new File(oldMappingFilepath).delete();
            }

        }

        /* 選択状態/非選択状態のリセット */
        for (Iterator i = confList.iterator(); i.hasNext();) {
            MapConf mapConf = (MapConf) i.next();
            mapConf.setSelected(false);
        }

        conf.setSelected(true);
        confList.add(conf);
        // The whole list, including entries for other organisms, is sorted with MapConfComparator
        // and rewritten as one file.
        Collections.sort(confList, new MapConfComparator());
        saveMapConf(confList);

    }

    /**
     * コンティグマッピング設定定義を保存する。
     * 
     * @param list
     * @throws IOException
     */
    public static void saveMapConf(List list) throws IOException {
        // Overwrites the configuration file with exactly the given list, so callers pass the full
        // list, not only the changed entries.
        String filepath = DataManager.getMapConfFilepath();
        new MapConfExporter(filepath, list).execute();
    }

    public static List getContigList(String organismCode) throws IOException {
        String file = DataManager.getContigFilePath(organismCode);
        // A missing contig file gives an empty list; otherwise ContigImporter, built from the
        // organism code alone, reads the contigs.
        if (!new File(file).isFile()) {
            return new ArrayList();
        } else {
            ContigImporter importer = new ContigImporter(organismCode);
            importer.execute();
            return importer.getContigList();
        }
    }

    /**
     * マッピング情報のリストから、コンティグのみを抽出しContigGapのリストを作成する。
     * 
     * @param list
     *            マッピング情報。
     * @return ContigGapのリスト。GapLengthには 100 を格納。
     */
    public static List createContigGapList(List list) {
        // Only contig records are kept, in input order; no gap record is attached, and every entry
        // gets gap length 100.
        List contigGapList = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            MapRecode recode = (MapRecode) iterator.next();
            if (!recode.isContig()) {
                continue;
            }
            ContigGap contigGap = new ContigGap();
            contigGap.setContigMapRecode(recode);
            contigGap.setGapLength(100);
            contigGapList.add(contigGap);
        }
        return contigGapList;
    }

    /**
     * マッピング設定情報のリストを返す。
     * 
     * @see {@link MapFacade #getMapConfList(String)}
     * @return
     */
    public static List getMapConfList() {
        // null disables the organism filter, so this returns configurations for every organism.
        return getMapConfList(null);
    }

    /**
     * マッピング設定情報のリストを返す。指定した生物種で絞り込む場合には organismCode で絞り込みを行う。
     * 
     * @param organismCode
     *            生物種コード。null の場合もしくは空文字の場合では絞り込みを行わない。
     * @return
     */
    public static List getMapConfList(String organismCode) {
        String confFile = DataManager.getMapConfFilepath();
        // A missing file and an IOException during import both give an empty list, so callers
        // cannot tell a read failure from having no configurations.
        if (!new File(confFile).isFile()) {
            return new ArrayList();
        }
        try {
            MapConfImporter importer = new MapConfImporter(confFile);
            importer.execute();

            List list = importer.getMapConfList();
            List filteredList;
            if (!StringTool.isNull(organismCode)) {
                filteredList = new ArrayList();
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    MapConf mapConf = (MapConf) iterator.next();
                    if (mapConf.equalsOrganism(organismCode)) {
                        filteredList.add(mapConf);
                    }
                }
            } else {
                // Without a filter the importer's own list is returned, not a copy.
                filteredList = list;
            }
            return filteredList;

        } catch (IOException e) {
            return new ArrayList();
        }
    }

    /**
     * ユーザ指定のベースとなる染色体IDを返す。
     * 
     * @return
     */
    public static int getBaseChromId() {
        try {
            int id;
            // When the id file is absent, -1 is written first so the import that follows has a
            // file to read.
            if (!new File(Const.USER_CHROM_ID_PATH).isFile()) {
                new ChromosomeIdExporter(-1).execute();
            }
            ChromosomeIdImporter importer = new ChromosomeIdImporter();
            importer.execute();
            id = importer.getChromId();
            return id;
        } catch (IOException e) {
            logger.warn("Fail to load base chromosome id.", e);
            // On a read or write failure the warning is logged and 1 is returned instead.
            return 1;
        }
    }

    /**
     * ユーザ指定のベースとなる染色体IDを保存する
     * 
     * @param id
     */
    public static void saveBaseChromId(int id) {
        try {
            // Failures are only logged, so callers do not learn whether the id was stored.
            new ChromosomeIdExporter(id).execute();
        } catch (IOException e) {
            logger.warn("Fail to save base chromosome id.", e);
        }
    }

    /**
     * コンティグギャップ情報のリストから染色体のリストを生成して返す。
     * 
     * @param organismCode
     * @param contigGapGroupMap
     * @param mapConfFilename
     * @return 染色体のリスト
     */
    public static List createChromosomeList(String organismCode,
            Map contigGapGroupMap,
            String mapConfFilename) {
        List chromosomeNoList = getChromosomeNoList(contigGapGroupMap);
        /* サーバから購入してきた Chromosome 一覧。 */
        Map purchasedChromosomeMap = new HashMap();
        ChromosomeTbl chromosomeTbl = new ChromosomeTbl(organismCode);
        // Any failure while reading the server-only chromosome table is swallowed, leaving this
        // map empty or partly filled; the lookups below then simply find no match.
        try {
            chromosomeTbl.readServerOnly();
            for (Iterator iterator = chromosomeTbl.values().iterator(); iterator
                    .hasNext();) {
                Chromosome chromosome = (Chromosome) iterator.next();
                purchasedChromosomeMap.put(chromosome.getName(), chromosome);
            }
        } catch (Exception e) {
            /* NOP */
        }

        /* マッピング情報から取得した合成 Chromosome の Map */
        Map mappingChromosomeMap = new HashMap();
        // Chromosomes recorded in the named mapping file are keyed by each record's chromosome
        // number; a later record with the same number replaces an earlier one, and a record with
        // no chromosome stores null, which the loop below treats as absent.
        if (!StringTool.isNull(mapConfFilename)) {
            try {
                List mapRecodeList =
                        getProjectMapRecodeList(organismCode, mapConfFilename);
                for (Iterator iterator = mapRecodeList.iterator(); iterator
                        .hasNext();) {
                    MapRecode mapRecode = (MapRecode) iterator.next();
                    mappingChromosomeMap.put(mapRecode.getChrNo(), mapRecode
                            .getChromosome());
                }
            } catch (IOException e) {
                logger.warn("Fail to load mapping file. " + organismCode
                        + mapConfFilename, e);
            }
        }
        String spId = getSpId(organismCode);
        List list = new ArrayList();
        // Synthesized chromosomes take consecutive ids counting down from the base id and sequence
        // numbers counting up from 1; chromosomes taken from the mapping file use neither. With
        // base id -1 and numbers "1", "2", "3" where only "2" is in the mapping file, "1" gets id
        // -1 and seqNo 1, and "3" gets id -2 and seqNo 2.
        int id = getBaseChromId();
        int seqNo = 1;
        for (Iterator iterator = chromosomeNoList.iterator(); iterator
                .hasNext();) {
            String chromosomeNo = (String) iterator.next();
            Chromosome chromosome;
            if (mappingChromosomeMap.get(chromosomeNo) != null) {
                chromosome = (Chromosome) mappingChromosomeMap.get(chromosomeNo);
            } else {
                chromosome =
                        createChromosome(id, chromosomeNo, spId, organismCode,
                                seqNo, (ContigGapGroup) contigGapGroupMap
                                        .get(chromosomeNo));

                id--;
                seqNo++;
                /* サーバから購入してきた Chromosome のうち、Chromosome No が一致するもので補完する。 */
                Chromosome purchacedChromosome =
                        (Chromosome) purchasedChromosomeMap.get(chromosomeNo);
                // A server chromosome with the same name replaces the placeholder accession, gi
                // and sequence set by createChromosome, and overrides the shape taken from the
                // group.
                if (purchacedChromosome != null) {
                    chromosome.setAccession(purchacedChromosome.getAccession());
                    chromosome.setGi(purchacedChromosome.getGi());
                    chromosome.setSeq(purchacedChromosome.getSeq());
                    chromosome.setShape(purchacedChromosome.getShape());
                    chromosome.setGenome(purchacedChromosome.getGenome());
                    chromosome.setStatus(purchacedChromosome.getStatus());
                }
            }
            list.add(chromosome);
        }
        return list;
    }

    /**
     * ContigGapGroup の Map から Chromosome No のリストを返す。
     * 
     * @param contigGroupMap
     * @return
     */
    public static List getChromosomeNoList(Map contigGroupMap) {
        // Keys are copied before sorting, so the map itself is untouched; a "<None Assign>" key
        // from createContigGapGroupMap is sorted in with the rest.
        ArrayList arrayList = new ArrayList(contigGroupMap.keySet());
        Collections.sort(arrayList, new ChromosomeNoComparator());
        return arrayList;
    }

    /**
     * ContigGapGroup の情報をもとにして染色体情報を生成する。
     * 
     * @param chromId
     *            Chromosome に割り当てる Chromosome ID
     * @param chromosomeNo
     *            Chromosome No
     * @param spId
     *            Chromosome に割り当てる sp_id。{@link #getSpId(String)}より取得。
     * @param organismCode
     *            Chromosome に割り当てる organism_code
     * @param seqNo
     *            Chromosome に割り当てる sequence No
     * @param contigGapGroup
     *            {@link ContigGapGroup} Contig, Gap 情報
     * @return Chromosome 情報
     */
    private static Chromosome createChromosome(int chromId,
            String chromosomeNo,
            String spId,
            String organismCode,
            int seqNo,
            ContigGapGroup contigGapGroup) {
        Chromosome chromosome = new Chromosome();

        chromosome.setId(chromId);

        chromosome.setSpid(spId);
        chromosome.setOrganismCode(organismCode);

        /* 名称は contigGapGroup の Chromosome No を使用する。 */
        chromosome.setName(contigGapGroup.getChrNo());
        chromosome.setSeqNo(String.valueOf(seqNo));
        chromosome.setType("chromosome");
        chromosome.setShape(contigGapGroup.getShape());

        // 以下の項目はダミーで埋めておく。
        chromosome.setAccession("");
        chromosome.setGi("");
        chromosome.setSeq("-1");

        // Sequence length and length both come from the group's length, and the gene count starts
        // at 0.
        chromosome.setSeqLength(contigGapGroup.getLength());
        chromosome.setCountGene(0);
        chromosome.setLength(contigGapGroup.getLength());

        return chromosome;
    }

    private static String getSpId(String organismCode) {
        // Looks up the genomes for this single organism and returns the species id of the first
        // one found; when none is found a fixed fallback id is returned.
        Set organismCodeSet = new HashSet();
        organismCodeSet.add(organismCode);
        GenomeTbl genomeTbl = new GenomeTbl();
        genomeTbl.read(organismCodeSet);
        List genomeList = genomeTbl.getGenomeList();
        if (CollectionUtil.isNull(genomeList)) {
            return "gu99999";
        }
        return ((Genome) genomeList.get(0)).getSpeciesID();
    }

    /**
     * マッピング情報で使用されている染色体IDの集合を取得する。
     * 
     * @param organismCode
     * @param mapConfFilenameTobeRemove
     *            マッピングファイル名。このファイル名に該当するマッピング情報は除外する。
     * @return
     */
    public static Set getChrIdSetFromMappingFile(String organismCode,
            String mapConfFilenameTobeRemove) {
        // Unions chromosome ids across every mapping file of the organism except the named one;
        // passing null excludes nothing because String.equals(null) is false. A file that fails to
        // load is logged and skipped, so the result lacks its ids.
        List mapConfList = MapFacade.getMapConfList(organismCode);
        Set chrIdSet = new HashSet();
        for (Iterator iterator = mapConfList.iterator(); iterator.hasNext();) {
            MapConf mapConf = (MapConf) iterator.next();
            String filename = mapConf.getFilename();
            if (filename.equals(mapConfFilenameTobeRemove)) {
                continue;
            }
            try {
                List mapRecodeList =
                        MapFacade.getProjectMapRecodeList(organismCode,
                                mapConf.getFilename());
                Set tmp = getChromIdSetFromMapRecode(mapRecodeList);
                chrIdSet.addAll(tmp);
            } catch (Exception e) {
                logger.warn("Fail to load mapping file. "
                        + organismCode
                        + " "
                        + mapConf
                                .getFilename(), e);
            }
        }
        return chrIdSet;
    }

    private static Set getChromIdSetFromMapRecode(List mapRecodeList) {
        // Every record contributes its chromosome id, gaps included.
        Set chrIdSet = new HashSet();
        for (Iterator iterator = mapRecodeList.iterator(); iterator.hasNext();) {
            MapRecode mapRecode = (MapRecode) iterator.next();
            Integer chrId = new Integer(mapRecode.getChrId());
            chrIdSet.add(chrId);
        }
        return chrIdSet;
    }

    /**
     * 染色体リストから ID リストを生成して返す。
     * 
     * @param chromosomeList
     * @return
     */
    public static Set getChromIdSetFromChromosome(List chromosomeList) {
        Set chromIdSet = new HashSet();
        for (Iterator iterator = chromosomeList.iterator(); iterator.hasNext();) {
            Chromosome chromosome = (Chromosome) iterator.next();
            chromIdSet.add(new Integer(chromosome.getId()));
        }
        return chromIdSet;
    }

    /**
     * MapRecode から Contig ID 集合を返す
     * 
     * @param mapRecodes
     * @return
     */
    public static Set getContigIdSetFromMapRecode(List mapRecodes) {
        // Records without a contig, such as gaps, are skipped; duplicate contig ids collapse in
        // the set.
        Set contigIdSet = new HashSet();
        for (Iterator iterator = mapRecodes.iterator(); iterator.hasNext();) {
            MapRecode mapRecode = (MapRecode) iterator.next();
            Contig contig = mapRecode.getContig();
            if (contig == null) {
                continue;
            }
            contigIdSet.add(new Integer(contig.getId()));
        }
        return contigIdSet;
    }

    /**
     * コンティグ一覧から、除外対象の ID を持たないコンティグのマッピング情報を生成して返す。
     * 
     * @param contigList
     * @param excludedContigIdSet
     * @return
     */
    public static List createMapRecodeFromContig(Collection contigList, Set excludedContigIdSet) {
        // Contigs are sorted with ContigComparator on a copy, then excluded ids and entries whose
        // isContig is false are skipped. Each remaining contig becomes one record covering its
        // whole length, from 1 to getLength(), for example 1 to 5000 for a contig of length 5000,
        // with direction 0.
        List sortedContigList = new ArrayList(contigList);
        Collections.sort(sortedContigList, new ContigComparator());
        List mapRecodeList = new ArrayList();
        int seqNo = 0;
        for (Iterator iterator = sortedContigList.iterator(); iterator
                .hasNext();) {
            Contig contig = (Contig) iterator.next();
            if (excludedContigIdSet.contains(new Integer(contig.getId()))) {
                continue;
            }
            if (!contig.isContig()) {
                continue;
            }
            MapRecode mapRecode = new MapRecode();
            mapRecode.setContig(contig);
            mapRecode.setTo(contig.getLength());
            mapRecode.setFrom(1);
            mapRecode.setDirection((short) 0);
            mapRecodeList.add(mapRecode);
            if (seqNo < 10)
                System.err.println("MAPRECODE:" + mapRecode + " " + ">>>"
                        + mapRecodeList.get(0));
            seqNo++;
        }
        if (!mapRecodeList.isEmpty()) {
            System.err.println("MAPRECODE0:" + mapRecodeList.get(0));
        }
        return mapRecodeList;
    }

    /**
     * このクラス内で選択状態にあるタイミングで保持されているマッピング情報を設定する。{@link MapConf#isSelected()}
     * の値にかかわらず、引数のマッピング情報を設定する。
     * 
     * @param mapConf
     */
    public static void setSelectedMapConf(MapConf mapConf) {
        // Changes only the in-memory cache; nothing is written, and the next
        // upateMappingSelectState replaces it with what the file holds.
        MAP_MANAGER.setSelectMapConf(mapConf);
    }

    /**
     * このクラス内でのマッピング情報を返す。
     * 
     * @param organismCode
     *            生物種を指定する。
     * @return 選択されたマッピング情報。選択されていない場合及び、指定された生物種でマッピング情報が存在しない場合は null
     *         を返す。
     */
    public static MapConf getSelectedMapConf(String organismCode) {
        return MAP_MANAGER.getSelectMapConf(organismCode);
    }

    /**
     * 現在選択中のマッピング情報と同じものであるかどうかを返す。
     * 
     * @param mapConf
     * @return
     */
    public static boolean isSelectedMapConf(MapConf mapConf) {
        // Looks up the selection for the argument's own organism and compares map names only; no
        // selection for that organism gives false.
        MapConf selectedMapConf = getSelectedMapConf(mapConf.getOrganismCode());
        if (selectedMapConf == null) {
            return false;
        }
        return selectedMapConf.equalsMapName(mapConf.getName());
    }

    /**
     * 渡されたマッピング情報を選択状態にし、保存されているすべてのマッピング情報の選択状態を
     * 更新して保存する。
     * 
     * @param mapConf
     * @throws IOException
     */
    public static void selectMapping(MapConf mapConf) throws IOException {
        // The cache is updated before the file, so if saveMapConf throws, the cache already names
        // the new selection. The list is unfiltered, so a configuration of another organism whose
        // name matches through equalsMapName is also marked selected.
        setSelectedMapConf(mapConf);
        List list = getMapConfList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            MapConf conf = (MapConf) iterator.next();
            conf.setSelected(conf.equalsMapName(mapConf.getName()));
        }
        saveMapConf(list);
    }

    /**
     * MapFacade内で保持しているマッピング選択状態Mapの内容を保存されているマッピング情報から再設定する。
     */
    public static void upateMappingSelectState() {
        // Rebuilds the cache from the file; call it after saveMapRecode or deleteMapConf, which
        // write the file without updating the cache.
        MAP_MANAGER.updateSelectMapConfMap();
    }

    /**
     * 渡された MapConf 集合から、MapName の集合を生成して返す。
     * 
     * @param mapConfList
     * @return
     */
    private static Set getMapNameSet(Collection mapConfList) {
        // Names that repeat collapse into one entry.
        Set mapNameSet = new HashSet();
        for (Iterator iterator = mapConfList.iterator(); iterator.hasNext();) {
            MapConf conf = (MapConf) iterator.next();
            mapNameSet.add(conf.getName());
        }
        return mapNameSet;
    }

    /**
     * マッピング情報を削除する。
     * 
     * @param deleteMapConfList
     *            削除対象
     * @throws IOException
     */
    public static void deleteMapConf(Collection deleteMapConfList) throws IOException {
        // Stored entries are matched by map name and removed, and the reduced list is written
        // before any mapping file is deleted. The files deleted are those named by the passed
        // configurations, not by the stored entries they matched.
        Project project = ProjectAccesser.getSelectedProject();
        Set mapNameSet = getMapNameSet(deleteMapConfList);
        List mapConfList = getMapConfList();
        Set newMapConfSet = new HashSet();
        for (Iterator iterator = mapConfList.iterator(); iterator.hasNext();) {
            MapConf mapConf = (MapConf) iterator.next();
            if (mapNameSet.contains(mapConf.getName())) {
                newMapConfSet.add(mapConf);
            }
        }
        mapConfList.removeAll(newMapConfSet);
        saveMapConf(mapConfList);
        for (Iterator iterator = deleteMapConfList.iterator(); iterator
                .hasNext();) {
            MapConf mapConf = (MapConf) iterator.next();
            FileUtil.delete(DataManager.getProjectMappingFilepath(project, mapConf
                    .getFilename()));
        }
    }

    /**
     * 指定生物種のデフォルトのマッピング情報を生成して保存する。
     * 
     * @param organismCodeSet
     * @throws IOException
     */
    public static void saveDefaultMap(Set organismCodeSet) throws IOException {
        new DefaultMapCreater(organismCodeSet).execute();

    }

    /**
     * ContigGap から ContigGapGroup を生成して、Map に格納して返す。
     * <p>
     * 注意：gapMap 中の最後の要素は破壊される。
     * </p>
     * 
     * @param recodes
     * @param organismCode
     *            生物種コード。
     * @return
     * @throws Exception
     */
    public static Map createContigGapGroupMap(List recodes, String organismCode) throws Exception {
        /* { non-null Chr Id, ContigGap List } */
        Map gapMap = MapFacade.createContigGapListMap(recodes);

        /* { ChromosomeNo, ContigGapGroup Object } */
        Map contigGapGroupMap = new HashMap();
        // Keys here are boxed chromosome ids from createContigGapListMap; the result is keyed
        // instead by chromosome name.
        for (Iterator iterator = gapMap.keySet().iterator(); iterator.hasNext();) {
            int key = ((Integer) iterator.next()).intValue();
            List list = (List) gapMap.get(new Integer(key));
            if (CollectionUtil.isNull(list)) {
                continue;
            }
            // When the first ContigGap has no contig record, for example when a chromosome's only
            // record is a trailing gap, the gap record supplies the chromosome.
            ContigGap firstContigGap = (ContigGap) list.get(0);
            MapRecode firstRecode = firstContigGap.isExistContig()
                    ? firstContigGap.getContigMapRecode() : firstContigGap.getGapMapRecode();
            Chromosome chromosome = firstRecode.getChromosome();

            ContigGapGroup contigGapGroup = new ContigGapGroup();

            if (CollectionUtil.isNull(list) == false) {
                // The last ContigGap lacking a contig is the trailing gap produced by
                // createContigGapListMap; removing it changes the list held in gapMap and leaves
                // an empty contig list when that gap was the chromosome's only record.
                ContigGap lastContigGap = (ContigGap) list.get(list.size() - 1);

                /* コンティグを持たない最後の ContigGap はエンドギャップとして取り除く */
                if (lastContigGap.isExistContig() == false) {
                    contigGapGroup.setEndGap(lastContigGap);
                    list.remove(list.size() - 1);
                } else {
                    // Otherwise the group keeps its default end gap, which only receives the
                    // chromosome of the last pair.
                    contigGapGroup.getEndGap().setChromosome(
                            lastContigGap.getChromosome());
                }

                contigGapGroup.setContigGapList(list);
            }

            String chromosomeNo;
            // A null chromosome puts the group under the key "<None Assign>" without setting its
            // chromosome number or shape; several such chromosome ids, or two ids whose
            // chromosomes share a name, map to one key and the last one processed wins.
            if (chromosome != null) {
                chromosomeNo = chromosome.getName();
                contigGapGroup.setChrNo(chromosomeNo);
                contigGapGroup.setShape(chromosome.getShape());
            } else {
                chromosomeNo = "<None Assign>";
            }
            contigGapGroupMap.put(chromosomeNo, contigGapGroup);
        }
        return contigGapGroupMap;
    }

}
