/*
 * Recovers from a failure caused by the server's cluster table no longer existing. The DomClust
 * file is read for its parameters, its query string is taken out, and once the user confirms, the
 * mediator runs DomClust again with a condition built from that query. Any message given to
 * setErrorMessage before execute heads both the error and the confirm dialogs. isNoClusterTable
 * lets callers check a server error number before using this class.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * サーバにクラスタ表が無くなったために処理が失敗したとき，
 * DomClustファイルのクエリ（#QUERY 行）から同じ条件でDomClustを再実行するクラスです。
 */
public class DomClustReExecuter {
	/** サーバの「クラスタ表が存在しない」エラー番号 */
	private static final String ERROR_NO_CLUSTER_TABLE = "D0103";

	private Component parent;
	private MediatorImpl mediator;
	private String domClustFilepath;
	private String errorMessage;

	public DomClustReExecuter(Component parent, MediatorImpl mediator, String domClustFilepath) {
		this.parent = parent;
		this.mediator = mediator;
		this.domClustFilepath = domClustFilepath;
	}

	/**
	 * エラー番号がサーバにクラスタ表が無いことをあらわすかを返します。
	 */
	public static boolean isNoClusterTable(String errorNo) {
		// Trims before comparing, so the number still matches with surrounding spaces; a null
		// number gives false instead of throwing.
		return errorNo != null && ERROR_NO_CLUSTER_TABLE.equals(errorNo.trim());
	}

	/**
	 * 元の処理の失敗メッセージを設定します。
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * 元の処理の失敗を知らせ，了承されればDomClustを再実行します。
	 */
	public void execute() throws IOException {
		AbstractDomClustImporter importer = AbstractDomClustImporter
				.createDomClustImporter(domClustFilepath);
		// Only the condition string is used below, so the importer is asked for the parameters
		// alone.
		importer.setParameterOnly(true);
		importer.execute();

		String query = importer.getDomClustConditionString();
		// With no query in the file the run cannot be rebuilt, so only the error is shown and
		// nothing is re-run.
		if (StringTool.isNull(query)) {
			MessageManager.showErrorMessage(parent, new String[] { StringTool.nvl(errorMessage),
					"The cluster table does not exist on the server." });
			return;
		}

		Object[] message = new Object[] { StringTool.nvl(errorMessage),
				"The cluster table does not exist on the server.",
				"Execute DomClust again?" };
		if (!MessageManager.showConfirmMessage(parent, message)) {
			return;
		}

		DomClustCondition condition = DomClustQuery.createDomClustCondition(query);
		// The new analysis takes the source file's name without its directory and with its
		// extension removed by FileUtil.removeExtension.
		condition.setDomClustName(FileUtil.removeExtension(new File(domClustFilepath).getName()));
		mediator.domClust(condition);
	}
}
