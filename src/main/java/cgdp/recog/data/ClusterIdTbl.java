/*
 * Holds the single application-wide table of cluster IDs and their display colors, loaded from the
 * user cluster ID file when the class initialises. Each entry lives twice: as a ClusterId in list
 * order, which writeClusterId saves in that order, and in m_clusterIdMap keyed by Integer ID.
 * setClusterIdColor replaces both views together. createClusterIdColor only builds a fresh
 * interpolated list, which takes effect only once it is passed to setClusterIdColor.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/***
 * クラスタIDをキーとしてクラスタIDに割り当てられた表示色を保持しておくリストです。
 * 色情報はUserFileに書き出されるファイルから読みこみます。
 */
public class ClusterIdTbl extends ArrayList {
	// 唯一のクラスタIDテーブルです。
	private static ClusterIdTbl		m_clusterIdTbl;
	// Mapは重複を許さないので
	HashMap		m_clusterIdMap;


	/***
	 * 唯一のクラスタIDテーブルを生成します。
	 */
	static {
		// Built eagerly in the static initializer, so the file is read on first use of the class
		// and getInstance always returns this one table.
		m_clusterIdTbl = new ClusterIdTbl();
	}

	/**
	 * 各クラスタIDと割り当てらた色テーブルを読み込みます
	 */
	private ClusterIdTbl() {
		// The map must exist before readClusterId fills it.
		clear2();

		try {
			// A read failure shows an error dialog and ends the application with exit status 0. A
			// missing file is not a failure; it just leaves the table empty.
			readClusterId();
		} catch ( java.io.IOException e) {
			JOptionPane.showMessageDialog( null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit( 0);
		}
	}

	/**
	 * Hashマップをクリアします。
	 */
	private void clear2() {
		// 重複するクラスタIDは除外される。
		m_clusterIdMap = new HashMap();
	}

	/***
	 * クラスタIDと割り当てられたクラスタID表示色を読み込みます。
	 *
	 * @throws IOException IOエラー
	 */
	private void readClusterId() throws java.io.IOException {
		File	idTableFile = new File( Const.USER_CLUSTER_ID_DAT_PATH);

		if ( !idTableFile.exists()) {
			return;
		}

		FileInputStream		fin = new FileInputStream( Const.USER_CLUSTER_ID_DAT_PATH);
		BufferedReader		reader = new BufferedReader( new InputStreamReader( fin));
		String		line;
		Vector		vBuf;
		ClusterId	buf;

		while ( (line=reader.readLine()) != null) {
			if ( StringTool.isNull( line)) {
				continue;
			}

			// Each line is expected as ID<>color, for example 12<>#ff0000. A line that splits into
			// any other number of parts is skipped.
			vBuf = StringTool.splitString( line, "<>");
			if ( vBuf.size() != 2) {
				vBuf.clear();
				vBuf = null;
				continue;
			}

			buf = new ClusterId();
			// A line whose ID part is not numeric is skipped, like a line that does not split.
			try {
				buf.setClusterId( Integer.parseInt( (String)vBuf.get(0)));
			} catch ( NumberFormatException e) {
				vBuf.clear();
				vBuf = null;
				continue;
			}
			buf.setColor( (String)vBuf.get(1));
			add( buf);
			// The list keeps every valid line, but for a repeated ID the map keeps only the last
			// entry, because put replaces the earlier one.
			m_clusterIdMap.put( new Integer( buf.getClusterId()), buf);

			vBuf.clear();
			vBuf = null;
		}

		fin.close();
		fin = null;
		reader = null;
		line = null;
	}

	/***
	 * クラスタIDとクラスタID表示色をUserFileに書き出します。
	 * テーブルのクラスタID、カラー色情報を書き出す。
	 *
	 * @throws IOException IOエラー
	 */
	public void writeClusterId() throws java.io.IOException {
		FileOutputStream		fout = new FileOutputStream( Const.USER_CLUSTER_ID_DAT_PATH);
		PrintWriter		writer = new PrintWriter( fout);

		Iterator it = iterator();
		while ( it.hasNext()) {
			ClusterId		buf = (ClusterId)it.next();
			// Writes one ID<>color line per list entry, in the format readClusterId parses,
			// replacing the file's previous contents.
			writer.println( buf.getClusterId() + "<>" + buf.getColor());
			buf = null;
		}
		it = null;
		writer.flush();
		fout.close();
		fout = null;
		writer = null;
	}

	/**
	 * 唯一のClusterIdTblインスタンスを取得します。
	 *
	 * @return	唯一のClusterIdTblインスタンス
	 */
	public static ClusterIdTbl getInstance() {
		return m_clusterIdTbl;
	}

	/**
	 * クラスタIDとクラスタID表示色のMapを返します。
	 * 
	 * @return Map
	 */
	public HashMap getClusterIdMap() {
		return m_clusterIdMap;
	}

	/**
	 * 指定された開始色と終了色の間をクラスタIDごとに線形補間したテーブルを作成して返します。
	 * 色は"#RRGGBB"形式の文字列で、クラスタIDは1から順に割り当てます。
	 *
	 * @param start  開始色
	 * @param end    終了色
	 * @param count  クラスタ数
     */
	public ArrayList createClusterIdColor(int start, int end, int count) {
        // 開始色をRRGGBBに分離します。
        int startRR = (start >> 16) & 0xFF;
        int startGG = (start >>  8) & 0xFF;
        int startBB = (start      ) & 0xFF;
        
        // 終了色をRRGGBBに分離します。
        int endRR = (end >> 16) & 0xFF;
        int endGG = (end >>  8) & 0xFF;
        int endBB = (end      ) & 0xFF;
    
        // 開始色から終了色までの差分を確認して、それを等分に分割して、
        // クラスタの数に同じだけある微妙に色の異なる色テーブルを作成します。
        // RRのステップ幅を求めます。
        double rrStep = (double)(endRR - startRR) / (double)(count - 1);
        // GGのステップ幅を求めます。
        double ggStep = (double)(endGG - startGG) / (double)(count - 1);
        // BBのステップ幅を求めます。
        double bbStep = (double)(endBB - startBB) / (double)(count - 1);

        // 微妙にことなる色のテーブルを作成します。
        ArrayList list = new ArrayList();
        for (int i = 0; i < count; i++) {
			// まずは色の数値での増分を求めます。
            int rrAdd = (int)(rrStep * (double)(i));
            int ggAdd = (int)(ggStep * (double)(i));
            int bbAdd = (int)(bbStep * (double)(i));

			// 加算してみます。
            int rrBuf = startRR + rrAdd;
            int ggBuf = startGG + ggAdd;
            int bbBuf = startBB + bbAdd;

			// 色範囲からの後れチェック
            if (rrBuf < 0) {
                rrBuf = 0x00;
            } else if (rrBuf > 0xFF) {
                rrBuf = 0xFF;
            }

			// 色範囲からの後れチェック
            if (ggBuf < 0) {
                ggBuf = 0x00;
            } else if (ggBuf > 0xFF) {
                ggBuf = 0xFF;
            }

			// 色範囲からの後れチェック
            if (bbBuf < 0) {
                bbBuf = 0x00;
            } else if (bbBuf > 0xFF) {
                bbBuf = 0xFF;
            }

			// 色の16進文字列化をします。
			// rrのbuf
            String colorRRBuf= Integer.toString(rrBuf, 16);
            // A single hex digit gets a leading zero, for example 10 becomes "a" and then "0a", so
            // every color string is seven characters long.
            if (colorRRBuf.length() == 1) {
                colorRRBuf = "0" + colorRRBuf;
            }

			// ggのbuf
            String colorGGBuf= Integer.toString(ggBuf, 16);
            if (colorGGBuf.length() == 1) {
                colorGGBuf = "0" + colorGGBuf;
            }

			// bbのbuf
            String colorBBBuf= Integer.toString(bbBuf, 16);
            if (colorBBBuf.length() == 1) {
                colorBBBuf = "0" + colorBBBuf;
            }

			// 作成されたら、ListDataに保持します。
			ClusterId tmp = new ClusterId();
			// IDs are 1-based: the color at loop index i belongs to cluster ID i + 1.
			tmp.setClusterId( i+1);
            tmp.setColor( "#" + colorRRBuf + colorGGBuf + colorBBBuf);
			list.add( tmp);

            // ローカルに取ったバッファを解放します。
            colorRRBuf = null;
            colorGGBuf = null;
            colorBBBuf = null;
        }

        return list;
	}

	/**
	 * ClusterIdTbl に指定されたリストをセットします。
	 *
	 * @param newList ClusterIdTblにセットされるリスト
	 */
	public void setClusterIdColor( List newList) {
		// This clear is ArrayList's own clear, which empties the list. The map is then rebuilt
		// from the new list so both views match.
		clear();
		addAll( newList);

		m_clusterIdMap.clear();
		Iterator it = iterator();
		while (it.hasNext()) {
			ClusterId buf = (ClusterId)it.next();
			m_clusterIdMap.put( new Integer( buf.getClusterId()), buf);
		}
	}
}
