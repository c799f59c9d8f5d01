/*
 * Reads the tab-separated gene property definition file back into GeneInfoTitle objects, mirroring
 * GeneInfoConfExporter. parseDataLine turns one data row into a GeneInfoTitle and appends it to
 * the inherited infoTitleList, pairing each value with the inherited columnNameList by position.
 * setValue then assigns each value by its column name.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoConfImporter;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoType;
import cgdp.recog.util.StringTool;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *　遺伝子プロパティ定義をファイルから読み込むクラス
 *
 */
public class GeneInfoConfImporter extends AbstractInfoConfImporter {

	GeneInfoConfImporter() {
		this(Const.USER_GENE_INFO_PATH);
	}

	/**
	 * @param filePath 読み込むファイルパス
	 */
	public GeneInfoConfImporter(String filePath) {
		setFilepath(filePath);
	}

	protected void parseDataLine(int lineNumber, String line) {
		Vector valueV = StringTool.splitString(line, "\t");
		GeneInfoTitle geneInfoTitle= new GeneInfoTitle();
		for (int i=0; i<valueV.size(); i++) {
			// A row with more fields than there are column names makes get throw. A row with fewer
			// fields just leaves the later properties unset.
			String columnName = (String)columnNameList.get(i);
			String value = (String)valueV.get(i);
			setValue(columnName, value, geneInfoTitle);
		}
		infoTitleList.add( geneInfoTitle );
	}

	private void setValue(String columnName, String value, GeneInfoTitle geneInfoTitle) {
		// Calculation option columns are offered to setCalcOptions first, and the other branches
		// are skipped when it accepts the column. A column name that matches no branch is ignored.
		if ( setCalcOptions(columnName, value, geneInfoTitle ) ) {
			return;
		} else if (columnName.equals("Name")) {
			geneInfoTitle.setName(value);
		} else if (columnName.equals("Key")) {
			geneInfoTitle.setKey(value);
		} else if (columnName.equals("Type")) {
			// The type cell is parsed into a map with the keys TypeName, Multi and ElementList.
			// Multi must be present, or the unboxing below throws.
			Map typeInfoMap = AbstractInfoTitle.createTypeInfo(value);
			String typeName = (String)typeInfoMap.get("TypeName");
			boolean isMulti = ((Boolean)typeInfoMap.get("Multi")).booleanValue();
			List elementList = (List)typeInfoMap.get("ElementList");
			geneInfoTitle.setType( InfoType.getTypeIndex( typeName ) );
			geneInfoTitle.setMulti(isMulti);
			geneInfoTitle.setElementList(elementList);
		} else if (columnName.equals("Category")) {
			// Category and SearchEqualType cells must be integers; a non-numeric cell throws
			// NumberFormatException out of this row.
			geneInfoTitle.setCategory( Integer.parseInt( value ) );
		} else if (columnName.equals("Location")) {
			geneInfoTitle.setLocationName( value );
		} else if (columnName.equals("Editable")) {
			// new Boolean gives true only for "true" in any letter case; every other text,
			// including an empty cell, becomes false.
			geneInfoTitle.setEditable( new Boolean(value) );
		} else if (columnName.equals("SearchEqualType")) {
			geneInfoTitle.setSearchEqualType( Integer.parseInt( value ) );
		} else if (columnName.equals("ServerSearchEnable")) {
			geneInfoTitle.setServerSearchEnable( new Boolean(value) );
		} else if (columnName.equals("Organism")) {
			Vector organismCodeV = StringTool.splitString(value, ",");
			for (Iterator iterator = organismCodeV.iterator(); iterator.hasNext();) {
				String organismCode = (String)iterator.next();
				geneInfoTitle.addOrganismCode( organismCode );
			}
		}
	}
}
