/*
 * Applies a mapping condition for one organism as a background process. It deletes the map entries
 * chosen for removal, then builds chromosomes from the per-chromosome contig and gap groups. It
 * moves each gene on a mapped contig onto its chromosome's coordinates, then saves the chromosome,
 * gene, mapping and base-ID data. The three contig-keyed maps built in execute feed the gene loop.
 * Any exception becomes an error flag and message.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeComparator;
import cgdp.recog.data.ChromosomeExporter;
import cgdp.recog.data.ChromosomeImporter;
import cgdp.recog.data.ChromosomeUtil;
import cgdp.recog.data.ContigTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneExporter;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * マッピングの実行クラスです。
 */
public class MapExecuter extends AbstractThreadProcess {
	
	/** ロガー */
	private static final ApplicationLogger logger = new ApplicationLogger(MapExecuter.class);
	
	/** マッピング設定 */
	private MapCondition mapCondition;
	
	/**
	 * コンストラクタ
	 * @param mapCondition マッピング設定
	 */
	public MapExecuter(MapCondition mapCondition) {
		this.mapCondition = mapCondition;
	}
	
	public void execute(ProgressImpl progress) {
		try {
			// Seven increments follow on the normal path. The full-delete path sets the count to 6
			// and adds one, so both paths finish at 7 of 7.
			progress.setTotal(7);
			
			
			// ディレクトリを作成
			MappingUtil.createDataDirectory(ProjectAccesser.getSelectedProject());
			progress.increment();
			
			// マッピング情報を削除
			MapFacade.deleteMapConf(mapCondition.getRemoveMapConfSet());
	
			// すべてのマッピング情報を削除する場合は終了
			if (mapCondition.isAllDelete()) {
				// Removal has already run above, so a full delete stops here and nothing else is
				// built or saved.
				progress.setCount(6);
				progress.increment();
				return;
			}

			progress.increment();

			// 染色体リスト作成
			List chromosomeList = MapFacade.createChromosomeList(
					mapCondition.getOrganismCode(),
					mapCondition.getContigGapGroupMap(),
					mapCondition.getMapConf().getFilename());
			progress.increment();
			
			// コンティグテーブル読み込み
			// (誘導されたコンティグも加わっている可能性あり)
			new ContigTbl(mapCondition.getOrganismCode()).read();

			Map contigIdChromIdMap = new HashMap();
			Map contigIdOffsetMap = new HashMap();
			Map contigIdDirectionMap = new HashMap();
			// 染色体No→染色体(ID含む)Map作成
			Map chromNoMap = ChromosomeUtil.createChromNoMap(chromosomeList);			
			
			// Each chromosome's contig list adds its entries to the three shared maps. If a contig
			// ID appears under two chromosome numbers, the values from the one iterated later win.
			for (Iterator i = mapCondition.getContigGapGroupMap().keySet().iterator();
					i.hasNext();) {

				String chromosomeNo = (String) i.next();
				
				ContigGapGroup contigGapGroup = (ContigGapGroup) 
				mapCondition.getContigGapGroupMap().get(chromosomeNo);
				List contigGapList = contigGapGroup.getContigGapList();

				// 染色体取得
				Chromosome chromosome = (Chromosome) chromNoMap.get(chromosomeNo);

				// contigGapに生物種と染色体をセット
				contigGapGroup.setOrganismCode(mapCondition.getOrganismCode());
				contigGapGroup.setChromosome(chromosome);
				
				// 各マップ作成
				contigIdChromIdMap.putAll(createContigIdChromIdMap(chromosome, contigGapList));
				contigIdOffsetMap.putAll(createContigIdOffsetMap(chromosome, contigGapList));
				contigIdDirectionMap.putAll(createContigIdDirectionMap(chromosome, contigGapList));
			}
			progress.increment();
			
			
			// 遺伝子テーブル読み込み
			GeneTbl geneTbl = new GeneTbl(mapCondition.getOrganismCode());
			// サーバにあるデータをダウンロードして使う
			geneTbl.setServerOnly(true);
			geneTbl.read();
			List geneList = new ArrayList(geneTbl.values());
			// 遺伝子の染色体IDと座標と向きを付け替え
			for (Iterator i = geneList.iterator(); i.hasNext();) {
				Gene gene = (Gene) i.next();
				int contigId = gene.getContigId();
				Integer fullKey = new Integer(contigId);
				// マップに含まれるコンティグIDのみ
				if (!contigIdChromIdMap.containsKey(fullKey)) {
					continue;
				}
				int chromId = ((Integer) contigIdChromIdMap.get(fullKey)).intValue();
				int offset = ((Integer) contigIdOffsetMap.get(fullKey)).intValue();
				int direction = ((Integer) contigIdDirectionMap.get(fullKey)).intValue();
				
				// 染色体IDの付け替え
				gene.setChromId(chromId);
				// 向きの反転
				gene.setDirection(direction * gene.getDirection());
				// 座標の付け替え
				int start = gene.getStart() + offset;
				int end = gene.getEnd() + offset;
				// Locationの再算出
				String location = GeneUtil.convertLocation(
						gene.getLocation(), offset);
				gene.setStart(start);
				gene.setEnd(end);
				gene.setLocation(location);
			}
			
			progress.increment();
			
			
			
			// シーケンス番号を設定
			Map seqNoChromNoMap = ChromosomeUtil.createChromNoMap(chromosomeList);
			// Only numbers in getChromosomeNoList get a sequence number. A number absent from
			// chromosomeList gives a null chromosome and a NullPointerException.
			for (Iterator i = mapCondition.getChromosomeNoList().iterator();
					i.hasNext();) {
				String chromosomeNo = (String) i.next();
				ContigGapGroup contigGapGroup = (ContigGapGroup) 
						mapCondition.getContigGapGroupMap().get(chromosomeNo);
				Chromosome chromosome = (Chromosome) seqNoChromNoMap.get(chromosomeNo);
				String seqNo = chromosome.getSeqNo();
				contigGapGroup.setSeqNo(seqNo);
			}
			
			
			// マッピングレコードリスト作成
			List mapRecodeList = convertMapRecodeList();
			
			
			// 処理がキャンセルされた場合
			if (progress.isCanceled()) {
				setCancel(true);
				return;
			}

			progress.increment();
			
			// 染色体ファイル保存(ダウンロード分含む)
			int baseChromId = saveChromosome(chromosomeList);

			// 遺伝子ファイル保存
			saveGene(geneList);
			
			// map_confファイル保存
			MapFacade.saveMapRecode(mapCondition.getMapConf(), mapRecodeList);
			
			// color_confファイルの基準染色体IDを再設定
			MapFacade.saveBaseChromId(baseChromId);
			
			progress.increment();
			
			
		} catch(Exception e) {
			// Any failure above lands here; the remaining steps are skipped and the progress count
			// stays where it stopped.
			String errorMessage = "Fail to create the mapping information file.";
			logger.warn(errorMessage, e);
			setError(true);
			setErrorMessage(errorMessage);
		}
	}

