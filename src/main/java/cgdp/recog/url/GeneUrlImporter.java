/*
 * Parses a tab-separated URL file into GeneUrl objects that accumulate in a list kept on the
 * instance. The header line is ignored, and each data line handed to parseDataLine is read either
 * in the four-field older layout or the current layout that adds a type per key. Key names are
 * looked up in the selectable gene and cluster title maps built in the constructor; names not
 * found there get a placeholder title so the entry still loads. getGeneUrlList returns the list
 * itself and is empty until lines have been parsed.
 */
package cgdp.recog.url;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * GeneUrl読み込みクラスです.
 */
public class GeneUrlImporter extends FileImporter {

    //  クラス定数
//  私的クラス定数: 区切り文字
    private static final String DELIMITER = "\t";

    //  インスタンス変数
//  私的インスタンス変数:ファイルパス
    private String filepath;
    /**
     * Lookup tables from key name to title, built once per importer in the constructor.
     */
    private Map geneInfoTitleMap;
    private Map clusterInfoTitleMap;
    /**
     * Filled one entry per data line, in file order, and never cleared by this class.
     */
    private List geneUrlList = new ArrayList();

    //  コンストラクタ

    /**
     * コンストラクタです.
     * @param filepath ファイルパス
     */
    public GeneUrlImporter(String filepath) {

        super();

        this.filepath = filepath;
        // Only titles in these selectable maps resolve to known titles; other names get
        // placeholders below.
        this.geneInfoTitleMap = GeneInfoFacade.createSelectableGeneInfoTitleMap();
        this.clusterInfoTitleMap = ClusterInfoFacade.createSelectableClusterInfoTitleMap();

    }

    //  インスタンスメソッド

    /* (非 Javadoc)
     * @see cgdp.recog.util.FileImporter#getFilepath()
     */
    protected String getFilepath() {
        return this.filepath;
    }

    /* (非 Javadoc)
     * @see cgdp.recog.util.FileImporter#parseDataLine(int, java.lang.String)
     */
    protected void parseDataLine(int row, String line) {

        Vector itemVector = StringTool.splitString(line, DELIMITER);

        // A four-field line is the older layout, which has no per-key type field; any other line
        // must have at least five fields.
        if (itemVector.size() == 4) {
            parseDataLineForOldVersion(itemVector);
            return;
        }

        //  名前
        String name = String.valueOf(itemVector.get(0));

        //  URL
        String urlTemplate = String.valueOf(itemVector.get(1));

        //  フィルタ項目一覧
        String tmp1 = String.valueOf(itemVector.get(2));
        // Key names are semicolon-separated within the third field, for example two names
        // separated by one semicolon give two keys.
        List keyNameList = new ArrayList(StringTool.splitString(tmp1, ";"));

        //  フィルタ項目に対応するType
        String tmp2 = String.valueOf(itemVector.get(3));
        // Types pair with key names by position, so this field needs at least as many entries as
        // the key field.
        List infoClassList = new ArrayList(StringTool.splitString(tmp2, ";"));

        List infoTitleList = new ArrayList();

        for (int i = 0; i < keyNameList.size(); i++) {

            String keyName = (String)keyNameList.get(i);
            // A type value that is not an integer throws NumberFormatException here.
            int infoClass = Integer.parseInt((String)infoClassList.get(i));

            AbstractInfoTitle infoTitle = null;
            // The type decides which map is searched, so the same name can resolve to a gene or a
            // cluster title.
            if (InfoClass.isGene(infoClass)) {
                infoTitle = (GeneInfoTitle)this.geneInfoTitleMap.get(keyName);
            } else {
                infoTitle = (ClusterInfoTitle)this.clusterInfoTitleMap.get(keyName);
            }

            //  対応するInfoTitleが見つからない場合は、仮のInfoTitleを作成する
            if (infoTitle == null) {
                if (InfoClass.isGene(infoClass)) {
                    // Placeholder titles use the key name for both their names, so the key still
                    // shows and is saved under the name read from the file.
                    infoTitle = new GeneInfoTitle(keyName, keyName, 2);
                } else {
                    infoTitle = new ClusterInfoTitle(keyName, keyName
                                                     , 2,  3);
                }
            }

            infoTitleList.add(infoTitle);

        }

        //  デフォルトフラグ
        boolean def = new Boolean(String.valueOf(itemVector.get(4))).booleanValue();

        GeneUrl geneUrl = new GeneUrl(name, urlTemplate, infoTitleList, def);

        this.geneUrlList.add(geneUrl);

    }

    /**
     * 古い形式のGeneUrlファイルのデータ行を解析します.
     * @param itemVector 項目値リスト
     */
    private void parseDataLineForOldVersion(Vector itemVector) {

        //  名前
        String name = String.valueOf(itemVector.get(0));

        //  URL
        String urlTemplate = String.valueOf(itemVector.get(1));

        //  フィルタ項目一覧
        String tmp = String.valueOf(itemVector.get(2));
        List keyNameList = new ArrayList(StringTool.splitString(tmp, ";"));

        List infoTitleList = new ArrayList();

        for (int i = 0; i < keyNameList.size(); i++) {
            String keyName = (String)keyNameList.get(i);
            // The older layout has no types, so every key is looked up as a gene title.
            GeneInfoTitle infoTitle = (GeneInfoTitle)this.geneInfoTitleMap.get(keyName);
            if (infoTitle == null) {
                infoTitle = new GeneInfoTitle(keyName, keyName, 2);
            }
            infoTitleList.add(infoTitle);
        }

        //  デフォルトフラグ
        boolean def = new Boolean(String.valueOf(itemVector.get(3))).booleanValue();

        GeneUrl geneUrl = new GeneUrl(name, urlTemplate, infoTitleList, def);
        this.geneUrlList.add(geneUrl);

    }

    /* (非 Javadoc)
     * @see cgdp.recog.util.FileImporter#parseHeaderLine(java.lang.String)
     */
    protected void parseHeaderLine(String line) {
    }

    /**
     * GeneUrl一覧を取得します.
     * @return GeneUrl一覧
     */
    public List getGeneUrlList() {
        // The live list is returned, so callers share it with this importer.
        return this.geneUrlList;
    }

}
