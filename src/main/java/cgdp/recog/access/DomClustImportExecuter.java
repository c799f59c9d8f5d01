/*
 * Loads a DomClust cluster file or tab file chosen in an open dialog. The access type, 1 by
 * default or the value given to the second constructor, both picks the chooser and decides the
 * file type passed to FileLoader, whose loader then runs in a progress dialog under a wait cursor.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.domclust.FileLoader;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.ProgressDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * register domclust information.
 */
public class DomClustImportExecuter extends AbstractFileAccessExecuter
{
	private JFileChooser chooser;
 
	/**
	 * Initialized before either constructor body runs, so the first constructor's chooser is built
	 * with 1.
	 */
	private int accessType = 1;



	



	public DomClustImportExecuter( Frame frame, MediatorImpl mediator, String location )
	{
		super( frame, mediator, location );
		this.chooser = FileChooserFactory.createFileChooser( accessType, location );
	}
  


	public DomClustImportExecuter( Frame frame, MediatorImpl mediator
													, String location, int accessType )
	{
		super( frame, mediator, location );
		this.accessType = accessType;
		// Uses the parameter, which equals the field just set.
		chooser = FileChooserFactory.createFileChooser( accessType, location );
	}





	public void execute() throws Exception
	{
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		
		// --- 入力ファイルの選択
		if ( chooser.showOpenDialog( this.parent ) != JFileChooser.APPROVE_OPTION ) return;

		// --- フィルタ のファイル拡張子付加
		File selectedFile = chooser.getSelectedFile();
		String filepath = ( (SingleFileFilter)chooser.getFileFilter() ).modifiedExtension( selectedFile );

		// --- 処理実行
		parent.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		try {
			// --- tab file import ( access type 17 ) or domclust file import
			String fileType = ( accessType == 17 )
								? "table"
								: "dclst";
			FileLoader loadExecuter
				= FileLoader.createDomClustImporter(
									this.parent, super.mediator,
									filepath, fileType );
			
			ProgressDialog.executeProgress( parent, super.mediator,
											1, "Reading Cluster File...",
											false, loadExecuter );

			// Updated only when loading returns without throwing.
			optionValues.setUserImportDir( new File( filepath ).getParent() );
		}
		finally {
			parent.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		}
	}

	
	
	
	/*
	 * get AccessType.
	 * 
	 * @return accessType.
	 */
	int getAccessType()
	{
		return accessType;
	}




}
