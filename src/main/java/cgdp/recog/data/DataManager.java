package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.funccat.FunctionCategoryExporter;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds every data file and directory path the application uses. Each path is assembled from the
 * project directory, a domClust id, the server name or AccessServer.getDataDir(). Methods without
 * a Project argument read the currently selected project from ProjectAccesser on every call, so
 * their results change when the selection changes.
 */
public class DataManager {
	public static final String DATA_EXTENSION = ".dat";
	public static final String DIR_NAME_DATA = "data";
	public static final String DIR_NAME_CHROMOSOME = "chromosome";
	public static final String DIR_NAME_GENE = "genes";
	public static final String DIR_NAME_CONTIG = "contig";
	public static final String DIR_NAME_MAPPING = "mapping";

	/**
	 * @param orgCode_list not be null
	 * @return Set&lt;String&gt;
	 */
	public static Set getOrganismCodeSetNotExistGeneChromosomeFile(Collection orgCode_list) {
		// Collects each organism code whose required data files are not all present. An empty
		// input list gives an empty set, and a code listed twice is reported once.
		Set orgCode_set = new HashSet();
		for (Iterator it=orgCode_list.iterator(); it.hasNext();) {
			String orgCode = (String)it.next();
			
			// An incomplete organism code needs four files: gene, chromosome, contig and mapping.
			// It is reported if any one of them is missing.
			if (ApplicationPropertyFacade.isIncompleteOrganismCode(orgCode)) {
				// All four checks look in the global data directory only. A file that exists only
				// in a project or domClust directory still counts as missing here.
				if (!isGlobalGeneFile(orgCode) || 
						!isGlobalChromosomeFile(orgCode) ||
						!isContigFile(orgCode) ||
						!isMappingFile(orgCode)) 
				{
					orgCode_set.add(orgCode);
				}
			}
			else {
				// 不完全ゲノム以外はcontigファイルなどは無くてよい
				if (!isGlobalGeneFile(orgCode) || !isGlobalChromosomeFile(orgCode)) {
					// For every other code only the global gene and chromosome files are required.
					orgCode_set.add(orgCode);
				}
			}
		}
		
		return orgCode_set;
	}

	//---------------------------------------------
	
	/**
	 * D:\Project\Cluster\clust5\clust5\data\server-1\
	 * 
	 * @param domClustId not be null
	 * @return
	 */
	public static String getDomClustDataDirPath(String domClustId) {
		// Despite its name, this returns the server-specific subdirectory and not the plain "data"
		// directory. createDomClustDataDir relies on that, so the chromosome and gene directories
		// end up under data/{server}/.
		Project proj = ProjectAccesser.getSelectedProject();
		return getDomClustDataServerDirPath(proj, domClustId);
	}

	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\
	 * </pre>
	 * 
	 * @param proj not be null
	 * @param domClustId not be null
	 * @return String
	 */
	public static String getDomClustDataDirPath(Project proj, String domClustId) {
		// Stops at the "data" directory with no server name. The no-argument overload with the
		// same name appends the server name, so the two overloads return different directories.
		return proj.getDirectoryPath() + File.separator + domClustId + File.separator + DIR_NAME_DATA + File.separator; // $NON-NLS-1$
	}

	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\
	 * </pre>
	 * 
	 * @param proj not be null
	 * @param domClustId not be null
	 * @return
	 */
	public static String getDomClustDataServerDirPath(Project proj, String domClustId) {
		// A trailing separator is always kept, so callers can append a file or directory name
		// directly.
		return proj.getDirectoryPath() + File.separator + domClustId + File.separator + DIR_NAME_DATA + File.separator + AccessServer.getServerName() + File.separator;
	}

	/**
	 * プロジェクト内で、"data"ディレクトリを生成する
	 * サブディレクトリも生成する
	 * 
	 * @param domClustId not be null
	 */
	public static void createDomClustDataDir(String domClustId) {
		// Every level is created with mkdirs, and each result is ignored. A failure only shows up
		// later, when a file is written into the directory.
		File domClustDataDir = new File(getDomClustDataDirPath(domClustId));
		if (!domClustDataDir.isDirectory()) {
			domClustDataDir.mkdirs();
		}
		
		File domClustChromoDir = new File(getDomClustChromosomeDirPath(domClustId));
		if (!domClustChromoDir.isDirectory()) {
			domClustChromoDir.mkdirs();
		}
		
		File domClustGeneDir = new File(getDomClustGeneDirPath(domClustId));
		if (!domClustGeneDir.isDirectory()) {
			domClustGeneDir.mkdirs();
		}
	}