	/**
	 * 染色体ファイルを保存します。
	 * @param chromosomeList 染色体リスト
	 * @return color用基準染色体ID
	 */
	private int saveChromosome(List chromosomeList) throws IOException {
		// The chromosome IDs that the organism's other maps use; these chromosomes are kept
		Set keepChrIdSet = MapFacade.getChrIdSetFromMappingFile(
				mapCondition.getOrganismCode(), mapCondition.getMapConf().getFilename());
		// マッピング後に含まれるID
		Set afterChrIdSet = MapFacade.getChromIdSetFromChromosome(chromosomeList);
		// The mapped chromosomes are saved anew below, so their old copies are not kept (re-mapping)
		keepChrIdSet.removeAll(afterChrIdSet);
		

		// 染色体ファイルのリスト読み込み
		List origChromosomeList = new ArrayList();
		String chromFilepath =
			DataManager.getProjectChromosomeFilePath(mapCondition.getOrganismCode());
		// If the existing chromosome file cannot be read, the exception is only logged and the
		// list stays empty, so just the newly mapped chromosomes are written.
		try {
			ChromosomeImporter importer = new ChromosomeImporter(
					mapCondition.getOrganismCode());
			importer.setFilepath(chromFilepath);
			importer.execute();
			origChromosomeList = importer.getChromosomeList();
		} catch (Exception e) {
			// 新規はなにも行わない
			logger.warn("Fail to load chromosome file. " + chromFilepath, e);
		}

		// リストの染色体がファイル保存の対象かどうかチェック
		Set removeChrListA = new HashSet();
		// Example: the file holds IDs 1, 2, 3, other maps use 2 and 3, and this mapping yields 3
		// and 4. keepChrIdSet becomes {2}, so the old 1 and 3 are dropped, the new 3 and 4 are
		// added, and the file is saved as 2, 3, 4.
		for (Iterator i = origChromosomeList.iterator(); i.hasNext();) {
			Chromosome chr = (Chromosome) i.next();
			// A chromosome that no other map uses is removed
			if (!keepChrIdSet.contains(new Integer(chr.getId()))) {
				removeChrListA.add(chr);
			}
		}
		// 削除リスト作成
		origChromosomeList.removeAll(removeChrListA);

		// 新規追加分を追加
		origChromosomeList.addAll(chromosomeList);
		// リストをIDでソート
		edu.emory.mathcs.backport.java.util.Collections.sort(origChromosomeList, new ChromosomeComparator());
		
		// 染色体ファイル保存
		new ChromosomeExporter(chromFilepath, origChromosomeList).execute();
		
		// 最小のIDを探索しColor用IDとして返す
		Set afterChrIdSet2 = MapFacade.getChromIdSetFromChromosome(origChromosomeList);
		int baseChromId = -1;
		if (!CollectionUtil.isNull(afterChrIdSet2)) {
			// The base ID is one below the smallest saved ID, which is 1 for the example above. It
			// stays -1 when CollectionUtil.isNull holds for the set.
			baseChromId = ((Integer) edu.emory.mathcs.backport.java.util.Collections.min(afterChrIdSet2)).intValue() - 1;
		}
		return baseChromId;
	}
	
