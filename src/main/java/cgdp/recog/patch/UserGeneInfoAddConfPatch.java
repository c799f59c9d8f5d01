/*
 * Rebuilds the gene_info and cluster_info configuration from stored definitions. execute() first
 * gathers gene info titles from three sources: the default list, the global user-defined files and
 * each project's user-defined files. It merges them by key plus location and records which
 * organism codes use each title. It then sorts them so system keys lead and exports them if any
 * were found. Next it reads cluster_info from the base path and writes it back through the cluster
 * exporter. Each step catches its own IOException and logs a warning, so a gene_info failure does
 * not stop the cluster step.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.InfoTitleKeyComparator;
import cgdp.recog.info.cluster.ClusterInfoConfExporter;
import cgdp.recog.info.cluster.ClusterInfoConfImporter;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserGeneInfoAddConfPatch extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(UserGeneInfoAddConfPatch.class);
	
	protected String getPatchReleaseDateString() {
		return "2009/9/25";
	}

	public void execute(){
		//gene info
		List titleList = getAllGeneInfoTitleList();
		// systemのものが先頭となるようにソート
		Collections.sort(titleList,
				new InfoTitleKeyComparator(GeneInfoTitle.getSystemGeneInfoTitleKeyList()));
		try{
			// An empty list means nothing was loaded or loading failed; in that case the export is
			// skipped rather than writing an empty title list.
			if(!titleList.isEmpty()){
				GeneInfoFacade.exportTitleList(titleList);
			}
		}catch(IOException e){
			logger.warn("Fail to save gene properties to gene_info file.", e);
		}
		//cluster info
		titleList = getClusterInfoTitleList();
		
		try{
			// Null here means reading cluster_info failed and the failure was already logged.
			if(titleList != null){
				exportTitleList(titleList);
			}
		}catch(IOException e){
			logger.warn("Fail to save cluster properties to gene_info file.", e);
		}
	}

	/**
	 * 新規gene_infoを追加して、新旧gene_infoを含むリスト(ListOfGeneInfoTitle)を取得する.
	 */
	public static List getAllGeneInfoTitleList(){
		// Any failure while loading is logged and yields an empty list, so execute() then skips
		// the gene_info export.
		try{
			// titleのkeyとGeneInfoTitleのマップ(重複チェックなくす)
			Map infoTitleMap = new HashMap();			
			// Defaults go into the map first, so user-defined titles with the same key and
			// location merge into them instead of replacing them.
			List defList = GeneInfoFacade.getGeneInfoTitleList();
			for(Iterator i = defList.iterator(); i.hasNext();){
				GeneInfoTitle title = (GeneInfoTitle)i.next();			
				infoTitleMap.put(createKey(title), title);
			}
			
			// ユーザ定義gene_infoを読み込み
			File organismDir = new File(DataManager.getUserDefDataGeneInfoDirpath());
			File[] files = organismDir.listFiles();
			// listFiles returns null when the directory is missing or unreadable, and that case
			// just skips the global user definitions.
			if(files != null){
				for(int i = 0; i < files.length; i++){
					// Each file is named after its organism code, e.g. human.dat gives human.
					String organismCode = getOrganismCodeFromFileName(files[i].getName());
					// Global definitions are tagged "Global", while project definitions below are
					// tagged with the project name.
					List geneInfoTitleList = GeneInfoFacade.importUserDefGeneInfoTitleList(files[i].getAbsolutePath(), "Global");
					putGeneInfoTitleMap(organismCode, geneInfoTitleList, infoTitleMap);
				}
			}
			// プロジェクトのユーザ定義gene_infoを読み込み
			List projectList = ProjectAccesser.loadProject();
			for(Iterator p = projectList.iterator(); p.hasNext();){
				Project project = (Project)p.next();
				File[] propFiles = new File(DataManager.getUserDefProjectGeneInfoDirpath(project)).listFiles();
				if(propFiles != null){
					for(int i = 0; i < propFiles.length; i++){
						String organismCode = getOrganismCodeFromFileName(propFiles[i].getName());
						List geneInfoTitleList = GeneInfoFacade.importUserDefGeneInfoTitleList(propFiles[i].getAbsolutePath(), project.getProjectName());
						putGeneInfoTitleMap(organismCode, geneInfoTitleList, infoTitleMap);
					}
				}
			}
			
			List titleList = new ArrayList();
			titleList.addAll(infoTitleMap.values());
			return titleList;
		}catch(Exception e){
			logger.warn("Fail to load gene propety files.", e);
		}
		return new ArrayList();
	}
	
	private static String getOrganismCodeFromFileName(final String fileName){
		return fileName.replaceAll(".dat", "");
	}

	/**
	 * Keys join the title key and its location name, e.g. key "symbol" at location "Global" gives
	 * "symbolGlobal", so one key in two locations stays as two entries.
	 */
	private static String createKey(GeneInfoTitle title){
		return title.getKey() + title.getLocationName();
	}
	/**
	 * 取得したGeneInfoTitleをmapに追加する。
	 * GeneInfoTitle毎に利用先の生物種コードをセットしていく。
	 * 既に登録済みで編集不可のものには生物種コードを追加しない。
	 * @param organismCode
	 * @param geneInfoTitleList
	 * @param titleMap
	 */
	private static void putGeneInfoTitleMap(final String organismCode,
			final List geneInfoTitleList, final Map titleMap){

		for(Iterator i = geneInfoTitleList.iterator(); i.hasNext();){
			GeneInfoTitle title = (GeneInfoTitle)i.next();
			String key = createKey(title);
			GeneInfoTitle storedTitle = (GeneInfoTitle)titleMap.get(key);
			// A new key, or a stored title whose location does not match, stores the incoming
			// title (replacing any earlier entry), and that title then receives the organism code.
			if(storedTitle == null || !storedTitle.equalsLocation(title.getLocationName())){
				// titleMapに未登録のgeneInfoTitleを追加
				titleMap.put(key, title);
			}else{
				title = storedTitle;
				// A matching stored title that is not editable keeps its organism codes unchanged;
				// an editable one gains this organism code.
				if(!title.isEditable()){
					continue;
				}
			}
			// Reached for new titles and editable existing ones; the code goes to whichever title
			// is now in the map.
			title.addOrganismCode(organismCode);
		}
	}

	/**
	 * Reads cluster_info from the base path; on an IOException null is returned after
	 * logging.
	 */
	private static List getClusterInfoTitleList(){
		try{
			String confPath = Const.BASE_CLUSTER_INFO_PATH;
			ClusterInfoConfImporter importer = new ClusterInfoConfImporter(confPath);
			importer.execute();
			return importer.getInfoTitleList();
		}catch(IOException e){
			logger.warn("Fail to load cluster_info.", e);
			return null;
		}
	}
	
	/**
	 * Writes the cluster titles through ClusterInfoConfExporter; any IOException propagates to
	 * execute(), which logs it.
	 */
	public void exportTitleList(List infoTitleList) throws IOException{
		new ClusterInfoConfExporter(infoTitleList).execute();
	}
	
}