	//---------------------------------------------
	
	/**
	 * D:\Project\Cluster\clust5\data\server-1\
	 * 
	 * @return
	 */
	public static String getProjectDataDirPath() {
		Project proj = ProjectAccesser.getSelectedProject();
		return getProjectDataDirpath(proj);
	}

	/**
	 * D:\Project\Cluster\clust5\data\serverName
	 * 
	 * @param proj not be null
	 * @return
	 */
	public static String getProjectDataDirpath(Project proj) {
		// The path ends in a separator. getProjectGeneDirPath adds another one, so it yields a
		// doubled separator such as ".../server-1//genes/".
		return proj.getDirectoryPath() + File.separator + DIR_NAME_DATA + File.separator + AccessServer.getServerName() + File.separator;
	}

	/**
	 * @return "data"ディレクトリが存在化する
	 * @see #createDataDirectory()
	 */
	public static boolean isExistDataDir() {
		// Only the global data directory is checked. Project and domClust data directories are not
		// covered.
		return new File(AccessServer.getDataDir()).isDirectory();
	}

	/**
	 * @return dataVersionファイルパス
	 */
	public static String getDataVersionFilepath() {
		// getDataDir() is assumed to end in a separator, since the file name is appended with no
		// separator in between.
		return AccessServer.getDataDir() + "dataVersion";
	}

	/**
	 * @return データバージョンファイルが存在するかどうかを返す.
	 */
	public static boolean isDataversionFilepath() {
		String filepath = getDataVersionFilepath();
		return new File(filepath).isFile();
	}


	//---------------------------------------------
	
	/**
	 * exist "genes" file in data directory
	 * 
	 * @param orgCode not be null
	 * @return true if "{orgCode}.dat" file in data dir
	 */
	private static boolean isGlobalGeneFile(String orgCode) {
		// Uses exists(), so a directory with this name also counts as present. The lookup methods
		// further down use isFile().
		return new File(getGlobalGeneFilePath(orgCode)).exists();
	}

	/**
	 * <pre>
	 * (data dir)/genes/{orgCode}.dat
	 * </pre>
	 * 
	 * @param orgCode not be null
	 * @return String global gene file path
	 */
	private static String getGlobalGeneFilePath(String orgCode) {
		// Always the global data directory. The project and domClust copies are never consulted
		// here.
		return getGlobalGeneDatDir() + orgCode + DATA_EXTENSION;
	}
	public static String getGeneFilePath(File dataDir, String orgCode) {
		return new File(getGeneDatDir(dataDir), orgCode + DATA_EXTENSION).getAbsolutePath();
	}
	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\genes\
	 * </pre>
	 * 
	 * @return
	 */
	public static String getProjectGeneDirPath() {
		// getProjectDataDirPath already ends in a separator, so the result has a doubled separator
		// before "genes". The chromosome and mapping variants do not add the extra separator.
		return getProjectDataDirPath() + File.separator + DIR_NAME_GENE + File.separator;
	}
	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\genes\{orgCode}.dat
	 * </pre>
	 * 
	 * @param orgCode not be null
	 * @return String gene file path in project dir
	 */
	public static String getProjectGeneFilePath(String orgCode) {
		return getProjectGeneDirPath() + orgCode + DATA_EXTENSION;
	}
	/**
	 * <pre>
	 * D:\Project\Cluster\clust4\clust4\data\server-1\genes\
	 * </pre>
	 * 
	 * @param domClustId not be null
	 * @return String
	 */
	public static String getDomClustGeneDirPath(String domClustId) {
		return getDomClustDataDirPath(domClustId) + DIR_NAME_GENE + File.separator;
	}
	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\genes\{orgCode}.dat
	 * </pre>
	 * 
	 * @param domClustId not be null
	 * @param orgCode not be null
	 * @return
	 */
	public static String getDomClustGeneFilePath(String domClustId, String orgCode) {
		return getDomClustGeneDirPath(domClustId) + orgCode + DATA_EXTENSION;
	}