	/**
	 * Writes the whole gene list, remapped or not, to the organism's project gene file.
	 */
	private void saveGene(List geneList) throws IOException {
		String geneFilepath =
			DataManager.getProjectGeneFilePath(mapCondition.getOrganismCode());
		new GeneExporter(geneFilepath, geneList).execute();
	}
	
	/**
	 *  マッピングレコードリストを作成します。
	 */
	private List convertMapRecodeList() {
		// マッピングレコード
		List mapRecodeList = new ArrayList();
		List chromosomeNoList = mapCondition.getChromosomeNoList();
		Map contigGapGroupMap = mapCondition.getContigGapGroupMap();
		
		// Records follow getChromosomeNoList order: for each chromosome, the contig records from
		// MapFacade come first, then one record for its end gap.
		for (Iterator i = chromosomeNoList.iterator(); i.hasNext();) {
			String chromosomeNo = (String) i.next();
			ContigGapGroup contigGapGroup = (ContigGapGroup) 
					contigGapGroupMap.get(chromosomeNo);
			
			// コンティグ群
			List contigGapList = contigGapGroup.getContigGapList();
			mapRecodeList.addAll(MapFacade.convertMapRecodeList(contigGapList));
			
			// ギャップ
			mapRecodeList.add(
					contigGapGroup.getEndGap().getGapMapRecode());
		}
		return mapRecodeList;
	}

	/**
	 * コンティグIDと染色体IDの対応Mapを作成します。
	 * @param chromosome 染色体
	 * @param contigGapList コンティグギャップリスト
	 */
	private Map createContigIdChromIdMap(
			Chromosome chromosome, List contigGapList) {
		Map idMap = new HashMap();
		// Every contig in the list maps to the one chromosome's ID.
		for (Iterator i = contigGapList.iterator(); i.hasNext();) {
			ContigGap contigGap = (ContigGap) i.next();
			int contigId = contigGap.getContigId();
			idMap.put(new Integer(contigId), new Integer(chromosome.getId()));
		}
		return idMap;
	}

	/**
	 * コンティグIDとオフセットの対応Mapを作成します。
	 * @param chromosome 染色体
	 * @param contigGapList コンティグギャップリスト
	 */
	private Map createContigIdOffsetMap(
			Chromosome chromosome, List contigGapList) {
		Map idMap = new HashMap();
		// Each stored offset is where the contig starts: the lengths of all earlier gaps and
		// contigs plus the gap just before it. Example: gap 100, contig 500, gap 50, contig 300
		// gives offsets 100 and 650.
		int offset = 0;
		for (Iterator i = contigGapList.iterator(); i.hasNext();) {
			ContigGap contigGap = (ContigGap) i.next();
			int contigId = contigGap.getContigId();
			offset = offset + contigGap.getGapLength();
			idMap.put(new Integer(contigId), new Integer(offset));
			offset = offset + contigGap.getContigLength();
		}
		return idMap;
	}

	/**
	 * コンティグIDと向きの対応Mapを作成します。
	 * @param chromosome 染色体
	 * @param contigGapList コンティグギャップリスト
	 */
	private Map createContigIdDirectionMap(
			Chromosome chromosome, List contigGapList) {
		Map idMap = new HashMap();
		for (Iterator i = contigGapList.iterator(); i.hasNext();) {
			ContigGap contigGap = (ContigGap) i.next();
			int contigId = contigGap.getContigId();
			// The contig's placement direction is stored as is; execute multiplies it into each
			// gene's direction.
			int direction = contigGap.getContigDirection();
			idMap.put(new Integer(contigId), new Integer(direction));
		}
		return idMap;
	}
	
	public void done() {
	}
}
