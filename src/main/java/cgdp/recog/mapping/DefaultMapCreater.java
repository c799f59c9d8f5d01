/*
 * Creates a default map, one organism at a time, for each organism that lacks both a completed
 * mapping and an existing default map. For each organism, getMapRecodeList merges the LOCATION
 * records with new records for contigs those records leave out and gives undirected contigs
 * direction 1. It then groups everything by chromosome id and moves the records filed under
 * Integer.MIN_VALUE onto a newly built chromosome. In each group, unordered records go to the end,
 * gaps are inserted so that gaps and contigs alternate, and order numbers are set from 1. The
 * result becomes a MapConf and a ContigGapGroup map that are run through MapExecuter.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.ContigTbl;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds and saves a default map for each organism that has no completed mapping. Tables and the
 * base record list are cached for one organism.
 */
public class DefaultMapCreater {

	private static final ApplicationLogger logger = new ApplicationLogger(
			DefaultMapCreater.class);

	private Set organismCodeSet;
	/**
	 * Cached LOCATION records for the current organism; reused while non-null and cleared after
	 * each organism in execute.
	 */
	private List baseMapRecodeList;

	/**
	 * Holds the ChromosomeTbl read from the server, looked up by chromosome id as a String.
	 */
	private Map chromosomeMap;
	/**
	 * Holds a ContigTbl; its values supply the contigs that get records of their own when they are
	 * absent from LOCATION.
	 */
	private Map contigMap;

	/**
	 * When true, the id of a newly created chromosome, minus one, is passed to
	 * MapFacade.saveBaseChromId.
	 */
	private boolean saveChrId = false;

	public DefaultMapCreater() {
	}

	public DefaultMapCreater(Set organismCodeSet) {
		this.organismCodeSet = organismCodeSet;
	}

	public void execute() {
		try {
			// Works on a copy, so the caller's set is left intact; with no set given, the copy
			// throws and the outer catch logs it.
			Set incompletedOrganismCodeSet = ApplicationPropertyFacade
					.retainIncompleteOrganismSet(new HashSet(organismCodeSet));
			if (CollectionUtil.isNull(incompletedOrganismCodeSet)) {
				return;
			}

			// organisms that already have a default map keep it
			incompletedOrganismCodeSet.removeAll(MappingUtil
					.getDefaultMapOrganismCodeSet(MapFacade.getMapConfList()));
			if (CollectionUtil.isNull(incompletedOrganismCodeSet)) {
				return;
			}
			System.err.println("**OK" + incompletedOrganismCodeSet);

			// The selected project's data directory is created once, before any organism is
			// processed.
			MappingUtil.createDataDirectory(ProjectAccesser
					.getSelectedProject());

			for (Iterator it1 = incompletedOrganismCodeSet.iterator(); it1
					.hasNext();) {
				String organismCode = (String) it1.next();
				System.err.println("org=" + organismCode);
				// Called outside the inner try, so a failure here reaches the outer catch and
				// stops all remaining organisms.
				List mapRecodeList = getMapRecodeList(organismCode);
				try {
					// A failure while building or saving this organism's map is logged, and the
					// loop moves on.
					MapConf mapConf = createMapConf(organismCode);
					Map contigGapGroupMap = MapFacade.createContigGapGroupMap(
							mapRecodeList, organismCode);

					MapCondition mapCondition = new MapCondition();
					mapCondition.setMapConf(mapConf);
					mapCondition.setContigGapGroupMap(contigGapGroupMap);

					new MapExecuter(mapCondition)
							.execute(new DummyProgressComponent());
				} catch (Exception e) {
					String message = "Fail to save the mapping information. "
							+ organismCode;
					logger.warn(message, e);
				}
				// the next organism reads its own chromosome table and LOCATION records
				setChromosomeMap(null);
				setBaseMapRecodeList(null);
			}
		} catch (Exception e) {
			logger.warn("Fail to save the default mapping information.", e);
		}
	}

	private MapConf createMapConf(String organismCode) {
		MapConf mapConf = new MapConf();
		mapConf.setFilename(getMapFilename(organismCode));
		mapConf.setName("Default Mapping[" + organismCode + "]");
		mapConf.setFilename(organismCode);
		mapConf.setOrganismCode(organismCode);
		mapConf.setSelected(true);
		mapConf.setDefaultMap(true);
		return mapConf;
	}