	/**
	 * @return String (data path)/genes/
	 */
	public static String getGlobalGeneDatDir() {
		return AccessServer.getDataDir() + DIR_NAME_GENE + File.separator;
	}
	private static String getGeneDatDir(File dataDir) {
		// Returned without a trailing separator, unlike the getGlobal*DatDir methods. It suits
		// only new File(dir, name), not string concatenation.
		return new File(dataDir, DIR_NAME_GENE).getAbsolutePath();
	}

	/**
	 * search order is
	 *  1. domClust gene data file
	 *  2. project gene data file
	 *  3. global gene data file
	 * <br>
	 * e.g.
	 * if domClust gene data file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\genes\{orgCode}.dat
	 * </pre>
	 * if project gene data file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\genes\{orgCode}.dat
	 * </pre>
	 * otherwise,
	 * <pre>
	 * (data dir)/genes/{orgCode}.dat
	 * </pre>
	 * 
	 * @param orgCode not be null
	 * @return String
	 */
	public static String getGeneFilePath(String orgCode) {
		// The domClust id comes from the ModifiedOrganismManager singleton, which determines which
		// domClust directory is checked first.
		String domClustId = ModifiedOrganismManager.getInstance().getDomClustId();
		return getGeneFilePath(domClustId, orgCode);
	}

	/**
	 * search order is
	 *  1. domClust gene data file
	 *  2. project gene data file
	 *  3. global gene data file
	 * <br>
	 * e.g.
	 * if domClust gene data file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\genes\{orgCode}.dat
	 * </pre>
	 * if project gene data file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\genes\{orgCode}.dat
	 * </pre>
	 * otherwise,
	 * <pre>
	 * (data dir)/genes/{orgCode}.dat
	 * </pre>
	 *
	 * @param domClustId not be null
	 * @param orgCode not be null
	 * @return String
	 */
	public static String getGeneFilePath(String domClustId, String orgCode) {
		
		// The most specific copy wins: the domClust copy first, then the project copy, then the
		// global path. The global path is returned even when no file exists there, so callers must
		// check for existence themselves.
		String domClustGeneFilePath = getDomClustGeneFilePath(domClustId, orgCode);
		if (new File(domClustGeneFilePath).isFile()) {
			return domClustGeneFilePath;
		}
		
		String projectGeneFilePath = getProjectGeneFilePath(orgCode);
		if (new File(projectGeneFilePath).isFile()) {
			return projectGeneFilePath;
		}
		
		// A relative global path stays relative. The two earlier branches return the path string
		// exactly as it was built.
		return getGlobalGeneDatDir() + orgCode + DATA_EXTENSION;
	}

	//---------------------------------------------

	/**
	 * exist "chromosome" file in data directory
	 * 
	 * @param orgCode not be null
	 * @return true if "{orgCode}.dat" file in data dir
	 */
	private static boolean isGlobalChromosomeFile(String orgCode) {
		return new File(getGlobalChromosomeFilePath(orgCode)).exists();
	}

	/**
	 * <pre>
	 * (data dir)/chromosome/{orgCode}.dat
	 * </pre>
	 * 
	 * @param orgCode not be null
	 * @return String global chromosome file path
	 */
	private static String getGlobalChromosomeFilePath(String orgCode) {
		return getGlobalChromosomeDatDir() + orgCode + DATA_EXTENSION;
	}

	/**
	 * search order is
	 *  1. domClust chromosome file
	 *  2. project chromosome file
	 *  3. global chromosome file
	 * <br>
	 * e.g.
	 * if domClust chromosome file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\chromosome\{orgCode}.dat
	 * </pre>
	 * if project chromosome file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\chromosome\{orgCode}.dat
	 * </pre>
	 * otherwise,
	 * <pre>
	 * (data dir)/chromosome/{orgCode}.dat
	 * </pre>
	 * 
	 * @param orgCode not be null
	 * @return String
	 */
	public static String getChromosomeFilePath(String orgCode) {
		String domClustId = ModifiedOrganismManager.getInstance().getDomClustId();
		return getChromosomeFilePath(domClustId, orgCode);
	}

