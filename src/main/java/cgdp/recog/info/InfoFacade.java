/*
 * Static dispatcher that routes property-title operations to the gene, cluster or cell facade. It
 * selects the facade from an info class code, or from the title's own flags when saving. A class
 * code matching none of the three yields null for single lookups and an empty list for list
 * lookups. The overload with a set and a force flag can also create a default title when none is
 * found.
 */
package cgdp.recog.info;

import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * プロパティ関連のファサードクラス。
 *
 */
public class InfoFacade {

    /**
     * プロパティ情報を返却します。
     * @return プロパティ情報
     */
    public static AbstractInfoTitle getInfoTitle(int cls, String name) {
    	AbstractInfoTitle infoTitle = null;
    	if (InfoClass.isGene(cls)) {
    		// Each branch returns whatever the class-specific facade finds; for an unmatched class
    		// code the result stays null.
    		infoTitle = GeneInfoFacade.getGeneInfoTitle(name);
    	} else if (InfoClass.isCluster(cls)) {
    		infoTitle = ClusterInfoFacade.getInfoTitle(name);
    	} else if (InfoClass.isCell(cls)) {
    		infoTitle = CellInfoFacade.getCellInfoTitle(name);
    	}
        return infoTitle;
    }

    /**
     * プロパティ情報リストを返却します。
     * @return プロパティ情報リスト
     */
    public static List getInfoTitleList(int cls) {
    	// The empty list is kept only when the class code matches no branch; otherwise the
    	// facade's list replaces it.
    	List infoTitleList = new ArrayList();
    	if (InfoClass.isGene(cls)) {
    		infoTitleList = GeneInfoFacade.getGeneInfoTitleList();
    	} else if (InfoClass.isCluster(cls)) {
    		infoTitleList = ClusterInfoFacade.getInfoTitleList();
    	} else if (InfoClass.isCell(cls)) {
    		infoTitleList = CellInfoFacade.getInfoTitleList();
    	}
        return infoTitleList;
    }

    /**
     * プロパティ情報を保存します。
     * @param infoTitle プロパティ情報
     * @exception IOException 保存に失敗した場合に発生します。
     */
    public static void exportTitle(AbstractInfoTitle infoTitle) throws IOException {
    	// Routes the save by the title's own isGene, isCell and isCluster flags, tested in that
    	// order; a title with none of them set is not saved.
    	if (infoTitle.isGene()) {
    		GeneInfoFacade.exportTitle(infoTitle);
    	} else if (infoTitle.isCell()) {
    		CellInfoFacade.exportTitle(infoTitle);
    	} else if (infoTitle.isCluster()) {
    		ClusterInfoFacade.exportTitle(infoTitle);
    	}
    }

	/**
	 * 識別名を元にInfoTitleを取得します。<br>
	 * 引数のフラグによって
	 * 存在しなかったとき、デフォルトのInfoTitleを作成しても良いか使用します。
     * @param name プロパティ情報のキー
     * @param isForce 強制フラグ（取得できない時にDefaultを生成しても良い）
	 * @param infoTitleSet 情報セット
     * @return プロパティ情報
	 */
    public static AbstractInfoTitle getInfoTitle(int cls, Set infoTitleSet, String name, boolean isForce) {

    	// For genes the lookup is done inside the given set, while for clusters the set is ignored
    	// and the name is looked up through the cluster facade. With isForce, a missing title is
    	// created using the name as both of its first two arguments and "No Location". Any other
    	// class code returns null.
    	AbstractInfoTitle infoTitle = null;
    	if (InfoClass.isGene(cls)) {
    		// 存在している場合
    		infoTitle = GeneInfoFacade.getGeneInfoTitle(infoTitleSet, name);
    		// 存在していない場合
    		if (infoTitle == null && isForce) {
    			// デフォルト設定の項目を作成する
    			infoTitle = GeneInfoTitle.createGeneInfoTitle(name, name, 2,
    					"No Location");
    		}
    	} else if (InfoClass.isCluster(cls)) {
    		// 存在している場合
    		infoTitle = ClusterInfoFacade.getInfoTitle(name);
    		// 存在していない場合
    		if (infoTitle == null && isForce) {
    			// デフォルト設定の項目を作成する
    			infoTitle = ClusterInfoTitle.createUserInfoTitle(name, name, 2, 
    					"No Location", -1);
    		}
    		
    	}
    	return infoTitle;
	}
}