	public List getMapRecodeList(String organismCode) throws Exception {

		// If chromosomeMap is null, the table is read from the server and stored as the map.
		if (getChromosomeMap() == null) {
			ChromosomeTbl chromosomeTbl = new ChromosomeTbl(organismCode);
			chromosomeTbl.readServerOnly();
			setChromosomeMap(chromosomeTbl);
		}

		// Unlike the chromosome map and base list, the contig table is not reset in execute; this
		// check decides when to reread it.
		if (checkNewContigMap(organismCode)) {
			// for ids for mapping from CONTIG table
			ContigTbl contigTbl = new ContigTbl(organismCode);
			contigTbl.read();
			setContigMap(contigTbl);
		}

		List baseMapRecodeList = getBaseMapRecodeList();
		if (baseMapRecodeList == null) {
			// for LOCATION loading from LOCATION table
			baseMapRecodeList = MapFacade
					.getDefaultMapRecodeList(organismCode);
			setBaseMapRecodeList(baseMapRecodeList);
		}
		// for the contig ids for mapping from LOCATION table
		Set contigIdSetFormMapRecode = MapFacade
				.getContigIdSetFromMapRecode(baseMapRecodeList);

		// for the no mapping list from CONTIG table
		List noMappingContigMapRecodeList = MapFacade
				.createMapRecodeFromContig(getContigMap().values(),
						contigIdSetFormMapRecode);

		// for base map recode of mapping
		List mapRecodeList = new ArrayList(baseMapRecodeList);
		System.err.println("#no_mapping_list_size="
				+ noMappingContigMapRecodeList.size());
		mapRecodeList.addAll(noMappingContigMapRecodeList);

		System.err.println("#map_recode_list_size=" + mapRecodeList.size());

		setDirection(mapRecodeList);

		// chromosome id - list<MapRecode> map
		Map chrIdMapRecodeMap = createChrIdMapRecodeMap(mapRecodeList);

		Map chromosomeMap = getChromosomeMap();
		// Must run before adjustMapRecode, whose inserted gap records take their chromosome and
		// sequence number from neighbouring records.
		setChromosomeForNoMappingContigMapRecode(chrIdMapRecodeMap,
				chromosomeMap, organismCode);

		adjustMapRecode(chrIdMapRecodeMap);
		List chrIdList = new ArrayList(chrIdMapRecodeMap.keySet());
		// Integer ids sort ascending, so the groups come out in chromosome-id order, each keeping
		// its adjusted internal order.
		Collections.sort(chrIdList);
		List result = new ArrayList();
		for (Iterator it = chrIdList.iterator(); it.hasNext();) {
			Integer chrId = (Integer) it.next();
			List list = (List) chrIdMapRecodeMap.get(chrId);
			result.addAll(list);
		}
		return result;
	}

	/**
	 * Create new chromosome name: the smallest positive number that is not
	 * yet used as a name of the chromosomes referenced by the given ids.
	 * 
	 * @param chrIdSet
	 * @param chromosomeMap
	 * @return
	 */
	private String getNewChromosomeName(Collection chrIdSet, Map chromosomeMap)
			throws Exception {

		Set names = new HashSet();
		for (Iterator it = chrIdSet.iterator(); it.hasNext();) {
			int chrId = ((Integer) it.next()).intValue();

			// Ids that MapRecode reports as no value name no chromosome and are skipped.
			if (MapRecode.isNoValue(chrId)) {
				continue;
			}

			Chromosome chromosome = (Chromosome) chromosomeMap.get(String.valueOf(
					chrId));
			if (chromosome != null) {
				names.add(chromosome.getName());
			}
		}

		// Counts up from 1 until a free name appears; with names 1, 2 and 4 in use, the result is
		// 3.
		int max = 1;
		String mName = String.valueOf(max);

		while (names.contains(mName)) {
			max++;
			mName = String.valueOf(max);
		}
		return mName;
	}

