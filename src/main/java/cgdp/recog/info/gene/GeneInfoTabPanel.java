/*
 * Shows gene property titles in a table and lets the user delete, edit, download or upload them.
 * The list holds the local titles from GeneInfoFacade, plus the server titles when the selected
 * project is a server project. Server deletions, downloads and uploads run as executers inside a
 * ProgressDialog and then refresh the table through updateValue using the stored cluster. Local
 * deletions and edits are only recorded in the inherited new, edit and delete sets until
 * updateParameters applies them through GeneInfoEditExecuter. Button states are recomputed on
 * every selection change, and a double click acts as pressing Edit.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTabPanel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoEditDialog;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.InfoTitleTableCellRenderer;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 遺伝子情報機能用のGUIを提供するクラスです。
 */
public class GeneInfoTabPanel extends AbstractInfoTabPanel implements MouseListener{
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoTabPanel.class);
	/**
	 * Passed on to every ProgressDialog and to the edit executer.
	 */
	private MediatorImpl mediator;

	// タイトルの一覧表
	private JTable infoTable;
	
	// 現在フォーカスされているクラスター
	private ClusterTbl clusterTbl;
	
	/**
	 * コンストラクタです。
	 * @param mediator
	 */	
	public GeneInfoTabPanel(Dialog parent,MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator; 
		createComponents();
	}
	/**
	 * GUI要素を生成します。
	 */	
	private void createComponents() {
		infoTable = new JTable(new GeneInfoTitleTableModel());
		// Registered for the double click that triggers Edit.
		infoTable.addMouseListener(this);
		
		TableColumnModel columnModel = infoTable.getColumnModel();
		for(int i=0;i<infoTable.getColumnCount();i++){
			columnModel.getColumn(i).setCellRenderer(
					new InfoTitleTableCellRenderer());
		}
		// Column index 2 of GeneInfoTitleTableModel is fixed at 50 pixels.
		TableColumn column = columnModel.getColumn(2);
		column.setMaxWidth(50);
		column.setMinWidth(50);
	
		
		// Each selection change recomputes which buttons are enabled.
		infoTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent e) {
						setEnabledButton();
					}
				}
		);
		
		JScrollPane graphScrollPane = new JScrollPane(infoTable
				, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
				, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// add() is left empty, so its button is hidden.
		setShowAddButton(false);
		
		setLayout(new GridBagLayout());
		add(graphScrollPane 
				, new GridBagConstraints(0
						, 0, 1, 1, 1.0, 1.0
						, GridBagConstraints.CENTER
						, GridBagConstraints.BOTH
						, new Insets(0, 0, 0, 0), 0, 0));
		add(getControlButtonPanel(),
				new GridBagConstraints(0,
						1, 1, 1, 1.0, 0.0
						, GridBagConstraints.CENTER
						, GridBagConstraints.NONE
						, new Insets(5, 5, 5, 5), 0, 0));
		// Nothing is selected yet, so getSelectedRow gives -1 and every button starts disabled.
		setEnabledButton();
	}
	/**
	 * 遺伝子タイトルの一覧表の内容を更新します。
	 * 
	 * @param selectedClusterTbl 選択されたクラスター
	 */	
	public void updateValue(ClusterTbl selectedClusterTbl) {
		// 選択されたクラスターを保存
		clusterTbl = selectedClusterTbl;
		
		// 遺伝子情報タイトル一覧表のデータを更新
		List titleList = getGeneInfoTitleList();
		// The cluster is only stored here for the refresh callbacks; the title list does not
		// depend on it.
		getGeneInfoTitleTableModel().setGeneInfoTitleList(titleList);
	}
	/**
	 * 遺伝子情報のタイトルの一覧を取得します。
	 * 
	 * @return 遺伝子情報タイトルオブジェクトのリスト
	 */		
	private List getGeneInfoTitleList(){
		// ローカルファイルから一覧を取得
		List infoTitleList = GeneInfoFacade.getGeneInfoTitleList();

		// プロジェクトを取得
		Project project = ProjectAccesser.getSelectedProject();
		// サーバータイプのプロジェクトの場合サーバー上の
		// 遺伝子情報タイトルも追加
		if(project.isServer()){
			// If the server request fails, the error is shown and the local titles are still
			// returned, so the table never comes up empty because of the server.
			try {
				// ファイル名を指定しない場合全てのタイトルを取得
				infoTitleList.addAll(
						GeneInfoFacade.downloadGeneInfoTitleList(null,project));
			} catch (Exception e) {
				String message = "Fail to load gene property from server.";
				logger.warn(message,e);
				MessageManager.showErrorMessage(parent,message);
			}
		}
		return infoTitleList;
	}

	/**
	 * Download, edit and upload follow the lead selected row, while delete looks at every selected
	 * row through enableDelete.
	 */
	protected void setEnabledButton(int selectedRow){
		super.setEnabledButton(selectedRow);

		// 一つも選択されていない場合は全てのボタンを無効に
		if(selectedRow == -1){
			downloadButton.setEnabled(false);
			deleteButton.setEnabled(false);
			editButton.setEnabled(false);
			uploadButton.setEnabled(false);
		}else{
			// 削除可能かチェック
			deleteButton.setEnabled(enableDelete());
			
			AbstractInfoTitle infoTitle = 
				getGeneInfoTitleTableModel().getInfoTitle(selectedRow);
			
			// サーバー上の項目はアップロード不可
			if(LocationType.isNameServer(infoTitle.getLocationName())){
				downloadButton.setEnabled(true);
				editButton.setEnabled(true);
				uploadButton.setEnabled(false);
			}else{
				downloadButton.setEnabled(false);
				editButton.setEnabled(true);
				// Local titles can be uploaded only if they are editable.
				uploadButton.setEnabled(infoTitle.isEditable());
			}
		}
	}
	/**
	 * 選択されている項目の遺伝子情報項目名リストを取得します。
	 */	
	private List getSelectedGeneInfoTitleList(){
		List infoTitleList = new ArrayList();
		// 選択された行を取得
		int[] selectedRows = infoTable.getSelectedRows();
		if(selectedRows == null || selectedRows.length==0)
			return infoTitleList;
		GeneInfoTitleTableModel model = getGeneInfoTitleTableModel();
		for(int i=0;i<selectedRows.length;i++){
			// 該当する項目の値を取得
			infoTitleList.add(model.getInfoTitle(selectedRows[i]));
		}
		return infoTitleList;
	}

	private List getSelectedServerGeneInfoTitleList(){
		// Keeps only the selected titles that are stored on the server.
		return InfoUtil.getServerInfoTitleList(getSelectedGeneInfoTitleList());
	}

	private GeneInfoTitleTableModel getGeneInfoTitleTableModel(){
		return (GeneInfoTitleTableModel)infoTable.getModel();
	}

	private void setEnabledButton(){
		setEnabledButton(infoTable.getSelectedRow());
	}

	protected void add(){
			
	}

	/**
	 * Deletion needs a selection made up entirely of server titles or entirely of local titles;
	 * for example, 3 selected rows of which 1 is on the server gives 1 ≠ 3, which is a mix, so
	 * false.
	 */
	private boolean enableDelete(){
		List infoTitleList = getSelectedGeneInfoTitleList();
		if(CollectionUtil.isNull(infoTitleList))
			return false;
		List serverInfoTitleList = InfoUtil.getServerInfoTitleList(infoTitleList);
		if(!CollectionUtil.isNull(serverInfoTitleList)
				&& serverInfoTitleList.size() != infoTitleList.size()){
			return false;
		}
		return true;
	}

	protected void delete(){
		if(!enableDelete())
			return;
		List selectedInfoTitleList = getSelectedGeneInfoTitleList();
		List selectedServerInfoTitleList = 
			InfoUtil.getServerInfoTitleList(selectedInfoTitleList);
		List selectedLocalInfoTitleList = 
			InfoUtil.getLocalInfoTitleList(selectedInfoTitleList);
		
		
		
		// enableDelete has ruled out a mixed selection, so the choice is between the server branch
		// and the local branch.
		if(selectedInfoTitleList.size() == selectedServerInfoTitleList.size()){
			String[] message = new String[] {
					"Delete the following properties from server?"
					,InfoUtil.createInfoTitleNameString(selectedServerInfoTitleList)
				};
			
			if(!MessageManager.showConfirmMessage(this,message)){
				return;
			}
			GeneInfoDeleteRequestExecuter executer = 
				new GeneInfoDeleteRequestExecuter(this,selectedServerInfoTitleList);
			// After the server deletion finishes, the table is reloaded so the deleted titles
			// disappear.
			executer.setAfterRunnable(
					new InfoDeleteRequestExecuter.InfoDeleteAfterRunnable() {
						public void run() {
							updateValue(clusterTbl);
						}
					});
			
			new ProgressDialog((Dialog)parent
					,mediator   		// 画面用メディエータ
					,1			// ゴール位置未確定フラグ
					,"Delete gene property..."						// 画面タイトル
					,false						// キャンセルフラグ
					,executer											// 処理
				);
		}else if(selectedInfoTitleList.size()==selectedLocalInfoTitleList.size()){
			// Names are joined with commas for the confirmation message, as in "A,B".
			int[] rows = infoTable.getSelectedRows();
			StringBuffer infoTitles = new StringBuffer();
			GeneInfoTitleTableModel model = getGeneInfoTitleTableModel();
			for(int i=0;i<rows.length;i++){
				infoTitles.append(model.getInfoTitle(rows[i]).getName());
				if(i != rows.length - 1)
					infoTitles.append(",");
			}
			String[] message = new String[] {
					"Delete the following gene propeties?"
					,infoTitles.toString()
				};
			if(!MessageManager.showConfirmMessage(this,message)){
				return;
			}
			// Local deletions are only recorded here; the files are changed later, when
			// updateParameters runs.
			for(int i=0;i<rows.length;i++){
				this.addDeleteInfoTitle(model.getInfoTitle(rows[i]));	
			}
			// Rows are removed only after every title has been read through the row indexes,
			// because removing them shifts the indexes.
			model.remove(rows);
			
		}
	}

	protected void edit(){
		// Edits only the lead selected row, using the shared edit dialog and passing the full
		// title list with this panel.
		int row = infoTable.getSelectedRow();
		if(row == -1)
			return;
		
		GeneInfoTitleTableModel model = getGeneInfoTitleTableModel();
		AbstractInfoTitle infoTitle = model.getInfoTitle(row);
		List infoTitleList = model.getGeneInfoTitleList();
		InfoEditDialog dialog = InfoListDialog.getInfoEditDialog();
		dialog.updateValue(infoTitle,infoTitleList,this);
		dialog.setVisible(true);
	}
	/**
	 * 選択されたサーバー上の項目をダウンロードします。
	 * 
	 */	
	protected void download(){
		List infoTitleList = getSelectedServerGeneInfoTitleList();

		GeneDownloadDialog locationDialog = new GeneDownloadDialog((Dialog)parent);
		Project project = ProjectAccesser.getSelectedProject();
		List infoTitleNameList = InfoUtil.getInfoTitleNameList(infoTitleList);
		locationDialog.updateValue(project.getProjectName(),infoTitleNameList);
		locationDialog.setVisible(true);
		if(locationDialog.isCanceled()){
			return;
		}
		
		String location = locationDialog.getLocationString(); 
		List downloadInfoTitleList = new ArrayList();
		for(int i=0;i<infoTitleList.size();i++){
			GeneInfoTitle infoTitle = ((GeneInfoTitle)infoTitleList.get(i));
			// A clone is changed so that the title shown for the server is left as it is; the copy
			// becomes editable at the chosen location.
			GeneInfoTitle downloadInfoTitle = (GeneInfoTitle)infoTitle.clone();
			downloadInfoTitle.setLocationName(location);
			downloadInfoTitle.setEditable(true);

			Set codeSet = downloadInfoTitle.getOrganismCodeSet();
			// Organism codes are narrowed to those of the project; for example, codes {a,b,c} with
			// project codes {b,c,d} leave {b,c}.
			codeSet.retainAll(project.getOrganismCodeList());
			downloadInfoTitle.setOrganismCodeSet(codeSet);
			
			downloadInfoTitleList.add(downloadInfoTitle);
		}

		
		// The prepared titles are checked against the local title list before anything is
		// downloaded.
		if(!GeneInfoFacade.validateInfoTitle(
				this,
				downloadInfoTitleList,
				GeneInfoFacade.getGeneInfoTitleList()))
			return;

		Set organismCodeSet = new HashSet(project.getOrganismCodeList());
		GeneInfoDownloadExecuter executer = 
			new GeneInfoDownloadExecuter(
					this,
					downloadInfoTitleList,
					organismCodeSet,
					project);
		executer.setLocation(location);
		executer.setAfterRunnable(new Runnable() {
			public void run() {
				updateValue(clusterTbl);
			}
		});
		new ProgressDialog((Dialog)parent,
				mediator, 1, "Download gene property...", false, executer);
	}
	/**
	 * タイトルリスト表示をアップロードします。
	 */	
	protected void upload(){
		// An empty selection does nothing; otherwise the user confirms in the upload dialog before
		// the upload executer runs.
		List infoTitleList = getSelectedGeneInfoTitleList();
		if(CollectionUtil.isNull(infoTitleList)){
			return;
		}
		List infoTitleNameList = InfoUtil.getInfoTitleNameList(infoTitleList);

		UploadDialog uploadDialog = UploadDialog.createInstance(parent);
		uploadDialog.updateValue("gene property",infoTitleNameList);
		uploadDialog.setVisible(true);
		if(uploadDialog.isCanceled()){
			return;
		}
		GeneInfoUploadExecuter executer = 
			new GeneInfoUploadExecuter(
					parent,
					infoTitleList);
		executer.setAfterRunnable(new Runnable() {
			public void run() {
				updateValue(clusterTbl);
			}
		});
		new ProgressDialog((Dialog)parent,
				mediator, 1, "Upload gene property...", false, executer);
	}

	public boolean check(){
		return true;
	}

	protected void updateParameters(){
		// Nothing runs when no title was added, edited or deleted.
		if(CollectionUtil.isNull(newInfoTitleSet) 
				&& CollectionUtil.isNull(editInfoTitleSet)
				&& CollectionUtil.isNull(deleteInfoTitleSet)){
			 return;
		}
		
		// Only local titles are handed to the edit executer, which runs on the calling thread with
		// a dummy progress component and then finishes with done().
		List infoTitleList = InfoUtil.getLocalInfoTitleList(getGeneInfoTitleTableModel().getGeneInfoTitleList());
		GeneInfoEditExecuter executer = 
			new GeneInfoEditExecuter(this,
					mediator,
					infoTitleList,
					newInfoTitleSet,
					editInfoTitleSet,
					deleteInfoTitleSet);
		executer.execute(new DummyProgressComponent());
		executer.done();
	}

	public void updateTable(AbstractInfoTitle infoTitle){
		// A title that is not in the model is ignored; otherwise only its row is repainted.
		int row = getGeneInfoTitleTableModel().indexOf(infoTitle);
		if(row == -1)
			return;
		getGeneInfoTitleTableModel().fireTableRowsUpdated(row,row);
	}
	/* (非 javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// Goes through the Edit button, so a double click has the same effect as pressing Edit,
		// including when that button is disabled.
		if(e.getClickCount() == 2)
			editButton.doClick();
	}
	/* (非 javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		// 何もしない
		
	}
	/* (非 javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		// 何もしない
	}
	/* (非 javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// 何もしない
	}
	/* (非 javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// 何もしない
	}
}