	/**
	 * search order is
	 *  1. domClust chromosome file
	 *  2. project chromosome file
	 *  3. global chromosome file
	 * <br>
	 * e.g.
	 * if domClust chromosome file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\chromosome\{orgCode}.dat
	 * </pre>
	 * if project chromosome file exist,
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\chromosome\{orgCode}.dat
	 * </pre>
	 * otherwise,
	 * <pre>
	 * (data dir)/chromosome/{orgCode}.dat
	 * </pre>
	 *
	 * @param domClustId not be null
	 * @param orgCode not be null
	 * @return String
	 */
	public static String getChromosomeFilePath(String domClustId, String orgCode) {
		// Same precedence as getGeneFilePath. The first two branches return absolute paths, while
		// the global fallback is returned as built and may be relative.
		File domClustChromosomeFile = new File(getDomClustChromosomeFilePath(domClustId, orgCode));
		if (domClustChromosomeFile.isFile()) {
			return domClustChromosomeFile.getAbsolutePath();
		}
		
		File projectChromosomeFile = new File(getProjectChromosomeFilePath(orgCode));
		if (projectChromosomeFile.isFile()) {
			return projectChromosomeFile.getAbsolutePath();
		}
		
		// Returned without checking that the file exists.
		return getGlobalChromosomeFilePath(orgCode);
	}

	/**
	 * @return (data dir)/chromosome/{orgCode}.dat
	 */
	public static String getChromosomeFilePath(File dataDir, String orgCode) {
		return new File(getChromosomeDatDir(dataDir), orgCode + DATA_EXTENSION).getAbsolutePath();
	}

	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\chromosome\
	 * </pre>
	 * 
	 * @return String
	 */
	public static String getProjectChromosomeDirPath() {
		// getProjectDataDirPath already ends in a separator, so no separator is added here.
		return getProjectDataDirPath() + DIR_NAME_CHROMOSOME + File.separator;
	}

	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\chromosome\{orgCode}.dat
	 * </pre>
	 * 
	 * @return String
	 */
	public static String getProjectChromosomeFilePath(String orgCode) {
		return getProjectChromosomeDirPath() + orgCode + DATA_EXTENSION;
	}

	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\chromosome\
	 * </pre>
	 * 
	 * @return String
	 */
	public static String getDomClustChromosomeDirPath(String domClustId) {
		return getDomClustDataDirPath(domClustId) + DIR_NAME_CHROMOSOME + File.separator;
	}

	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\clust5\data\server-1\chromosome\{orgCode}.dat
	 * </pre>
	 * 
	 * @return String
	 */
	public static String getDomClustChromosomeFilePath(String domClustId, String orgCode) {
		return getDomClustChromosomeDirPath(domClustId) + orgCode + DATA_EXTENSION;
	}

	/**
	 * @return String (data path)/chromosome/
	 */
	public static String getGlobalChromosomeDatDir() {
		return AccessServer.getDataDir() + DIR_NAME_CHROMOSOME + File.separator;
	}
	private static String getChromosomeDatDir(File dataDir) {
		return new File(dataDir, DIR_NAME_CHROMOSOME).getAbsolutePath();
	}

	//---------------------------------------------

	/**
	 * exist "contig" file in data directory
	 * 
	 * @param orgCode not be null
	 * @return true if "{orgCode}.dat" file in data dir
	 */
	private static boolean isContigFile(String orgCode) {
		return new File(getContigFilePath(orgCode)).exists();
	}

	/**
	 * <pre>
	 * (data dir)/contig/{orgCode}.dat
	 * </pre>
	 * 
	 * @param orgCode not be null
	 * @return String global contig file path
	 */
	public static String getContigFilePath(String orgCode) {
		// Always the global contig directory, resolved to an absolute path. This overload takes no
		// project or domClust into account.
		return new File(getGlobalContigDatDir(), orgCode + DATA_EXTENSION).getAbsolutePath();
	}
	public static String getContigFilePath(File dataDir, String orgCode) {
		return new File(getContigDatDir(dataDir), orgCode + DATA_EXTENSION).getAbsolutePath();
	}
	private static String getContigDatDir(File dataDir) {
		return new File(dataDir, DIR_NAME_CONTIG).getAbsolutePath();
	}

