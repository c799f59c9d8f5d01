/*
 * Imports cluster information from a user-picked file into the domclust set named by the id given
 * to the constructor. The executer's location is the name of the project selected at construction
 * time, and both the chooser and ClusterInfoRegister are built from the stored fields; execute
 * runs the register through a progress dialog under a wait cursor.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.info.cluster.ClusterInfoRegister;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.ProjectAccesser;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * register cluster property information by specified domclust id.
 */
public class ClusterPropertyImportExecuter extends AbstractFileAccessExecuter
{
    private JFileChooser chooser;
    
    private int importType;
    
    private String domClustId;
    
    private int infoType;


    
    public ClusterPropertyImportExecuter( Frame frame, MediatorImpl mediator
                                    , int importType, String domClustId, int infoType )
    {
        // Throws NullPointerException at construction if getSelectedProject returns null, since
        // the project is dereferenced directly.
        super( frame, mediator, ProjectAccesser.getSelectedProject().getProjectName() );
        
        this.importType = importType;
        // importType must be assigned first: getAccessType returns that field, so building the
        // chooser earlier would pass 0.
        chooser = FileChooserFactory.createFileChooser( getAccessType(), super.location );
        
        this.domClustId = domClustId;
        
        this.infoType = infoType;
    }


    
    
    int getAccessType()
    {
        return importType;
    }

    
    
    public void execute() throws Exception {
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        
        // --- 入力ファイルの選択
        if ( chooser.showOpenDialog( this.parent ) != JFileChooser.APPROVE_OPTION ) return;

        // --- フィルタ のファイル拡張子付加
        File selectedFile = chooser.getSelectedFile();
        String filepath = ( (SingleFileFilter)chooser.getFileFilter() ).modifiedExtension( selectedFile );

        // --- 処理実行
        parent.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        try {
            ClusterInfoRegister prop
                = new ClusterInfoRegister( parent, mediator, filepath, domClustId, infoType );
            ProgressDialog.executeProgress( parent, mediator
                                , 100, "Import cluster information..."
                                , false, prop );
            // Reached only when executeProgress returns normally, so a failed import leaves the
            // stored folder unchanged.
            optionValues.setUserImportDir( new File( filepath ).getParent() );
        } finally {
            parent.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        }
    }

}
