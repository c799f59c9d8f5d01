/*
 * Gives each connection line between ortholog groups a vertical depth, so that lines over the same
 * columns do not share a level. calcConnectionDepth walks every ortholog group and every viewed
 * organism. It keeps one calculator per organism code and asks it for the depth of each connection
 * leaving that group's node, storing the results keyed by connection. Each calculator keeps
 * per-column bit masks of the depths already taken, so results depend on the order in which
 * connections are submitted.
 */
package cgdp.recog.coregenome;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 結合線の深さを算出して、結合線を描画できる全体活用する。
 * 
 */
class ConnectionDepthCalculator
{
	/**
	 * 画面情報を操作するためのインターフェース。
	 */
	private CoreGenomeViewModel coreGenomeViewModel;
	
	/**
	 * 結合線を描画するストック枠のサイズ。
	 */
	private CoreGenomeContext coreGenomeContext;
	
	/**
	 * 結合線の飛ばす深さ。
	 * 該当するオーソロググループを表現するセルに１が立ちます。
	 */
	private int[] skipDepths;
	
	/**
	 * 結合線を描画する縦座標の最大値
	 */
	private int maxHeight;
	
	ConnectionDepthCalculator( CoreGenomeViewModel coreGenomeViewModel,
									CoreGenomeContext coreGenomeContext,
									int orthologGroupSize,
									int maxHeight
								)
	{
		this.coreGenomeViewModel = coreGenomeViewModel;
		this.coreGenomeContext = coreGenomeContext;
		
		// One bit mask per ortholog group column; bit n set means depth n is already taken over
		// that column.
		skipDepths = new int[ orthologGroupSize ];
		this.maxHeight = maxHeight;
	}
	
	/**
	 * 左から右への結合線の深さを計算するメーソット.
	 * 横座標を飛ばす深さを保存する処理もあります。
	 * @param fromOrderIndex 結合線の左側オーソロググループの横座標
	 * @param toOrderIndex 結合線の右側オーソロググループの横座標
	 * @return 結合線の縦座標
	 */
	int calcDepth( int fromOrderIndex,
										int toOrderIndex
									)
	{
		// The direct case spans columns from fromOrderIndex down to toOrderIndex. It reads only
		// the columns strictly between them but marks both ends, so a line that meets another only
		// at an end column can reuse its depth. Example: with skipDepths[4] = 0b01 and
		// skipDepths[3] = 0b10, a line from 5 to 2 sees 0b11, takes depth 2 and sets bit 4 on
		// columns 5 to 2.
		int depth = 0;
		
		if ( fromOrderIndex >= toOrderIndex )
		{
			int usedDepth = 0;
			
			for( int index = fromOrderIndex - 1; index > toOrderIndex; index-- )
			{
				usedDepth |= skipDepths[ index ];
			}
				
			boolean find = false;
			// Picks the lowest free bit below maxHeight; when every one is taken, maxHeight itself
			// is returned and marked, so such lines share that level.
			for( int bit = 0; bit < maxHeight ; bit++ )
			{
				int compareDepth = ( usedDepth >> bit ) & 1;
				
				if ( compareDepth == 0 )
				{
					depth = bit;
					find = true;
					break;
				}
			}
			
			if ( !find )
			{
				depth = maxHeight; // 空きがなければ最大値にする。
			}
			// スキップする縦位置を保存する。
			for( int index = fromOrderIndex; index >= toOrderIndex; index-- )
			{
				skipDepths[ index ] = skipDepths[ index ] | ( 1 << depth );
			}
		}
		else
		{
			// When fromOrderIndex is below toOrderIndex the line wraps around both ends of the
			// row: with 10 columns, from 2 to 7 reads columns 0, 1, 8 and 9 and marks 0 to 2 and 7
			// to 9.
			int usedDepth = 0;
			// 周回線
			for( int index = fromOrderIndex - 1; index >= 0; index-- )
			{
				usedDepth |= skipDepths[ index ];
			}
			
			for( int index = skipDepths.length - 1; index > toOrderIndex; index-- )
			{
				usedDepth |= skipDepths[ index ];
			}

			boolean find = false;
			for( int bit = 0; bit < maxHeight; bit++ )
			{
				int compareDepth = ( usedDepth >> bit ) & 1;
				
				if ( compareDepth == 0 )
				{
					depth = bit;
					find = true;
					break;
				}
			}
			
			if ( !find )
			{
				depth = maxHeight; // 空きがなければ最大値にする。
			}
			
			for( int index = fromOrderIndex; index >= 0; index-- )
			{
				skipDepths[ index ] = skipDepths[ index ] | ( 1 << depth );
			}

			for( int index = skipDepths.length - 1; index >= toOrderIndex; index-- )
			{
				skipDepths[ index ] = skipDepths[ index ] | ( 1 << depth );
			}
		}
		
		return depth;
	}
	
	private GenomeAlign getGenomeAlign()
	{
		return coreGenomeViewModel.getGenomeAlign();
	}
	
	/**
	 * 結合線の深さをマップに保存する。
	 * @return キー：OrthologSpNodeConnection、値：Double:結合線の縦座標
	 */
	Map calcConnectionDepth()
	{
		Map connectionCoordinateMap = new HashMap();
		
		Map connectionDepthCalculatorMap = new HashMap();
		
		// Each calculator's array is sized to the group count, so every real order index handed to
		// calcDepth must lie between 0 and that count minus 1.
		for( int orthologGroupIndex=0;
					orthologGroupIndex < getGenomeAlign().getOrthologGroupSize();
					orthologGroupIndex++
			)
		{
			OrthologGroup orthologGroup = getGenomeAlign().getOrthologGroup( orthologGroupIndex );
			
			for( Iterator it = coreGenomeViewModel.getViewOrganismCodeList().iterator();
						it.hasNext(); )
			{
				String organismCode = ( String )it.next();
				
				// Keeping one calculator per organism code means lines of different organisms
				// never block each other, while all lines of one organism share one set of masks.
				ConnectionDepthCalculator connectionDepthCalculator =
								( ConnectionDepthCalculator )connectionDepthCalculatorMap.get( organismCode );
				if ( connectionDepthCalculator == null )
				{
					connectionDepthCalculator = new ConnectionDepthCalculator(
									coreGenomeViewModel,
									coreGenomeContext,
									getGenomeAlign().getOrthologGroupSize(),
									coreGenomeContext.getConnectionMaxViewCount()
								);
					connectionDepthCalculatorMap.put( organismCode, connectionDepthCalculator );
					
				}
				
				OrthologSpNode orthologSpNode =
						orthologGroup.getOrthologSpNode( organismCode );
				if ( orthologSpNode != null )
				{
					List orthologSpNodeConnectionList =
									getGenomeAlign().getConnectionList( orthologSpNode );
					
					int orthologSpNodeConnectionIndex = 0;
					for( Iterator orthologSpNodeConnectionIt = orthologSpNodeConnectionList.iterator();
										orthologSpNodeConnectionIt.hasNext();
										orthologSpNodeConnectionIndex++
									)
					{
						OrthologSpNodeConnection orthologSpNodeConnection =
												( OrthologSpNodeConnection )orthologSpNodeConnectionIt.next();
						
						double connectionDepth = 
								connectionDepthCalculator.calcDepth(
										orthologSpNodeConnection.getFromOrthologGroup().getRealOrderIndex(),
										orthologSpNodeConnection.getToOrthologGroup().getRealOrderIndex()
									);
						
						connectionCoordinateMap.put( orthologSpNodeConnection,
									new Double( connectionDepth )
								);
					}
				}
			}
		}
		
		return connectionCoordinateMap;
	}

}