	/**
	 * @return String (data path)/contig/
	 */
	public static String getGlobalContigDatDir() {
		return AccessServer.getDataDir() + DIR_NAME_CONTIG + File.separator;
	}
	/**
	 * <pre>
	 * {project_dir}/data/{server_name}/contig/
	 * </pre>
	 * @param project
	 * @return contig dir
	 */
	public static String getProjectContigDirpath(Project project) {
		return getProjectDataDirpath(project) + DIR_NAME_CONTIG + File.separator;
	}
	/**
	 * <pre>
	 * {project_dir}/data/{server_name}/contig/{org_code}.dat
	 * </pre>
	 * @param project
	 * @param orgCode
	 * @return contig data file path
	 */
	public static String getProjectContigFilepath(Project project, String orgCode) {
		return getProjectContigDirpath(project) + orgCode + DATA_EXTENSION;
	}

	//---------------------------------------------

	/**
	 * exist "mapping" file in data directory
	 * 
	 * @param orgCode not be null
	 * @return true if "{orgCode}.dat" file in data dir
	 */
	private static boolean isMappingFile(String orgCode) {
		return new File(getGlobalMappingFilePath(orgCode)).exists();
	}

	/**
	 * <pre>
	 * (data dir)/mapping/{orgCode}.dat
	 * </pre>
	 * 
	 * @param orgCode not be null
	 * @return String global mapping file path
	 */
	public static String getGlobalMappingFilePath(String orgCode) {
		return new File(getGlobalMappingDirPath(), orgCode + DATA_EXTENSION).getAbsolutePath();
	}

	/**
	 * @return String (data path)/mapping/
	 */
	private static String getGlobalMappingDirPath() {
		return AccessServer.getDataDir() + DIR_NAME_MAPPING + File.separator;
	}
	public static String getMappingFilePath(File dataDir, String orgCode) {
		return new File(getMappingDatDir(dataDir), orgCode + DATA_EXTENSION).getAbsolutePath();
	}
	private static String getMappingDatDir(File dataDir) {
		return new File(dataDir, DIR_NAME_MAPPING).getAbsolutePath();
	}
	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\mapping\
	 * </pre>
	 * 
	 * @return
	 */
	public static String getProjectMappingDatDir() {
		return getProjectDataDirPath() + DIR_NAME_MAPPING + File.separator;
	}
	/**
	 * <pre>
	 * D:\Project\Cluster\clust5\data\server-1\mapping\map_conf
	 * </pre>
	 * 
	 * @return String
	 */
	public static String getMapConfFilepath() {
		// map_conf sits in the mapping directory of the selected project, not in the global data
		// directory.
		return getProjectMappingDatDir() + "map_conf";
	}
	/**
	 * <pre>
	 * {project_dir}/data/{server_name}/mapping/
	 * </pre>
	 * @param project
	 * @return mapping dir
	 */
	public static String getProjectMappingDirpath(Project project) {
		return getProjectDataDirpath(project) + DIR_NAME_MAPPING + File.separator;
	}
	/**
	 * <pre>
	 * {project_dir}/data/{server_name}/mapping/{org_code}.dat
	 * </pre>
	 * @param project
	 * @param orgCode
	 * @return mapping data file path
	 */
	public static String getProjectMappingFilepath(Project project, String orgCode) {
		return getProjectMappingDirpath(project) + orgCode + DATA_EXTENSION;
	}

	//---------------------------------------------
	
	/**
	 * @return data dir地下の"genome.dat"パス
	 */
	public static String getGenomeDat() {
		return AccessServer.getDataDir() + "genome.dat";
	}

	/**
	 * @return data dir地下の"genome_param.dat"パス
	 */
	public static String getGenomeParamDat() {
		return AccessServer.getDataDir() + "genome_param.dat";
	}