	/**
	 * Same scheme as getNewChromosomeName, applied to the sequence numbers of the referenced
	 * chromosomes.
	 */
	private String getNewSeqNo(Collection chrIdSet, Map chromosomeMap) {

		Set seqNos = new HashSet();
		for (Iterator it = chrIdSet.iterator(); it.hasNext();) {
			int chrId = ((Integer) it.next()).intValue();

			if (MapRecode.isNoValue(chrId)) {
				continue;
			}

			Chromosome chromosome = (Chromosome) chromosomeMap.get(String.valueOf(
					chrId));
			if (chromosome != null) {
				seqNos.add(chromosome.getSeqNo());
			}
		}

		int max = 1;
		String mName = String.valueOf(max);

		while (seqNos.contains(mName)) {
			max++;
			mName = String.valueOf(max);
		}
		return mName;
	}

	private Chromosome createChromosome(int chrId, String name, String seqNo,
			String organismCode) {
		Chromosome chromosome = new Chromosome();
		chromosome.setId(chrId);
		chromosome.setName(name);
		chromosome.setShape("linear");
		chromosome.setOrganismCode(organismCode);
		chromosome.setType("chromosome");

		chromosome.setSeqNo(seqNo);
		return chromosome;
	}

	private Map createChrIdMapRecodeMap(List mapRecodeList) {
		Map map = new HashMap();
		// Records keep their input order within each chromosome id bucket.
		for (Iterator it = mapRecodeList.iterator(); it.hasNext();) {
			MapRecode mapRecode = (MapRecode) it.next();
			int chrId = mapRecode.getChrId();
			List mapRecodeList2 = (List) map.get(new Integer(chrId));
			if (mapRecodeList2 == null) {
				mapRecodeList2 = new ArrayList();
				map.put(new Integer(chrId), mapRecodeList2);
			}
			mapRecodeList2.add(mapRecode);
		}
		return map;
	}

	private void setDirection(List mapRecodeList) {
		for (Iterator it = mapRecodeList.iterator(); it.hasNext();) {
			MapRecode mapRecode = (MapRecode) it.next();
			// Only contigs are touched; gap records keep whatever direction they have.
			if (mapRecode.isContig() && mapRecode.isNoDirection()) {
				mapRecode.setDirection((short) 1);
			}
		}
	}

	private void setChromosomeForNoMappingContigMapRecode(Map chrIdMapRecodeMap,
			Map chromosomeMap, String organismCode) throws Exception {

		// Records filed under Integer.MIN_VALUE receive one new chromosome; with no such records
		// nothing changes.
		List mapRecode2List = (List) chrIdMapRecodeMap.get(new Integer(
				Integer.MIN_VALUE));
		if (!CollectionUtil.isNull(mapRecode2List)) {
			int chrId = MapFacade.getBaseChromId();
			// Name and sequence number are derived from the chromosomes already present among the
			// keys, so the new chromosome does not reuse them.
			String chrName = getNewChromosomeName(chrIdMapRecodeMap.keySet(),
					chromosomeMap);
			String seqNo = getNewSeqNo(chrIdMapRecodeMap.keySet(),
					chromosomeMap);
			Chromosome chromosome = createChromosome(chrId, chrName, seqNo,
					organismCode);

			for (Iterator it = mapRecode2List.iterator(); it.hasNext();) {
				MapRecode mapRecode = (MapRecode) it.next();
				mapRecode.setChromosome(chromosome);
				mapRecode.setSeqNo(seqNo);
			}

			// move the unmapped records to the new chromosome id
			chrIdMapRecodeMap.remove(new Integer(Integer.MIN_VALUE));
			chrIdMapRecodeMap.put(new Integer(chrId), mapRecode2List);

			if (isSaveChrId()) {
				MapFacade.saveBaseChromId(chrId - 1);
			}
		}
	}

	/**
	 * 
	 * @param chrIdMapRecodeMap
	 *            <Integer, List<MapRecode>>
	 */
	private void adjustMapRecode(Map chrIdMapRecodeMap) {
		// Replacing the value of an existing key does not structurally modify the HashMap, so the
		// put below is allowed during this keySet iteration.
		for (Iterator it = chrIdMapRecodeMap.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			List list = (List) chrIdMapRecodeMap.get(key);

			adjustMapRecodeOrder(list);// PreSortは実行しない
			List validList = adjustGap(list);
			// Numbering runs after gap insertion, so the inserted gaps also receive order numbers.
			setOrderNo(validList);

			chrIdMapRecodeMap.put(key, validList);
		}
	}

