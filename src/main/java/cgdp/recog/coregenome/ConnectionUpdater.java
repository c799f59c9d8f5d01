/*
 * Rebuilds the core genome alignment from the file path already held by the current view model
 * instead of running a new alignment. It installs the result and its condition in that view model
 * and asks the frame to redraw. Swing work, both the frame refresh and the error dialog, is posted
 * through SwingUtilities.invokeLater so it runs on the event dispatch thread.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * 最初のアライメント結果を使い、再度アライメントを実行しないで、
 * 結合線のみ更新する。
 * 
 */
public class ConnectionUpdater extends CoreGenomeAlignment
{
	private static final ApplicationLogger logger = new ApplicationLogger( ConnectionUpdater.class );

	private static final String[] PROGRESS_MESSAGES = {
		"Create Connections.."
	};


	private CoreGenomeFrame coreGenomeFrame;
	private CoreGenomeViewModel coreGenomeViewModel;
	private CoreGenomeAlignmentCondition condition;


	public ConnectionUpdater(
								MediatorImpl mediator,
								Component parent,
								ClusterTbl clusterTbl,
								CoreGenomeFrame coreGenomeFrame,
								CoreGenomeViewModel coreGenomeViewModel,
								CoreGenomeAlignmentCondition condition
							)
	{
		super( mediator, parent, clusterTbl );
		
		this.coreGenomeFrame = coreGenomeFrame;
		this.coreGenomeViewModel = coreGenomeViewModel;
		this.condition = condition;
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute( ProgressImpl progress )
	{
		try
		{
			// The update-parameter flag is cleared only while createGenomeAlign reads the
			// condition, and is set again once it returns.
			condition.setUpdateParameterFlag( false );
			GenomeAlign genomeAlign = createGenomeAlign(
						progress,
						clusterTbl,
						coreGenomeViewModel.getGenomeAlign().getFilepath(),
						condition
					);
			condition.setUpdateParameterFlag( true );

			// On cancel the view model is left untouched, though the finally block still calls
			// updateMemory.
			if ( progress.isCanceled() )
			{
				return;
			}

			coreGenomeViewModel.setGenomeAlign( genomeAlign );
			coreGenomeViewModel.setCondition( condition );
			coreGenomeViewModel.setUpdateConnectionDepth( true );
			// setHeadGeneNames reads the view model's alignment and organism code lists, so it
			// must run after the setters above.
			setHeadGeneNames( coreGenomeViewModel );
			
			// The count is set and incremented once before the dialog is hidden; progress must be
			// a ProgressDialog, or the cast throws ClassCastException into the catch below.
			progress.setCount( 99 );
			progress.increment();
			( ( ProgressDialog )progress ).setVisible( false );

			
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					coreGenomeFrame.fireUpadteCoreGenomeViewModel();
				}
			} );

			
		}
		catch( Exception e )
		{
			// Any failure in the steps above is logged and shown with the same generic message.
			logger.warn( "Fail to execute core genome alignment.", e );
			
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					MessageManager.showErrorMessage(
									parent,
									"Fail to execute core genome alignment."
								);
				}
			} );
		}
		finally
		{
			mediator.updateMemory();
		}
	}

	/* (非 Javadoc)
	 * @see cgdp.recog.coregenome.CoreGenomeAlignment#getProgressMessages()
	 */
	public String[] getProgressMessages()
	{
		return PROGRESS_MESSAGES;
	}

}
