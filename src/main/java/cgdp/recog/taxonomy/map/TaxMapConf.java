/*
 * Holds one taxonomy mapping setting: a display name, the file name it is stored under, and the
 * set of mapped organism codes. The static helpers build the default setting and make clock-based
 * file names for the others. isDefault tells the two kinds apart by file name alone.
 */
package cgdp.recog.taxonomy.map;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is taxonomy mapping setting.
 */
public class TaxMapConf {
	static final String DEFAULT_NAME = "Default mapping";
	static final String DEFAULT_FILENAME = "taxmap_default";
	private static final String FILENAME_PREFIX = "taxmap";
	private String name;
	private String filename;
	/**
	 * Starts empty; the setter replaces this reference rather than copying the given set.
	 */
	private Set mappingOrganismCodeSet = new HashSet();

	/**
	 * 名前を返す
	 * @return 名前
	 */
	public String getName() {
		return name;
	}

	/**
	 * 名前を設定する
	 * @param name 名前
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * ファイル名を返す
	 * @return ファイル名
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * ファイル名を設定する
	 * @param filename ファイル名
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * マッピング生物種を返す
	 * @return マッピング生物種
	 */
	public Set getMappingOrganismCodeSet() {
		return mappingOrganismCodeSet;
	}

	/**
	 * マッピング生物種を設定する
	 * @param mappingOrganismCodeSet マッピング生物種
	 */
	public void setMappingOrganismCodeSet(Set mappingOrganismCodeSet) {
		this.mappingOrganismCodeSet = mappingOrganismCodeSet;
	}

	static TaxMapConf createDefaultTaxMapConf(Set organismCodeSet) {
		TaxMapConf taxMapConf = new TaxMapConf();
		taxMapConf.setName(DEFAULT_NAME);
		taxMapConf.setFilename(DEFAULT_FILENAME);
		taxMapConf.setMappingOrganismCodeSet(organismCodeSet);
		return taxMapConf;			
	}

	static String createFilename(boolean isDefault) {
		if (isDefault) {
			return DEFAULT_FILENAME;
		} else {
			// A non-default name is the prefix plus the current time in milliseconds, so
			// 1234567890123 gives "taxmap1234567890123".
			String filename = FILENAME_PREFIX + String.valueOf(System.currentTimeMillis());
			//次の呼び出しで同じファイル名にならないよう1ミリ秒待つ
			try {
				// An interrupt ends the wait early and is ignored, so the name is returned either
				// way.
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
			return filename;			
		}
	}

	/**
	 * Compares the file name only, whatever the name field holds, and throws NullPointerException
	 * if no file name was set.
	 */
	public boolean isDefault() {
		return getFilename().equals(DEFAULT_FILENAME);
	}

	public boolean equalsName(TaxMapConf taxMapConf) {
		return equalsName(taxMapConf.getName());
	}

	public boolean equalsName(String name) {
		// An exact, case-sensitive match that throws NullPointerException when this setting has no
		// name; a null argument just gives false.
		return getName().equals(name);
	}
}