	/**
	 * Moves records without an order number to the end while keeping relative order; A(1),
	 * B(none), C(2) becomes A, C, B.
	 */
	private void adjustMapRecodeOrder(List list) {
		List noOrderList = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			MapRecode mapRecode = (MapRecode) it.next();
			if (mapRecode.isNoOrderNo()) {
				noOrderList.add(mapRecode);
			}
		}
		list.removeAll(noOrderList);
		list.addAll(noOrderList);
	}

	/**
	 * Builds a list that starts and ends with a gap, with gaps and contigs alternating in between.
	 * Contig A, contig B becomes gap, A, gap, B, gap, and a second gap in a row is dropped, so
	 * gap1, gap2, A becomes gap1, A, gap. Later records that are neither gap nor contig are
	 * dropped, and lists of zero or one record are returned unchanged.
	 */
	private List adjustGap(List list) {
		if (list.size() <= 1) {
			return list;
		}
		List result = new ArrayList();

		MapRecode first = (MapRecode) list.get(0);
		boolean isLastGap = first.isGap();
		if (!isLastGap) {
			// no gap, create new gap MapRecode.
			result.add(createGapMapRecode(first.getChromosome()));
		}
		result.add(first);
		for (int i = 1; i < list.size(); i++) {
			MapRecode mapRecode = (MapRecode) list.get(i);
			if (isLastGap && mapRecode.isContig()) {
				result.add(mapRecode);
			} else if (!isLastGap && mapRecode.isGap()) {
				result.add(mapRecode);
			} else if (!isLastGap && mapRecode.isContig()) {
				result.add(createGapMapRecode(mapRecode.getChromosome()));
				result.add(mapRecode);
			}
			// Updated even for dropped records, so a dropped gap still counts as the last one
			// seen.
			isLastGap = mapRecode.isGap();
		}
		if (!isLastGap) {
			// The trailing gap takes the chromosome of the last kept record.
			MapRecode mapRecode = (MapRecode) result.get(result.size() - 1);
			// create new gap MapRecode.
			result.add(createGapMapRecode(mapRecode.getChromosome()));
		}

		return result;
	}

	private MapRecode createGapMapRecode(Chromosome chromosome) {
		MapRecode mapRecode = new MapRecode();
		mapRecode.setChromosome(chromosome);
		mapRecode.setSeqNo(chromosome.getSeqNo());
		mapRecode.setType(2);
		return mapRecode;
	}

	private void setOrderNo(List list) {
		int orderNo = 1;
		for (Iterator it = list.iterator(); it.hasNext();) {
			MapRecode mapRecode = (MapRecode) it.next();
			mapRecode.setOrderNo(orderNo);
			orderNo++;
		}
	}

	public void setContigMap(Map contigMap) {
		this.contigMap = contigMap;
	}

	private Map getContigMap() {
		return contigMap;
	}

	private boolean checkNewContigMap(String organismCode) {
		return contigMap == null
				|| ((ContigTbl) contigMap).getOrganismCode() != organismCode;
	}

	public void setChromosomeMap(Map chromosomeMap) {
		this.chromosomeMap = chromosomeMap;
	}

	private Map getChromosomeMap() {
		return this.chromosomeMap;
	}

	public void setBaseMapRecodeList(List baseMapRecodeList) {
		this.baseMapRecodeList = baseMapRecodeList;
	}

	/**
	 * @return Returns the baseMapRecodeList.
	 */
	public List getBaseMapRecodeList() {
		return baseMapRecodeList;
	}

	public void setSaveChrId(boolean saveChrId) {
		this.saveChrId = saveChrId;
	}

	private boolean isSaveChrId() {
		return saveChrId;
	}

	public static String getMapFilename(String organismCode) {
		return organismCode + ".dat";
	}

	/**
	 * Runs the creator for the single organism code OP1.
	 */
	public static void main(String[] args) {
		Set organismCodeSet = new HashSet();
		organismCodeSet.add("OP1");
		new DefaultMapCreater(organismCodeSet).execute();
	}
}
