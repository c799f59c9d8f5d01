/*
 * Exports the rows of a cluster table currently in view to a user-chosen DomClust tab file. A save
 * chooser built once in the constructor supplies the path, the filter fixes its extension, an
 * overwrite check may cancel, and a tab exporter then writes the file under a wait cursor. The
 * chosen folder is stored in the shared option values only after the export finishes without
 * throwing.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustExporter;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.FileUtil;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * define process of DomClust tab file export.
 */
class ClustTabExportExecuter extends AbstractFileAccessExecuter
{
	private JFileChooser chooser;

	private ClusterTbl clusterTbl;



	
	/**
	 * constructor method.
	 * @param frame parent component
	 * @param mediator mediator
	 * @param clusterTbl clusterTbl
	 */
	ClustTabExportExecuter( Frame frame, MediatorImpl mediator, ClusterTbl clusterTbl )
	{
		super( frame, mediator, null );

		// Calling getAccessType from the constructor works here because it returns a constant and
		// reads no field of this class.
		chooser = FileChooserFactory.createFileChooser( getAccessType(), null );

		this.clusterTbl = clusterTbl;
	}


	
	/*
	 * get access type of DomClust tab file export.
	 */
	int getAccessType()
	{
		return 101;
	}

  

	/**
	 * Returns quietly when the dialog is dismissed or the overwrite is declined; exceptions from
	 * the exporter propagate after the cursor is restored by the finally block.
	 */
	public void execute() throws Exception
	{
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		
		if ( chooser.showSaveDialog( parent ) != JFileChooser.APPROVE_OPTION ) return;

		// --- get selected File
		File selectedFile = chooser.getSelectedFile();

		// --- verify file extension
		String filepath = ( (SingleFileFilter)chooser.getFileFilter() ).modifiedExtension( selectedFile );

		// --- cheak file existing
		if ( ! FileUtil.validateOverwrite( parent, filepath ) ) return;

		parent.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		try {
			// --- execute tab file export 
			AbstractDomClustExporter domClustExp = AbstractDomClustExporter.createDomClustTabExporter(
                                                            filepath,
                                                            clusterTbl.getFilepath(),
                                                            clusterTbl.getViewClusterList(),
                                                            clusterTbl.isOutgroup(),
                                                            clusterTbl.getViewIngroupOrganismCodeList(),
                                                            clusterTbl.getViewOutgroupOrganismCodeList() );
			domClustExp.execute();
		}
		finally {
			parent.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		}

		optionValues.setUserImportDir( new File( filepath ).getParent() );
	}
	



}
