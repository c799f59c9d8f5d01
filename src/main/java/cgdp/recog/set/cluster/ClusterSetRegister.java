/*
 * Registers a cluster set as a process that reports progress. It creates the set directory, builds
 * the cluster list from a user file or from a list passed in, and in add mode appends it to the
 * list already registered. It then sorts the list, merges the set's conf into the registered confs
 * and writes them, writes the list file and marks the set normal. Which constructor is used fixes
 * the source through type.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clusterセット登録実行クラス<br>
 * 登録する、の画面から生成する。<br>
 */
public class ClusterSetRegister implements ProcessImpl {
	
	private static final ApplicationLogger logger = new ApplicationLogger(ClusterSetRegister.class);

	/**
	 * These values select the source read in getClusterList: a user file path or a supplied
	 * cluster list.
	 */
	private static final int LIST_FILE = 1;
	private static final int CLUSTER_LIST = 2;
	
	private Component parent;
	private ClusterTbl clusterTbl;
	/** クラスターセット */
	private ClusterSet clusterSet;

	private int type = LIST_FILE;

	/** リスト用のファイルパス */
	private String filepath;
	/** ユーザデータuserClusterList */
	private List clusterList;
	
	/**
	 * コンストラクタ
	 * 
	 * @param parent 親コンポーネント
	 * @param clusterSet クラスターセット
	 * @param filepath リストファイルパス
	 * @param clusterTbl クラスターデータ
	 */
	public ClusterSetRegister(Component parent, ClusterSet clusterSet, String filepath, ClusterTbl clusterTbl) {
		this.parent = parent;
		this.clusterSet = clusterSet;
		this.filepath = filepath;
		this.clusterTbl = clusterTbl;
		this.type = LIST_FILE;
	}
	
	/**
	 * コンストラクタ. ClusterList用
	 */
	public ClusterSetRegister(Component parent, ClusterSet clusterSet, List clusterList, ClusterTbl clusterTbl) {
		this.parent = parent;
		this.clusterSet = clusterSet;
		this.clusterList = clusterList;
		this.clusterTbl = clusterTbl;
		this.type = CLUSTER_LIST;
	}

	/**
	 * クラスター登録 処理。
	 * 
	 * <pre>
	 * リストファイルを読み込み、クラスターセットのリストを作成する。
	 * クラスターセットのリストと、クラスターセットコンフをデータ保管場所に printout する。
	 * </pre>
	 * 
	 * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progress) {
		
		progress.setTotal(100);
		try {
			// create directory
			ClusterSetFacade.createClusterSetDirectory(clusterSet.getLocation(), clusterTbl.getClusterId());
			progress.setCount(9);
			progress.increment();
			try {
				// リストを読み込み、クラスタリストを生成
				final List currentList = getClusterList();
				// In add mode the stored list is read first and the new clusters are appended, so
				// earlier entries are kept.
				if (clusterSet.isAddList()) {
					// add mode. 既に登録したListを読み込み追加したListを生成
					final List registeredList = ClusterSetFacade.getInstance().importElementList(clusterSet, true);
					clusterSet.setElementList(registeredList);
					clusterSet.addElementList(currentList);
				} else {
					clusterSet.setElementList(currentList);
				}
			} catch (IOException e) {
				MessageManager.showErrorMessage(parent, e.getMessage());
				return;
			}
			progress.setCount(49);
			progress.increment();
			
			// clusterId or subCluster順で ソート
			Collections.sort(clusterSet.getElementList(), new ClusterComparator(6));
			progress.setCount(69);
			progress.increment();
			
			// クラスターセットコンフ再構成
			exportClusterSetConf();
			progress.setCount(79);
			progress.increment();
			
			// リスト登録
			ClusterSetFacade.getInstance().exportListFile(clusterSet, clusterSet.getElementList());
			// Normal(Lock出ない)へ状態変更
			clusterSet.setNormal();
			progress.setCount(99);
			progress.increment();
		} catch (Exception e) {
			final String message = "Fail to register cluster set file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		} finally {
			// This runs on every path, so the progress reaches its final count even after an error
			// or an early return.
			progress.setCount(99);
			progress.increment();
		}
	}

	/**
	 * クラスターセットコンフ再構成。<br>
	 * 新しいクラスターセットのコンフと現在登録されたコンフをマージして書き出す。<br>
	 * 
	 * @throws Exception ファイル書き出しエラー
	 */
	private void exportClusterSetConf() throws Exception {
		// 登録されたクラスターセットコンフ取得
		final List currentSetList = ClusterSetFacade.getInstance().getElementSetList();
		// マージ
		clusterSet.margeElementSet(currentSetList);
		// コンフをファイル出力
		ClusterSetFacade.getInstance().exportConfFile(currentSetList);
	}

	/**
	 * リストを取得する。<br>
	 * リストから読み込む場合はそのリストを解析する。<br>
	 * ユーザデータの場合はセットされたユーザリストを使用する。<br>
	 * 
	 * @return クラスタリスト
	 */
	private List getClusterList() throws IOException {
		List list = new ArrayList();
		if (isListFile()) {
			// A file path is resolved against the ClusterTbl by the facade; a supplied list is
			// copied below instead of being used directly.
			list = ClusterSetFacade.getClusterListFromUserFile(filepath, clusterTbl);
		} else {
			list.addAll(clusterList);
		}
		return list;
	}

	public void done() {
	}

	private boolean isClusterList() {
		return type == CLUSTER_LIST;
	}
	
	private boolean isListFile() {
		return type == LIST_FILE;
	}
}
