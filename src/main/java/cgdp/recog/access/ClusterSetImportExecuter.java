/*
 * Registers cluster sets by one of three routes chosen from the access type: a new set read from a
 * file picked in the import dialog, a new set built from a supplied cluster list, or clusters
 * added to an existing set. Each route builds a ClusterSetRegister whose done hook refreshes the
 * mediator's cluster set tree and runs it through a progress dialog. Constructors chain down to
 * the seven-argument one, filling in an empty list or a null set where none is given.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetImportDialog;
import cgdp.recog.set.cluster.ClusterSetRegister;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * define process of cluster set file use load.
 */
public class ClusterSetImportExecuter extends AbstractFileAccessExecuter
{
	private ClusterTbl clusterTbl;

	private int importType;
	
	/**
	 * Clusters registered by the list and add routes; the location-only constructor supplies a new
	 * empty list.
	 */
	private List clusterList;
	
	/**
	 * Existing set used only by the add route; null unless the seven-argument constructor receives
	 * one, so the add route needs that constructor.
	 */
	private ClusterSet clusterSet;



	


	ClusterSetImportExecuter( Component parent, MediatorImpl mediator
							, String location, int importType, ClusterTbl clusterTbl )
	{
	    this( parent, mediator, location, new ArrayList()
	            , null, importType, clusterTbl );
	}


	
	ClusterSetImportExecuter( Component parent, MediatorImpl mediator
			                , String location, List clusterList, int importType
			                , ClusterTbl clusterTbl )
	{
	    this( parent, mediator, location, clusterList
	            , null, importType, clusterTbl );
	}


	ClusterSetImportExecuter( Component parent, MediatorImpl mediator
                            , String location, List clusterList, ClusterSet clusterSet
                            , int importType, ClusterTbl clusterTbl )
	{
	    super( parent, mediator, location );
	    
	    this.importType = importType;
	    this.clusterTbl = clusterTbl;
	    this.clusterList = clusterList;
	    this.clusterSet = clusterSet;
	}




	


	int getAccessType()
	{
		return importType;
	}





	public void execute() throws Exception
	{
	    // Order matters: the cluster-list test wins over the add-element test, and any other type
	    // falls to the file route.
	    if ( FileAccessType.isRegisterByClusterList( getAccessType() ) ) {
	        executeForNewSetFromCluster();
	    } else if ( FileAccessType.isAddElement( getAccessType() ) ) {
	        executeForAddCluster();
	    } else {
	        executeForNewSetFromFile();
	    }
	}
	
	
	
	private void executeForNewSetFromFile() {
        // --- 新規 cluster set 取得
        ClusterSetImportDialog dialog = ClusterSetImportDialog.getInstanse( parent );
        // The true flag is the only difference from the cluster-list route's dialog setup, which
        // passes false; here the dialog also supplies the file path read below.
        dialog.updateValue( this.location, clusterTbl, true );
        // isCanceled is read right after setVisible returns, which relies on setVisible blocking
        // until the user closes the dialog, as a modal dialog does.
        dialog.setVisible( true );
        
        // --- 取消処理
        if ( dialog.isCanceled() ) return;
        
        // --- ClusterSet 取得
        ClusterSet clusterSet = dialog.createClusterSet();
        String filepath = dialog.getFilepath();

        
        ClusterSetRegister prop = new ClusterSetRegister( parent, clusterSet, filepath, clusterTbl ) {
            public void done() {
                ClusterSetImportExecuter.super.mediator.updateClusterSetTree();
            }
        };
        
        ProgressDialog.executeProgress( parent, super.mediator
                                      , 100, "Register cluster set...", false, prop );
	}


    private void executeForNewSetFromCluster() {
        // --- 新規 cluster set 取得
        ClusterSetImportDialog dialog = ClusterSetImportDialog.getInstanse( parent );
        dialog.updateValue( this.location, clusterTbl, false );
        dialog.setVisible( true );
        
        // --- 取消処理
        if ( dialog.isCanceled() ) return;
        
        ClusterSet clusterSet = dialog.createClusterSet();
        
        ClusterSetRegister prop = new ClusterSetRegister( parent
                                       , clusterSet, this.clusterList, clusterTbl ) {
            public void done() {
                ClusterSetImportExecuter.super.mediator.updateClusterSetTree();
            }
        };
        
        ProgressDialog.executeProgress( parent, super.mediator
                                      , 100, "Register cluster set...", false, prop );
    }

	private void executeForAddCluster() {
        // Called on the stored set before the register is built; a null stored set fails here with
        // NullPointerException.
        clusterSet.addAddList();
        
        ClusterSetRegister prop = new ClusterSetRegister( parent
                                       , clusterSet, this.clusterList, clusterTbl ) {
            public void done() {
                ClusterSetImportExecuter.super.mediator.updateClusterSetTree();
            }
        };
        
        ProgressDialog.executeProgress( parent, super.mediator
                                      , 100, "Register cluster set...", false, prop );
	}
}