	/**
	 * @return data dir地下の"taxonomy.dat"パス
	 */
	public static String getTaxonomyDat() {
		return AccessServer.getDataDir() + "taxonomy.dat";
	}
	public static String getTaxonomyDat_DomClust(String clusterInfoDirpath) {
		// The parameter is passed on as a domClust id, so the result is
		// {project}/{id}/taxonomy.dat for the selected project.
		return getClusterInfoDirpath(clusterInfoDirpath) + "taxonomy.dat";
	}

	/**
	 * @return "taxonomy.dat"ファイル存在するか
	 */
	public static boolean isExistTaxonomyDat() {
		return new File(getTaxonomyDat()).isFile();
	}

	/**
	 * @param funccatPrefix not be null
	 * @return funccat定義ファイルのパス
	 */
	public static String getFunctionCategoryFilepath(String funccatPrefix) {
		// The file name comes from FunctionCategoryExporter, so this path and the exported file
		// name stay in step.
		return AccessServer.getDataDir() + FunctionCategoryExporter.getFilename(funccatPrefix);
	}

	/**
	 * @param funccatPrefix not be null
	 * @return System global funccat def data file name
	 */
	public static String getFuncCatDatOnBase(String funccatPrefix) {
		// Same file name as getFunctionCategoryFilepath, but placed under Const.BASE_DATA_DIR
		// instead of the server data directory.
		return Const.BASE_DATA_DIR + FunctionCategoryExporter.getFilename(funccatPrefix);
	}

	//---------------------------------------------

	public static String getProjectGeneUrlFilepath() {
		Project project = ProjectAccesser.getSelectedProject();
		return getProjectGeneUrlFilepath(project);
	}
	/**
	 * プロジェクトのgene urlファイルのパスを返す。
	 * 
	 * @param proj not be null
	 * @return プロジェクトのgene urlファイルパス
	 */
	public static String getProjectGeneUrlFilepath(Project proj) {
		return proj.getDirectoryPath() + File.separator + "gene_url";
	}
	/**
	 * @return String
	 */
	public static String getUserDefDataGeneInfoDirpath() {
		return Const.USER_GENE_ATTR_DIR;
	}
	/**
	 * @param orgCode not be null
	 * @return String
	 */
	public static String getUserDefDataGeneInfoFilepath(String orgCode) {
		return getUserDefDataGeneInfoDirpath() + orgCode + DATA_EXTENSION;
	}
	public static String getUserDefProjectGeneInfoDirpath() {
		Project project = ProjectAccesser.getSelectedProject();
		return getUserDefProjectGeneInfoDirpath(project);
	}
	/**
	 * {project_dir}/gene_attr/
	 * @param project
	 * @return dir path
	 */
	public static String getUserDefProjectGeneInfoDirpath(Project project) {
		return project.getDirectoryPath() + File.separator + "gene_attr" + File.separator;
	}

	public static String getUserDefProjectGeneInfoFilepath(String orgCode) {
		Project project = ProjectAccesser.getSelectedProject();
		return getUserDefProjectGeneInfoFilepath(project, orgCode);
	}
	public static String getUserDefProjectGeneInfoFilepath(Project project, String orgCode) {
		return getUserDefProjectGeneInfoDirpath(project) + orgCode + DATA_EXTENSION;
	}

	//---------------------------------------------
	
	/**
	 * @return String
	 */
	public static String getGeneSetConfFilepath() {
		return Const.USER_CONF_DIR + "gene_set";
	}
	/**
	 * gene_set dir path
	 * @return String
	 */
	public static String getGlobalGeneSetDirpath() {
		return Const.USER_GENE_SET_DIR;
	}
	/**
	 * gene_set path
	 * @return String
	 */
	public static String getGlobalGeneSetFilepath(String geneSetId) {
		return getGlobalGeneSetDirpath() + geneSetId + ".dat";
	}
	/**
	 * gene_set dir path
	 * @return String
	 */
	public static String getProjectGeneSetDirpath() {
		Project project = ProjectAccesser.getSelectedProject();
		return getProjectGeneSetDirpath(project);
	}
	/**
	 * gene_set dir path
	 * @return String
	 */
	public static String getProjectGeneSetDirpath(Project project) {
		return project.getDirectoryPath() + File.separator + "gene_set" + File.separator;
	}
	/**
	 * gene_set path
	 * @return String
	 */
	public static String getProjectGeneSetFilepath(String geneSetId) {
		Project project = ProjectAccesser.getSelectedProject();
		return getProjectGeneSetFilepath(project, geneSetId);
	}
	/**
	 * gene_set path
	 * @return String
	 */
	public static String getProjectGeneSetFilepath(Project project, String geneSetId) {
		return getProjectGeneSetDirpath(project) + geneSetId + DATA_EXTENSION;
	}

