/*
 * Loads a DomClust file in the background. execute copies the file into the project directory,
 * calls helper.changeAccessServer, fetches gene data for the file's organisms, imports the copy
 * with the importer chosen by fileType, and builds a cluster table. done passes the table to the
 * mediator or shows an error. A saved ApplicationPropertyConf set before execute replaces the
 * project's current settings and is used to build the table; otherwise default settings are made
 * from the imported ids.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;

/**
 * DomClustファイル（リスト形式またはタブ区切り形式）を読み込んで新しいクラスタ表を作り，
 * メディエータに渡す処理です。
 */
public class FileLoader extends AbstractThreadProcess {
	private static final ApplicationLogger logger = new ApplicationLogger(FileLoader.class);

	/** タブ区切り形式のファイルをあらわす種別 */
	public static final String TYPE_TABLE = "table";
	/** リスト形式のファイルをあらわす種別 */
	public static final String TYPE_DCLST = "dclst";

	private Component parent;
	private MediatorImpl mediator;
	private String filepath;
	private String fileType;
	private ClusterTblCreater creater;
	/** 開く表示設定（null の場合はデフォルト） */
	private ApplicationPropertyConf conf;

	private FileLoader(Component parent, MediatorImpl mediator, String filepath, String fileType) {
		this.parent = parent;
		this.mediator = mediator;
		this.filepath = filepath;
		this.fileType = fileType;
	}

	/**
	 * @param fileType "table"（.clusttab）または "dclst"（.dclst/.cluster）
	 */
	public static FileLoader createDomClustImporter(Component parent, MediatorImpl mediator,
			String filepath, String fileType) {
		// fileType is compared only with TYPE_TABLE; any other value selects DomClustListImporter.
		return new FileLoader(parent, mediator, filepath, fileType);
	}

	/**
	 * 保存した表示設定で開く場合に設定します。
	 */
	public void setApplicationPropertyConf(ApplicationPropertyConf conf) {
		this.conf = conf;
	}

	/**
	 * ファイルをプロジェクトのディレクトリにコピーし，生物種の遺伝子ファイルを取得してから，
	 * 読み込んでクラスタ表を作ります。
	 */
	public void execute(ProgressImpl progress) {
		try {
			DomClustFileOpenHelper helper = new DomClustFileOpenHelper(parent, mediator, filepath);
			// A refused copy cancels the process, so done shows no message.
			if (!helper.copyDomClustFileToProjectDir()) {
				setCancel(true);
				return;
			}
			helper.changeAccessServer();
			// the gene files of the table's organisms that are not here yet, before the table is built
			mediator.updateDataForDomClustOpen(helper.getOrganismCodeSet());
			// Everything below reads this path of the copy, not the path the user chose.
			String loadFilepath = DomClustFileOpenHelper.getNewDomClustFilepath(filepath);

			AbstractDomClustImporter importer = TYPE_TABLE.equals(fileType)
					? (AbstractDomClustImporter) new DomClustImporter(loadFilepath)
					: new DomClustListImporter(loadFilepath);
			importer.setProgressImpl(progress);
			importer.execute();
			// A cancel during the import stops before the project settings are replaced and before
			// the table is built.
			if (progress.isCanceled()) {
				setCancel(true);
				return;
			}

			if (conf != null) { // the saved settings become the live ones the table is built from
				ApplicationPropertyFacade.replaceConf(ProjectAccesser.getSelectedProject(), conf);
			}
			creater = createClusterTblCreater(loadFilepath, importer, conf);
			creater.execute(progress);
			// Errors from building the table are copied over so that done shows them.
			if (creater.isError()) {
				setError(true);
				setErrorMessages(creater.getErrorMessages());
			}
		} catch (Exception e) {
			String message = "Fail to read cluster file. " + filepath;
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	/**
	 * 読み込んだ結果から ClusterTblCreater を作ります。
	 */
	static ClusterTblCreater createClusterTblCreater(String filepath, AbstractDomClustImporter importer) {
		// Entry for callers with no saved settings; null makes the overload below create default
		// settings.
		return createClusterTblCreater(filepath, importer, null);
	}

	private static ClusterTblCreater createClusterTblCreater(String filepath, AbstractDomClustImporter importer,
			ApplicationPropertyConf conf) {
		if (conf == null) {
			// Default settings are made from the import's DomClust id and cluster view id.
			conf = ApplicationPropertyConf.createDefaultConf(
					importer.getDomClustId(), importer.getClusterViewId());
		}
		return new ClusterTblCreater(filepath, importer.getDomClustId(),
				importer.getClusterViewId(), importer.getIngroupOrganismCodeList(),
				importer.getOutgroupOrganismCodeList(), importer.getClusterList(),
				importer.getServerUrl(), importer.isExistHomCluster(),
				importer.getDomClustConditionString(), conf);
	}

	public void done() {
		if (isCancel()) {
			return;
		}
		// Also fails when no table exists even though no error was set, for example when creater
		// was never assigned; the generic message is used when no messages were recorded.
		if (isError() || creater == null || creater.getClusterTbl() == null) {
			MessageManager.showErrorMessage(parent, getErrorMessages() != null
					? getErrorMessages() : new String[] { "Fail to read cluster file." });
			return;
		}
		mediator.updateForLoadDomClust(creater.getClusterTbl());
	}
}
