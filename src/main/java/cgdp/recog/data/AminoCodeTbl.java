/*
 * Holds one shared table of amino-acid records keyed by one-letter code, loaded once from the user
 * amino-code file when the class is first used. Each line of that file has four fields separated
 * by "<>": code, three-letter code, full name and colour. writeAminoCode saves the table back in
 * the same format. restore changes colours in memory only, so writeAminoCode must follow it to
 * keep the change.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * アミノ酸コードテーブルのクラス。 シングルトン・パターンを実装しています。
 */
public class AminoCodeTbl extends TreeMap {
	/* AminoCodeTblのインスタンス */
	private static AminoCodeTbl m_aminoCodeTbl = new AminoCodeTbl();

	/**
	 * AminoCodeTblオブジェクトを作成する。
	 */
	private AminoCodeTbl() {
		// Keys compare ignoring case, so lookups by "a" and "A" reach the same entry, and a later
		// line whose code differs only in case replaces the earlier one.
		super(new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return ((String) o1).compareToIgnoreCase((String) o2);
			}
		});

		try {
			readAminoCode();
		} catch (IOException e) {
			// A read failure shows the message and ends the application, so the program does not
			// go on with a table that failed to load.
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	/**
	 * アミノ酸情報を読み込む。
	 * 
	 * @throws IOException ファイルのオープンでエラーとなった場合
	 */
	private void readAminoCode() throws IOException {
		FileInputStream fs = new FileInputStream(
				Const.USER_AMINO_CODE_DAT_PATH);
		InputStreamReader isr = new InputStreamReader(fs);
		BufferedReader br = new BufferedReader(isr);

		String recStr;

		while ((recStr = br.readLine()) != null) {
			if (StringTool.isNull(recStr)) {
				continue; // 空行の場合
			}

			/* 行を区切り文字で分割する */
			Vector parsedList = StringTool.splitString(recStr, "<>");
			// A line without exactly four fields is skipped and adds no entry.
			if (parsedList.size() != 4) {
				parsedList.clear();
				parsedList = null;
				continue;
			}

			AminoCode aminoCode = new AminoCode();
			aminoCode.setCode((String) parsedList.get(0));
			aminoCode.setCode3((String) parsedList.get(1));
			aminoCode.setCodeFull((String) parsedList.get(2));
			aminoCode.setColor((String) parsedList.get(3));

			/* １文字コードをキーにテーブルへ登録する */
			this.put("" + aminoCode.getCode(), aminoCode);
			parsedList.clear();
			parsedList = null;
		}

		fs.close();
	}

	/**
	 * アミノ酸情報をユーザ定義のアミノ酸コードファイルに書き込みます。
	 * 
	 * @throws IOException ファイルの書き込みでエラーが発生した場合
	 */
	public void writeAminoCode() throws IOException {
		FileOutputStream fs = new FileOutputStream(
				Const.USER_AMINO_CODE_DAT_PATH);
		PrintWriter pw = new PrintWriter(fs);

		Collection values = this.values();

		/* 一レコードごとに処理を行う */
		for (Iterator ite = values.iterator(); ite.hasNext();) {
			AminoCode aminoCode = (AminoCode) ite.next();

			pw.print(aminoCode.getCode());
			pw.print("<>");
			pw.print(aminoCode.getCode3());
			pw.print("<>");
			pw.print(aminoCode.getCodeFull());
			pw.print("<>");
			pw.println(aminoCode.getColor());
		}

		// The writer buffers its output; flushing before the underlying stream is closed is what
		// puts the text into the file.
		pw.flush();
		fs.close();
	}

	/**
	 * 現行のアミノ酸設定を工場出荷時の状態に戻す。
	 */
	public void restore() {
		String[][] codeAndColor = { { "A", "#ff0000" }, { "C", "#ff00ff" },
				{ "D", "#ff9900" }, { "E", "#ffcc99" }, { "F", "#808000" },
				{ "G", "#99cc00" }, { "H", "#ffff00" }, { "I", "#008000" },
				{ "K", "#00ff00" }, { "L", "#33cccc" }, { "M", "#00ffff" },
				{ "N", "#0000ff" }, { "P", "#00ccff" }, { "Q", "#666699" },
				{ "R", "#800080" }, { "S", "#cc99ff" }, { "T", "#c0c0c0" },
				{ "V", "#993300" }, { "W", "#333399" }, { "X", "#000000" },
				{ "Y", "#ff99cc" } };

		// Only colours change; codes and names stay as loaded. Each listed code must already be in
		// the table, because the lookup result is used directly.
		for (int i = 0; i < codeAndColor.length; i++) {
			AminoCode aminoCode = (AminoCode) this.get(codeAndColor[i][0]);
			aminoCode.setColor(codeAndColor[i][1]);
		}
	}

	/**
	 * AminoCodeTblのインスタンスを取得する。
	 * 
	 * @return AminoCodeTblのインスタンス（シングルトン・パターン）
	 */
	public static AminoCodeTbl getInstance() {
		return m_aminoCodeTbl;
	}
}