	public static String getDomClustDirpath(Project project, String domClustId) {
		return project.getDirectoryPath() + File.separator + domClustId + File.separator;
	}

	public static String getClusterInfoDirpath(String domClustId) {
		Project project = ProjectAccesser.getSelectedProject();
		return getDomClustDirpath(project, domClustId);
	}
	/**
	 * 
	 * @param domClustId 
	 * @param clusterInfoType 
	 * @return domclust_info_list / homclust_info_list / clust_info_list / subclust_info_list
	 */
	public static String getClusterInfoFilepath(String domClustId, int clusterInfoType) {
		return getClusterInfoDirpath(domClustId) + getClusterInfoFilename(clusterInfoType);
	}
	public static String getClusterInfoFilepath(Project project, String domClustId, int clusterInfoType) {
		return getDomClustDirpath(project, domClustId) + getClusterInfoFilename(clusterInfoType);
	}
	/**
	 * The type tests run in order from most general to most specific. Any type that matches none
	 * of the first three falls through to "subclust_info_list".
	 */
	private static String getClusterInfoFilename(int clusterInfoType) {
		String fileName;
		if (ClusterInfoType.isAll(clusterInfoType)) {
			fileName = "domclust_info_list";
		}
		else if (ClusterInfoType.isHomCluster(clusterInfoType)) {
			fileName = "homclust_info_list";
		}
		else if (ClusterInfoType.isCluster(clusterInfoType)) {
			fileName = "clust_info_list";
		}
		else {
			fileName = "subclust_info_list";
		}
		return fileName;
	}

	//---------------------------------------------
	
	public static String getClusterSetConfFilepath() {
		return Const.USER_CONF_DIR + "cluster_set";
	}

	/**
	 * "cluster_set" directory path
	 */
	public static String getClusterSetDirpath(Project project, String domClustId) {
		return getDomClustDirpath(project, domClustId) + "cluster_set" + File.separator;
	}

	/**
	 * "cluster_set" directory path
	 */
	public static String getClusterSetDirpath(String domClustId) {
		return getClusterInfoDirpath(domClustId) + "cluster_set" + File.separator;
	}
	
	public static String getClusterSetFilepath(Project project, String domClustId, String clusterSetId) {
		return getClusterSetDirpath(project, domClustId) + clusterSetId + DATA_EXTENSION;
	}
	
	public static String getPatternFilepath(Project project, String domClustId) {
		return getDomClustDirpath(project, domClustId) + "pattern";
	}
	public static String getOrganismSetFilepath(Project project, String domClustId) {
		return getDomClustDirpath(project, domClustId) + "organism_set";
	}
	public static String getMergeClusterFilepath(Project project, String domClustId) {
		return getDomClustDirpath(project, domClustId) + "merge_cluster";
	}
	public static String getSplitClusterFilepath(Project project, String domClustId) {
		return getDomClustDirpath(project, domClustId) + "split_cluster";
	}
	//---------------------------------------------
	/**
	 * @return taxmap directory path
	 */
	public static String getTaxMapDirpath(Project project, String domClustId) {
		return project.getDirectoryPath() + File.separator + domClustId + File.separator + "taxmap" + File.separator;
	}
	/** 系統図matrix定義ファイルパス 
	 * @return taxmapパス
	 */
	public static String getTaxMapConfFilepath(Project project, String domClustId) {
		return getTaxMapDirpath(project, domClustId) + "taxmap";
	}
	/** 系統図matrix保存ファイル
	 * @param matrixSettingFileName
	 * @return (taxmap dir) + matrixSettingFileName + ".dat"
	 */
	public static String getTaxMapFilepath(Project project, String domClustId, String matrixSettingFileName) {
		return getTaxMapDirpath(project, domClustId) + matrixSettingFileName + ".dat";
	}
	//-----------------------------------------------
	
