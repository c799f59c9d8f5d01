/*
 * Exports the clusters belonging to a cluster set as a DomClust tab file chosen in a save dialog.
 * execute maps the set's elements to cluster ids, fetches those clusters from the table, sorts
 * them, checks for overwrite, and hands them to a tab exporter together with the optional info and
 * parameter maps. The wait cursor is set inside the try block, so every exit, including cancel and
 * a declined overwrite, passes through the finally that restores the default cursor.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.domclust.AbstractDomClustExporter;
import cgdp.recog.domclust.DomClustTabExporter;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * define process of tab file export.
 */
class ClusterSetExportExecuter extends AbstractFileAccessExecuter
{
	private JFileChooser chooser;

	private ClusterTbl clusterTbl;

	private ClusterSet clusterSet;

    private Map infoMap;
    
    private Map parameterMap;

	
	


	ClusterSetExportExecuter( Frame frame, MediatorImpl mediator
							, ClusterTbl clusterTbl, ClusterSet clusterSet )
	{
	    // Leaves both maps null; they are still passed to the exporter's setters during execute.
	    this( frame, mediator, clusterTbl, clusterSet, null, null );
	}
    
	
	ClusterSetExportExecuter( Frame frame, MediatorImpl mediator
                            , ClusterTbl clusterTbl, ClusterSet clusterSet
                            , Map infoMap, Map parameterMap )
    {
	    super( frame, mediator, null );

		this.clusterTbl = clusterTbl;

		this.clusterSet = clusterSet;

		chooser = FileChooserFactory.createFileChooser( getAccessType(), null );
		
		this.infoMap = infoMap;
		
		this.parameterMap = parameterMap;
	}



	
	int getAccessType()
	{
		return 104;
	}





	public void execute() throws Exception
	{
		try {
			// --- get result of showing FileChooser
			if ( chooser.showSaveDialog( this.parent ) != JFileChooser.APPROVE_OPTION ) return;
	
			
			this.parent.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
	
			
			// --- get clusters of the cluster set
			List clusterInfo = clusterSet.getElementList();
			java.util.List cluster = clusterTbl.getClusterList( ClusterUtil.getClusterIdSet( clusterInfo ));
			// Sorts in place the list from getClusterList, so the exporter receives the clusters
			// in the comparator's order rather than the set's element order.
			Collections.sort( cluster, new ClusterComparator( 6 ) );
	

			// --- get selected File
			File selectedFile = chooser.getSelectedFile();
			
			// --- verify file extension
			String filepath = ( (SingleFileFilter)chooser.getFileFilter() ).modifiedExtension( selectedFile );

			// --- cheak file existing
			if ( new File(filepath).isFile() ) {
				// Overwrite is asked only when the path names an existing regular file; answering
				// no returns without exporting.
				if ( ! MessageManager.showConfirmOverwriteMessage( this.parent, filepath ) ) return;
			}

			
			// --- execute tab file export 
			DomClustTabExporter domClustExp = AbstractDomClustExporter.createDomClustTabExporter( 
								filepath, clusterTbl.getFilepath(),
								cluster, clusterTbl.isOutgroup(), clusterTbl.getIngroupSpList(), clusterTbl.getOutgroupSpList() );
            
            domClustExp.setInfoMap( infoMap );
            domClustExp.setParameterMap( parameterMap );
			
			domClustExp.execute();
			
			// Runs only after the export returned normally.
			OptionTbl.getInstance().getOptionValues().setUserImportDir( new File( filepath ).getParent() );
		}
		finally {
			this.parent.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		}
	}






}
