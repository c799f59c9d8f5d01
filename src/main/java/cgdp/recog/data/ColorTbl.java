/*
 * Keeps group-name-to-color-string entries in a singleton HashMap. The map is filled from the user
 * color file when the class loads and can be written back with writeColor. getColor turns a stored
 * string into a Color through ColorUtil.str2Color.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ColorTbl extends HashMap {

	private static final ApplicationLogger logger = new ApplicationLogger(ColorTbl.class);
	
	private static final String DELIMITER = "<>";
	private static final String INGROUP = "INGROUP";
	private static final String OUTGROUP = "OUTGROUP";
	public static final Color DEFAULT_COLOR = new Color(192, 192, 192);
	/**
	 * Created eagerly, so the file is read the first time the class is used.
	 */
	private static ColorTbl colorTbl = new ColorTbl();

	/**
	 * If the file cannot be read, the constructor logs a warning, shows the message and ends the
	 * process with System.exit(0).
	 */
	private ColorTbl() {
		try {
			readColor();
		} catch (IOException e) {
			logger.warn("Fail to load color.dat");
			MessageManager.showErrorMessage(null, e.getMessage());
			System.exit(0);
		}
	}

	/**
	 * Each line is split on "<>", with the first field as the key and the second as the color
	 * string, so a kept line with fewer than two fields throws from v.get(1). INGROUP and OUTGROUP
	 * lines are skipped, which keeps them out of the map and out of what writeColor writes.
	 */
	private void readColor() throws IOException {
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(Const.USER_COLOR_DAT_PATH);
			br = new BufferedReader(new InputStreamReader(fis));
			String line;
			while ((line = br.readLine()) != null) {
				Vector v = StringTool.splitString(line, DELIMITER);
				if (((String) v.get(0)).equals(INGROUP)) {
					continue;
				}
				if (((String) v.get(0)).equals(OUTGROUP)) {
					continue;
				}
				put((String) v.get(0), (String) v.get(1)); // color
				v.clear();
				v = null;
			}
		} finally {
			if (br != null) {
				br.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
	}
	
	/**
	 * Overwrites the color file with one key<>value line per entry, in HashMap iteration order.
	 */
	public void writeColor() throws IOException {
		FileOutputStream fos = null;
		PrintWriter pw = null;
		try {
			fos = new FileOutputStream(Const.USER_COLOR_DAT_PATH);
			pw = new PrintWriter(fos);
			for (Iterator i = keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				String value = (String) get(key);
				pw.println(key + DELIMITER + value);
			}
			pw.flush();
		} finally {
			if (pw != null) {
				pw.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Returns null for an unknown group rather than DEFAULT_COLOR.
	 */
	public Color getColor(String groupName) {
		if (!containsKey(groupName)) {
			return null;
		}
		return ColorUtil.str2Color((String) get(groupName));
	}

	public static ColorTbl getInstance() {
		return colorTbl;
	}

}
