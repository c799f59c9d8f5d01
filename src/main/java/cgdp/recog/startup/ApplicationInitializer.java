/*
 * Prepares the user's work, conf, project and data folders at startup and sets defaults that
 * depend on them. Each init method returns false at the first failed step, so the caller can stop.
 * The conf, data and project steps also turn exceptions into a logged warning and false. Files are
 * seeded from bundled base copies into user locations, and a freshly created conf folder gets a
 * patch history entry stamped with the current time.
 */
package cgdp.recog.startup;

import cgdp.recog.bean.Const;
import cgdp.recog.data.DataManager;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.patch.PatchExecuter;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.system.OS;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ApplicationInitializer {

	private static final ApplicationLogger logger = new ApplicationLogger(ApplicationInitializer.class);
	
	
	static boolean initWorkDirectory() {

		// work dirが無い場合は作成する
		if( ! FileUtil.createDirectory(Const.WORK_DIR)) {
			return false;
		}
		
		return true;
	}

	static boolean initConfDirectory() {
		try {
			// conf dirが無い場合は作成する
            boolean isExists = new File(Const.USER_CONF_DIR).isDirectory();
			if ( ! FileUtil.createDirectory(Const.USER_CONF_DIR)) {
				return false;
			}
			
			// domain clustering の推奨条件集を保存するフォルダ
			if( ! FileUtil.createDirectory(Const.USER_DOMCLUST_CONDITION_DIR)) {
				return false;
			}
			
			// BASE_CONFからUSER_CONFにファイルをコピー
			FileUtil.copy(Const.BASE_AMINO_CODE_DAT_PATH, Const.USER_AMINO_CODE_DAT_PATH, false);
			FileUtil.copy(Const.BASE_COLOR_DAT_PATH, Const.USER_COLOR_DAT_PATH, false);
			FileUtil.copy(Const.BASE_OPTION_DAT_PATH, Const.USER_OPTION_DAT_PATH, false);
			FileUtil.copy(Const.BASE_PATTERN_DAT_PATH, Const.USER_PATTERN_DAT_PATH, false);
			FileUtil.copy(Const.BASE_PTREE_DAT_PATH, Const.USER_PTREE_DAT_PATH, false);
			FileUtil.copy(Const.BASE_SERVER_DAT_PATH, Const.USER_SERVER_DAT_PATH, false);
			FileUtil.copy(Const.BASE_GENE_INFO_PATH, Const.USER_GENE_INFO_PATH, false);
			FileUtil.copy(Const.BASE_CLUSTER_INFO_PATH, Const.USER_CLUSTER_INFO_PATH, false);
			FileUtil.copy(Const.BASE_CELL_INFO_PATH, Const.USER_CELL_INFO_PATH, false);
	        FileUtil.copy(Const.BASE_CONSENSE_TITLE, Const.USER_CONSENSE_TITLE, false);
			
			// ここだけ常に上書き
			FileUtil.copy(Const.BASE_DOMCLUST_CONDITION_DEFAULT, Const.USER_DOMCLUST_CONDITION_DEFAULT, true);
            
            // USER_CONF_DIRが新規作成された場合はパッチ履歴を保存する。
            if (!isExists) {
            	PatchExecuter.savePatchHistory(new Date()); //パッチ履歴を保存。
            }

            deleteOldConfFile(); // 旧ファイルは削除しておく
		}
		catch(Exception e) {
			logger.warn("Fail to initialize conf directory.", e);
			return false;
		}
		
		return true;
	}

	/**
	 * Deletes the update data file from both the base and the user location.
	 */
	private static void deleteOldConfFile() {
		FileUtil.delete(Const.BASE_UPDATE_DAT_PATH);
		FileUtil.delete(Const.USER_UPDATE_DAT_PATH);
	}
	
	
	/**
	 * Fails if any data folder can't be made. Any exception while copying the taxonomy, genome,
	 * genome parameter or function category files is logged and returned as false.
	 */
	public static boolean initDataDirectory() {
		try {
			if( ! createDataDir()) {
				return false;
			}

			FileUtil.copy(Const.BASE_TAXONOMY_DAT_PATH, DataManager.getTaxonomyDat(), false);
			// Function category files come from four sources, mbgd, cog, kegg and tigr, each
			// copied from its base path to its user path.
			FileUtil.copy(DataManager.getFuncCatDatOnBase("mbgd"), DataManager.getFunctionCategoryFilepath("mbgd"), false);
			FileUtil.copy(DataManager.getFuncCatDatOnBase("cog"), DataManager.getFunctionCategoryFilepath("cog"), false);
			FileUtil.copy(DataManager.getFuncCatDatOnBase("kegg"), DataManager.getFunctionCategoryFilepath("kegg"), false);
			FileUtil.copy(DataManager.getFuncCatDatOnBase("tigr"), DataManager.getFunctionCategoryFilepath("tigr"), false);
			FileUtil.copy(Const.BASE_GENOME_DAT_PATH, DataManager.getGenomeDat(), false);
			FileUtil.copy(Const.BASE_DATA_DIR + Const.GENOME_PARAM_DAT_NAME, DataManager.getGenomeParamDat(), false);
		}
		catch(Exception e) {
			logger.warn("Fail to initialize data directory.", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Creates seven folders in turn and stops at the first one that FileUtil.createDirectory
	 * reports as failed, so later folders are not attempted.
	 */
	public static boolean createDataDir() {
		if( ! FileUtil.createDirectory(AccessServer.getDataDir())) {
			return false;
		}
		if( ! FileUtil.createDirectory(DataManager.getGlobalGeneDatDir())) {
			return false;
		}
		if( ! FileUtil.createDirectory(DataManager.getGlobalChromosomeDatDir())) {
			return false;
		}
		if( ! FileUtil.createDirectory(DataManager.getGlobalContigDatDir())) {
			return false;
		}
		if( ! FileUtil.createDirectory(DataManager.getProjectMappingDatDir())) {
			return false;
		}
		if( ! FileUtil.createDirectory(DataManager.getUserDefDataGeneInfoDirpath())) {
			return false;
		}
		if( ! FileUtil.createDirectory(DataManager.getGlobalGeneSetDirpath())) {
			return false;
		}
		return true;
	}

	/**
	 * Turns any exception from createProjectDir into a logged warning and false.
	 */
	static boolean initProjectDir() {
		try {
			if( createProjectDir() == false) {
				return false;
			}
		}
		catch(Exception e) {
			logger.warn("Fail to initialize data directory.", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * A default project is set up only when loading finds no projects. If createDefaultProject
	 * returns false, projects are registered from old project information instead, and an
	 * IOException there yields false. adjustServerInfo runs whether or not projects already
	 * existed.
	 */
	private static boolean createProjectDir() {
		
		if( ! FileUtil.createDirectory(Const.USER_PROJECT_PATH)) {
			return false;
		}

		// Projectが1つも登録されていない場合、デフォルトプロジェクトを作成する。
		if( ProjectAccesser.loadProject().isEmpty()) {
			
			try {
				if( ! ProjectAccesser.createDefaultProject()) {
					
					// デフォルトプロジェクトを作成しなかった場合は、旧プロジェクト情報から登録する。
					ProjectAccesser.registerProjectFromOldProjectInfo();
				}
			}
			catch(IOException e) {
				logger.warn("Fail to set project information.", e);
				return false;
			}
		}
		
		// サーバ情報を調整する
		ProjectAccesser.adjustServerInfo();
		
		return true;
	}
	

	/**
	 * Fills in a ClustalW path only when none is set, using clustalw2.exe on Windows and
	 * ./clustalw2 elsewhere. A path already chosen is kept.
	 */
	static void initClustalWPath() {
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		if(StringTool.isNull(optionValues.getClustalW())) {
			optionValues.setClustalW(OS.isWindows() ? "clustalw2.exe" : "./clustalw2");
		}
	}
	
	static void executePatch() {
		PatchExecuter.executePatch();
	}
}
