package cgdp.recog.option;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

/**
 * ユーザのオプションファイル (conf/option.dat) を読み書きするクラス<br>
 * The file is a "# title" line, an "OPTION VALUES:" line and then one "key=value" line per option
 * (value = everything after the first '='). Reading accepts any "key=value" line: lines starting
 * with '#', blank lines and the section line are skipped, unknown keys are ignored and absent keys
 * keep their defaults (DefaultOptionValues), so an older or hand-written file still loads.
 */
public class OptionTbl {

	private static final ApplicationLogger logger = new ApplicationLogger(OptionTbl.class);

	private static final String HEADER = "# RECOG option";

	private static final String OPTION_VALUES = "OPTION VALUES:";

	private static final String ENCODING = "UTF-8";

	private static OptionTbl instance;

	/** オプションファイルのパス */
	private String optionDat;

	/** オプション値（常に同じオブジェクトを返し、呼び出し側がその場で変更する） */
	private OptionValues optionValues = new OptionValues();

	/**
	 * Created on first use; synchronized so concurrent first calls share one instance and one read
	 * of the file.
	 */
	public static synchronized OptionTbl getInstance() {
		if (instance == null) {
			instance = new OptionTbl(Const.USER_OPTION_DAT_PATH);
		}
		return instance;
	}

	/**
	 * 指定のファイルのオプション。ファイルが無い・読めないときは既定値のまま。
	 */
	OptionTbl(String optionDat) {
		this.optionDat = optionDat;
		// A missing file keeps the defaults; a failed read is only logged, so the application
		// still starts with whatever values were set before the failure.
		if (new File(optionDat).exists()) {
			try {
				readOption();
			} catch (Exception e) {
				logger.warn("Fail to read option file: " + optionDat, e);
			}
		}
	}

	public OptionValues getOptionValues() {
		return optionValues;
	}

	/**
	 * オプションファイルを読み直す（値は同じ OptionValues に上書きする）。
	 */
	public void readOption() throws IOException {
		// Read as UTF-8, the same encoding writeOption uses.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(optionDat), ENCODING));
		try {
			String line;
			int lineNo = 0;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				// '#' must be the first character; the section line must match exactly, with no
				// surrounding spaces.
				if (line.trim().length() == 0 || line.startsWith("#") || line.equals(OPTION_VALUES)) {
					continue;
				}
				int idx = line.indexOf('=');
				// Skips lines with no '=' and lines whose key would be empty ("=x").
				if (idx <= 0) {
					continue;
				}
				String key = line.substring(0, idx).trim();
				// The value is not trimmed here: text options keep surrounding spaces, and
				// setValue trims only the values it parses.
				String value = line.substring(idx + 1);
				try {
					// Unknown keys make setValue return false and are passed over.
					optionValues.setValue(key, value);
				} catch (NumberFormatException e) {
					// 数値でない値は既定値のままにする
					logger.warn("Illegal option value (" + optionDat + ":" + lineNo + "): " + line);
				}
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * 現在の値でオプションファイル全体を書き直す。
	 */
	public void writeOption() throws IOException {
		File file = new File(optionDat);
		// Creates the conf directory on first save; if that fails, opening the file below fails.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// The whole file is rewritten from toMap, so lines with keys toMap does not produce are
		// not kept.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), ENCODING));
		try {
			writer.println(HEADER);
			writer.println(OPTION_VALUES);
			Map map = optionValues.toMap();
			for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				writer.println(entry.getKey() + "=" + entry.getValue());
			}
			writer.flush();
			// PrintWriter does not throw on write errors, so checkError is the only way a failed
			// write reaches the caller.
			if (writer.checkError()) {
				throw new IOException("Fail to write option file: " + optionDat);
			}
		} finally {
			writer.close();
		}
	}
}
