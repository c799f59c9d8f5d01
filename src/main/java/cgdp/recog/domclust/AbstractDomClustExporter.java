/*
 * Base for writers of DomClust cluster results. The static factories pick the concrete writer, PDF
 * or tab-separated, and callers then run execute. The shared filepath field is set here only
 * through setFilepath; the factories pass the path to the subclass constructors instead.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.util.List;

/**
 * DomClustの結果（クラスタ表）をファイルに出力するクラスの基底クラスです。
 */
public abstract class AbstractDomClustExporter {
	/** 出力先ファイルのパス */
	private String filepath;

	protected AbstractDomClustExporter() {
	}

	/**
	 * PPM（と系統パターンのデンドログラム）をPDFに出力するクラスを生成します。
	 */
	public static AbstractDomClustExporter createDomClustPdfExporter(MediatorImpl mediator,
			ClusterTbl clusterTbl, ClusterMap clusterMap, String filepath) {
		return new DomClustPdfExporter(mediator, clusterTbl, clusterMap, filepath);
	}

	/**
	 * クラスタをタブ区切り形式（.clusttab）で出力するクラスを生成します。
	 * @param outFilepath 出力先ファイル
	 * @param domClustFilepath パラメータ行を引き継ぐ元のDomClustファイル
	 * @param clusterList 出力するクラスタ
	 * @param isOutgroup 外群を持つ解析か
	 * @param ingroupCodes 出力する内群の生物種コード
	 * @param outgroupCodes 出力する外群の生物種コード
	 */
	public static DomClustTabExporter createDomClustTabExporter(String outFilepath,
			String domClustFilepath, List clusterList, boolean isOutgroup,
			List ingroupCodes, List outgroupCodes) {
		// Declared with the concrete type, so callers can use members specific to the tab writer
		// without a cast.
		return new DomClustTabExporter(outFilepath, domClustFilepath, clusterList, isOutgroup,
				ingroupCodes, outgroupCodes);
	}

	public abstract void execute() throws Exception;

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilepath() {
		return filepath;
	}
}
