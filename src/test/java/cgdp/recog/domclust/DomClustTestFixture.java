package cgdp.recog.domclust;

import cgdp.recog.bean.Const;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.info.InfoType;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectManager;
import cgdp.recog.startup.ApplicationInitializer;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Shared set-up of the DomClust tests: the user's RECOG folders (in the test's own user.home)
 * with the base conf and data files, the cluster property titles, a selected project, and loading of a DomClust file the way FileLoader does.
 */
public class DomClustTestFixture {

	/**
	 * Static, so within one JVM the folder copy and project set-up run once for all test classes.
	 */
	private static boolean initialized = false;

	private DomClustTestFixture() {
	}

	/**
	 * Prepares the environment once per JVM and resets the filter and colour facades.
	 */
	public static void setUp() throws Exception {
		if (!initialized) {
			new File(Const.USER_CONF_DIR).mkdirs();
			File[] baseConfs = new File(Const.BASE_CONF_DIR).listFiles();
			// listFiles returns null when BASE_CONF_DIR is missing or is not a folder. The loop
			// then copies nothing.
			for (int i = 0; baseConfs != null && i < baseConfs.length; i++) {
				// Only plain files are copied; subfolders are skipped.
				if (baseConfs[i].isFile()) {
					FileUtil.copy(baseConfs[i], new File(Const.USER_CONF_DIR, baseConfs[i].getName()), false);
				}
			}
			// Order matters: the default project is created before the selected project is loaded
			// and set.
			ProjectAccesser.createDefaultProject();
			ProjectManager.getInstance().setSelectProject(ProjectAccesser.loadSelectProject());

			// base genome, taxonomy and function category tables from ./data
			ApplicationInitializer.initDataDirectory();
			// initialized is set only after this succeeds, so a failure anywhere above makes the
			// next call redo the whole set-up.
			ClusterInfoFacade.exportTitleList(createSystemTitles());
			initialized = true;
		}
		assertNotNull(ProjectAccesser.getSelectedProject());
		// Recreated on every call, not only the first, so filter and colour state does not carry
		// over from one test to the next.
		FilterFacade.createInstance(null);
		ColorFacade.createInstance(null);
	}

	/**
	 * The system cluster property titles, as the conf file of the program holds them.
	 */
	private static List createSystemTitles() {
		List titles = new ArrayList();
		for (Iterator it = ClusterInfoTitle.getSystemClusterInfoTitleKeyList().iterator(); it.hasNext();) {
			String key = (String) it.next();
			// Keys are numeric by suffix, e.g. "HCScore" or "clusterid". Keys starting with
			// "domclust" or "combine" stay character even with such a suffix.
			boolean numeric = key.endsWith("id") || key.endsWith("Score") || key.endsWith("Dist")
					|| key.endsWith("Count") || key.endsWith("Coef") || key.endsWith("Order");
			if (key.startsWith("domclust") || key.startsWith("combine")) {
				numeric = false;
			}
			// The level comes from the prefix: "HC"/"hom" give HOM_CLUSTER, "SC"/"sub" give
			// SUB_CLUSTER, "domclust" gives ALL, and anything else gives CLUSTER.
			int infoType = key.startsWith("HC") || key.startsWith("hom") ? ClusterInfoType.HOM_CLUSTER
					: key.startsWith("SC") || key.startsWith("sub") ? ClusterInfoType.SUB_CLUSTER
					: key.startsWith("domclust") ? ClusterInfoType.ALL : ClusterInfoType.CLUSTER;
			titles.add(new ClusterInfoTitle(key, key, numeric ? InfoType.NUMERIC : InfoType.CHARACTOR, infoType));
		}
		return titles;
	}

	/**
	 * Copies a test resource into the selected project's folder.
	 */
	public static String copyToProject(String resourceName) throws Exception {
		Project project = ProjectAccesser.getSelectedProject();
		File dir = new File(project.getDirectoryPath());
		dir.mkdirs();
		File file = new File(dir, resourceName);
		// A name without a leading slash resolves against this class's package folder.
		InputStream in = DomClustTestFixture.class.getResourceAsStream(resourceName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the copy.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Removes what earlier loads of an analysis saved in the project (merges, splits, filters).
	 */
	public static void deleteAnalysisState(String domClustId) {
		// An analysis keeps its saved state in a folder named after its DomClust id, inside the
		// project folder.
		FileUtil.delete(new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), domClustId));
	}

	/**
	 * Reads a DomClust file and builds its cluster table as FileLoader does.
	 */
	public static ClusterTbl load(String filepath) throws Exception {
		AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(filepath);
		importer.execute();
		ClusterTblCreater creater = FileLoader.createClusterTblCreater(filepath, importer);
		creater.execute(new DummyProgressComponent());
		// The failure message is the first error message, or "null" when there are none.
		assertFalse(String.valueOf(creater.getErrorMessages() == null ? null : creater.getErrorMessages()[0]),
				creater.isError());
		return creater.getClusterTbl();
	}
}