	/**
	 * <pre>
	 * "{project_dir}/core_genome_conf"
	 * </pre>
	 * @param project
	 * @return core genome conf filepath
	 */
	public static String getCoreGenomeConfFilepath(Project project) {
		return project.getDirectoryPath() + File.separator + "core_genome_conf";
	}
	
	/**
	 * <pre>
	 * "{project_dir}/{coreGenomeInfoId}.coaln"
	 * </pre>
	 * @param project
	 * @param coreGenomeInfoId not be null
	 * @return core genome info filepath
	 */
	public static String getCoreGenomeFilepath(Project project, String coreGenomeInfoId) {
		// The ".coaln" extension is appended only when it is missing, so "abc" and "abc.coaln"
		// resolve to the same file. A null id throws NullPointerException.
		if (!coreGenomeInfoId.endsWith(".coaln"))
			coreGenomeInfoId = coreGenomeInfoId + ".coaln";
		
		return project.getDirectoryPath() + File.separator + coreGenomeInfoId;
	}
	
	//---------------------------------------------
	
	/**
	 * @return Set(&lt;String&gt; OrganismCode)
	 * @see #getDataExistOrganismCodeSet(String)
	 */
	public static Set getDataExistOrganismCodeSet() {
		// Union of the organism codes found in the global gene and chromosome directories. A code
		// with only one of the two files is still included.
		Set result_set = new HashSet();
		result_set.addAll(getDataExistOrganismCodeSet(DataManager.getGlobalGeneDatDir()));
		result_set.addAll(getDataExistOrganismCodeSet(DataManager.getGlobalChromosomeDatDir()));
		
		return result_set;
	}
	/**
	 * 与えられたdirectoryにあるdat拡張子の付くファイルを対象として、オーガニズムコードのSetを作り返す
	 * 
	 * @param dir_path not be null
	 * @return Set(&lt;String&gt; OrganismCode)
	 */
	private static Set getDataExistOrganismCodeSet(String dir_path) {
		Set resutl_set = new HashSet();
		
		FilenameFilter filter = new DataFilenameFilter();
		File data_dir = new File(dir_path);
		File[] data_array = data_dir.listFiles(filter);
		// listFiles returns null when the directory is missing or cannot be read, and that is
		// treated as "no organisms".
		if (data_array == null || data_array.length == 0) return resutl_set;
		
		for (int i=0; i<data_array.length; i++) {
			File dataFile = data_array[i];
			// Strips the extension. For example, "eco.dat" (7 characters) minus ".dat" (4) leaves
			// "eco".
			resutl_set.add(dataFile.getName().substring(0, dataFile.getName().length() - DATA_EXTENSION.length()));
		}
		
		return resutl_set;
	}
	/**
	 * 拡張子(ex, .dat)が一致しなければ無視
	 */
	private static class DataFilenameFilter implements FilenameFilter {
		public DataFilenameFilter() {super();}
		public boolean accept(File dir, String name) {
			// Case-sensitive, so a file named "X.DAT" is skipped.
			return name.endsWith(DATA_EXTENSION);
		}
	}

	//---------------------------------------------

	/**
	 * dataディレクトリを含むディレクトリを生成する。
	 * 
	 * @return 生成に成功したらtrue
	 * @see #isExistDataDir()
	 */
	public static boolean createDataDirectory() {
		boolean result = false;
		
		// The results are OR-ed together, so true means at least one directory was created, not
		// that all of them were. Every call is still made, because |= does not short-circuit.
		result |= FileUtil.createDirectory(AccessServer.getDataDir());
		result |= FileUtil.createDirectory(DataManager.getGlobalChromosomeDatDir());
		result |= FileUtil.createDirectory(DataManager.getGlobalGeneDatDir());
		result |= FileUtil.createDirectory(DataManager.getGlobalContigDatDir());
		// The mapping directory sits in the global data directory, like the others, so no
		// project needs to be selected when this runs.
		result |= FileUtil.createDirectory(DataManager.getGlobalMappingDirPath());

		return result;
	}
}
