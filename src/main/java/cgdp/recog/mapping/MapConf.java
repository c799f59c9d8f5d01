/*
 * Mutable holder of one mapping's settings. It is matched by name or organism code through
 * null-safe helpers, not through equals, and it shows itself in lists by its name.
 */
package cgdp.recog.mapping;

/**
 * 生物種 1 つのゲノムマッピング（コンティグ順）の設定です。
 * 名前、マッピングファイル名、生物種、選択中フラグ、デフォルトフラグを保持します。
 */
public class MapConf {

	private String name;

	private String filename;

	private String organismCode;

	private boolean selected;

	private boolean defaultMap;

	public MapConf() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getOrganismCode() {
		return organismCode;
	}

	public void setOrganismCode(String organismCode) {
		this.organismCode = organismCode;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDefaultMap() {
		return defaultMap;
	}

	public void setDefaultMap(boolean defaultMap) {
		this.defaultMap = defaultMap;
	}

	public boolean equalsMapName(String name) {
		// Returns false when this name is unset, even if the argument is null too.
		return this.name != null && this.name.equals(name);
	}

	public boolean equalsOrganism(String organismCode) {
		return this.organismCode != null && this.organismCode.equals(organismCode);
	}

	public String toString() {
		// Returns null while no name has been set.
		return name;
	}
}
