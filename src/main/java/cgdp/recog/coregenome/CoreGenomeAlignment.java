/*
 * Abstract base for the core genome alignment processes, with static factories for the full, file
 * and connection-update variants. executeCoreGenomeOnServer runs an alignment and returns its
 * result file path. createGenomeAlign builds a GenomeAlign from such a file.
 * createCoreGenomeViewModel and setHeadGeneNames prepare it for display, and showCoreGenomeFrame
 * opens it on the Swing event thread. Error details reported by the executer are copied into this
 * object's error fields for callers to read.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * コアゲノムトラックのアライメントを実行する。
 * 
 */

abstract public class CoreGenomeAlignment
			implements ProcessImpl
{
	private static final ApplicationLogger logger = new ApplicationLogger( CoreGenomeAlignment.class );

	/**
	 * 製品フレームワークへ連絡するためのインターフェース
	 */
	protected MediatorImpl mediator;
	
	/**
	 * 進捗ウィンドウを表示する表示ウィンドウ。
	 */
	protected Component parent;

	/**
	 * Set by executeCoreGenomeOnServer when its executer reports an error, or through the public
	 * setters.
	 */
	private boolean error = false;
	private String errorMessage;
	private String errorCode;
	private String errorNo;
	
	/**
	 * 遺伝子のクラスタリング情報。
	 */
	protected ClusterTbl clusterTbl;

	public CoreGenomeAlignment( MediatorImpl mediator, Component parent, ClusterTbl clusterTbl )
	{
		this.mediator = mediator;
		this.parent = parent;
		this.clusterTbl = clusterTbl;
	}
	
	static public FullCoreGenomeAlignment createFullCoreGenomeAlignment(
							MediatorImpl mediator,
							Component parent,
							ClusterTbl clusterTbl,
							List organismList,
							CoreGenomeAlignmentCondition condition
						)
	{
		return new FullCoreGenomeAlignment(
								mediator,
								parent,
								clusterTbl,
								organismList,
								condition
						);
	}
	
	static public ConnectionUpdater createConnectionUpdater(
								MediatorImpl mediator,
								Component parent,
								ClusterTbl clusterTbl,
								CoreGenomeFrame coreGenomeFrame,
								CoreGenomeViewModel coreGenomeViewModel,
								CoreGenomeAlignmentCondition condition
							)
	{
		return new ConnectionUpdater(
								mediator,
								parent,
								clusterTbl,
								coreGenomeFrame,
								coreGenomeViewModel,
								condition
						);
	}
	
	static public FileCoreGenomeAlignment createFileCoreGenomeAlignment(
									MediatorImpl mediator,
									Component parent,
									ClusterTbl clusterTbl,
									String filepath,
									List organismList
								)
	{
		return new FileCoreGenomeAlignment(
							mediator,
							parent,
							clusterTbl,
							filepath,
							organismList );
	}

	/**
	 * The file path is returned even when the executer reports an error, so isError has to be
	 * checked before the path is used.
	 */
	protected String executeCoreGenomeOnServer( ProgressImpl progress, ClusterTbl clusterTbl,
							CoreGenomeAlignmentCondition condition
						) throws Exception
	{
		CoreGenomeAlignmentExecuter executer =
						new CoreGenomeAlignmentExecuter( progress );
		executer.setCondition( condition );
		executer.execute();
		if ( executer.isError() )
		{
			setError( executer.isError() );
			setErrorMessage( executer.getMessage() );
			setErrorCode( executer.getErrorCode() );
			setErrorNo( executer.getErrorNo() );
		}
		return executer.getFilepath();

	}

	protected static GenomeAlign createGenomeAlign(
							ProgressImpl progress, ClusterTbl clusterTbl,
							String filepath,
							CoreGenomeAlignmentCondition condition
						)
					throws Exception
	{
		// The generator must have its file path, condition and cluster table before execute; the
		// organism list is taken from the condition and set after it has run.
		GenomeAlignGenerater genomeAlignGenerater =
						new GenomeAlignGenerater();
		genomeAlignGenerater.setFilepath( filepath );
		genomeAlignGenerater.setCondition( condition );
		genomeAlignGenerater.setClusterTbl( clusterTbl );
		genomeAlignGenerater.execute( progress );
		
		GenomeAlign genomeAlign = genomeAlignGenerater.getGenomeAlign();
		genomeAlign.setOrganismList( condition.getOrganismList() );
		return genomeAlign;
	}
	
	protected void showCoreGenomeFrame(
							final CoreGenomeViewModel coreGenomeViewModel
						)
	{
		// Posted to the event dispatch thread so the frame is shown from Swing's thread, with
		// memory refreshed right after it appears.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				mediator.showCoreGenomeFrame( coreGenomeViewModel );
				mediator.updateMemory();
			}
		} );
	}
	
	/**
	 * The alignment and condition are set before setHeadGeneNames, which reads the reference
	 * organism and the organism code lists from the view model.
	 */
	static protected CoreGenomeViewModel createCoreGenomeViewModel(
							GenomeAlign genomeAlign,
							CoreGenomeAlignmentCondition condition
						)
	{
		CoreGenomeViewModel coreGenomeViewModel = new CoreGenomeViewModel();
		coreGenomeViewModel.setGenomeAlign( genomeAlign );
		coreGenomeViewModel.setCondition( condition );
		setHeadGeneNames( coreGenomeViewModel );
		return coreGenomeViewModel;
	}
	
	protected static void setHeadGeneNames(
									CoreGenomeViewModel coreGenomeViewModel
								)
	{
		// 各オーソロググループの表示遺伝子名を設定する。
		String referenceOrganismCode = coreGenomeViewModel.getReferenceOrganism().getOrganismCode();
		for( Iterator it = coreGenomeViewModel.getGenomeAlign().getOrthologGroupList().iterator();
						it.hasNext(); )
		{
			OrthologGroup orthologGroup = ( OrthologGroup )it.next();

			orthologGroup.setDisplayGeneName( setHeadGeneName(
							orthologGroup, referenceOrganismCode,
							coreGenomeViewModel.getOrganismCodeList(), 
							coreGenomeViewModel.getViewOrganismCodeList()
						) );
		}
	}
	/**
	 * Picks a display name by fallback: the reference node's head gene name, else its head locus
	 * tag. With no reference node, it takes the first head gene name, in viewed-list order, that
	 * StringTool.isNull does not reject. Failing that, the head locus tag of the first viewed
	 * organism with a node, else of the first non-viewed organism with a node.
	 */
	private static String setHeadGeneName( OrthologGroup orthologGroup, String referenceOrganismCode,
								List organismCodeList, List viewOrganismCodeList )
	{
		String result = "";
		OrthologSpNode referenceOrthologSpNode
						= orthologGroup.getOrthologSpNode( referenceOrganismCode );
		if ( referenceOrthologSpNode == null )
		{
			// リファレンス菌にオーソログ遺伝子がない時は、表示菌の遺伝子から遺伝子名を取る。
			OrthologSpNode orthologSpNode = null ;
			for( Iterator viewIt = viewOrganismCodeList.iterator(); viewIt.hasNext(); )
			{
				String organismCode = ( String )viewIt.next();
				OrthologSpNode viewOrthologSpNode
					= orthologGroup.getOrthologSpNode( organismCode );
				if ( viewOrthologSpNode == null )
				{
					continue;
				}
				if ( orthologSpNode == null && viewOrthologSpNode != null )
				{
					// 最初に見つかった表示菌のオーソログを保持する。
					orthologSpNode = viewOrthologSpNode;
				}
				
				// result is overwritten for each viewed node tried, so after the loop it holds a
				// usable name only if the loop broke on one.
				result = viewOrthologSpNode.getHeadGeneName();
				if ( !StringTool.isNull( result ) )
				{
					break;
				}
			}
			
			if ( !StringTool.isNull( result ) )
			{
				return result;
			}
			
			if ( orthologSpNode == null )
			{
				// 表示菌にオーソログ遺伝子がない時は、表示菌ではない菌の遺伝子座を使う。
				List otherOrganismCodeList = new ArrayList( organismCodeList );
				// Removing the viewed codes leaves the organisms not shown, still in their order
				// from organismCodeList.
				otherOrganismCodeList.removeAll( viewOrganismCodeList );
				for( Iterator otherIt = otherOrganismCodeList.iterator(); otherIt.hasNext(); )
				{
					String organismCode = ( String )otherIt.next();
					OrthologSpNode otherOrthologSpNode
						= orthologGroup.getOrthologSpNode( organismCode );
					if ( otherOrthologSpNode != null )
					{
						orthologSpNode = otherOrthologSpNode;
						break;
					}
				}
			}
			return orthologSpNode.getHeadLocusTag();
		}
		
		String headGeneName = referenceOrthologSpNode.getHeadGeneName();
		if ( StringTool.isNull( headGeneName ) )
		{
			headGeneName = referenceOrthologSpNode.getHeadLocusTag();
		}
		return headGeneName;
	}
	
	public void done()
	{

	}

	/**
	 * 進捗フレームへ表示するメッセージを返す。
	 */
	abstract public String[] getProgressMessages();
	
	
	/**
	 * Returns false only for an alignment with zero ortholog groups.
	 */
	protected boolean validateGenomeAlign( GenomeAlign genomeAlign )
	{
		if ( genomeAlign.getOrthologGroupSize() == 0 )
		{
			return false;
		}
		
		return true;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setErrorNo( String errorNo ) {
		this.errorNo = errorNo;
	}

	public String getErrorNo() {
		return errorNo;
	}

	public void setErrorCode( String code ) {
		errorCode = code;
	}

	public String getErrorCode() {
		return errorCode;
	}

}
