/*
 * Holds the color pairs used to tint groups of duplicated genes, loaded once when the single
 * instance is created. readPattern parses the user's pattern file line by line. If that yields
 * nothing, the six built-in pairs are added instead. writePattern writes the current list back in
 * the same foreground<>background line format, so what it saves is what readPattern parses.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 重複遺伝子のグループを塗り分ける色の組（{@link PatternColor}）のリストです。
 * ユーザの pattern.dat（1行に "前景色&lt;&gt;背景色"）から読み込み，無い場合は既定の色を使います。
 */
public class PatternTbl extends ArrayList {
	private static final ApplicationLogger logger = new ApplicationLogger(PatternTbl.class);

	private static final String DELIMITER = "<>";

	/** pattern.dat が無い場合の色（前景色，背景色） */
	private static final Color[][] DEFAULT_COLORS = new Color[][] {
			{ Color.red, Color.pink }, { Color.blue, Color.cyan },
			{ Color.magenta, Color.yellow }, { Color.orange, Color.lightGray },
			{ new Color(0, 128, 0), new Color(192, 255, 192) },
			{ new Color(128, 0, 128), new Color(255, 192, 255) } };

	private static final PatternTbl INSTANCE = new PatternTbl();

	private PatternTbl() {
		try {
			readPattern();
		} catch (IOException e) {
			logger.warn("Fail to load " + Const.USER_PATTERN_DAT_PATH, e);
		}
		// Runs after a read failure as well, so a missing, unreadable or wholly unusable file
		// still leaves the six default pairs. A file that yields even one pair replaces all of the
		// defaults.
		if (isEmpty()) {
			for (int i = 0; i < DEFAULT_COLORS.length; i++) {
				PatternColor patternColor = new PatternColor();
				patternColor.setForeground(DEFAULT_COLORS[i][0]);
				patternColor.setBackground(DEFAULT_COLORS[i][1]);
				add(patternColor);
			}
		}
	}

	public static PatternTbl getInstance() {
		return INSTANCE;
	}

	/**
	 * ユーザの pattern.dat に書き出します（readPattern が読む "前景色&lt;&gt;背景色" の行）。
	 */
	public void writePattern() throws IOException {
		// Overwrites the file with one line per entry in list order; an empty list produces an
		// empty file.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(Const.USER_PATTERN_DAT_PATH)));
		try {
			for (int i = 0; i < size(); i++) {
				PatternColor patternColor = (PatternColor) get(i);
				writer.println(ColorUtil.color2Str(patternColor.getForeground()) + DELIMITER
						+ ColorUtil.color2Str(patternColor.getBackground()));
			}
		} finally {
			writer.close();
		}
	}

	private void readPattern() throws IOException {
		File file = new File(Const.USER_PATTERN_DAT_PATH);
		// A missing file is not an error: the table stays empty and the constructor then adds the
		// defaults.
		if (!file.isFile()) {
			return;
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		try {
			for (String line; (line = br.readLine()) != null;) {
				if (StringTool.isNull(line.trim())) {
					continue;
				}
				// A line with fewer than two fields is skipped, and fields after the second are
				// ignored, so a line "A<>B<>C" yields the pair A, B.
				Vector v = StringTool.splitString(line, DELIMITER);
				if (v.size() < 2) {
					continue;
				}
				PatternColor patternColor = new PatternColor();
				patternColor.setForeground(ColorUtil.str2Color((String) v.get(0)));
				patternColor.setBackground(ColorUtil.str2Color((String) v.get(1)));
				add(patternColor);
			}
		} finally {
			br.close();
		}
	}
}
