/*
 * Sends one gene property to the server as a tab-separated table, encoded into a request option
 * string. The constructor stores the title and gene list, points the request at the
 * put-gene-property path from URLList and builds the options immediately, so the list must already
 * carry organism codes when the uploader is created. Sending and error flags come from
 * AbstractServerResourceAccesser, and the response body is ignored.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 遺伝子特性情報ファイルをアップロードする機能を表すクラスです。
 * 
 */
public class GeneInfoUploader extends AbstractServerResourceAccesser {

	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoUploader.class); 

	private static final String DELIMITER = "\t";

	private GeneInfoTitle geneInfoTitle;
	
	// サーバへアップロードする遺伝子特性情報
	private List geneInfoList;

	/**
	 * Sent as the mode parameter; the executer passes an empty string for a first upload and
	 * "replace" to overwrite an existing file.
	 */
	private String uploadType = ""; // アップロードのタイプ

	/**
	 * {@link GeneInfoUploader} のインスタンスを構築します。
	 * 
	 */
	public GeneInfoUploader(GeneInfoTitle aGeneInfoTitle, List aGeneInfoList, String aUploadType) throws Exception {
		geneInfoTitle = aGeneInfoTitle;
		geneInfoList = aGeneInfoList;
		setUploadType(aUploadType);
		setContextPath(URLList.getInstance().getPutGeneProp());
		setOptions();
	}

	private void setUploadType(String aUploadType) {
		uploadType = aUploadType;
	}

	/**
	 * The response text is not parsed; callers read the inherited error flags instead.
	 */
	public void parseOutputStringData(int responseCode, String aOutput) {
	}

	/**
	 * Builds "mode=<type>&prop_val=<encoded table>"; a null type leaves the mode value empty, the
	 * same as "".
	 */
	public void setOptions() throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("mode=");
		if(uploadType != null) {
			sb.append(uploadType);
		}
		sb.append("&prop_val=");
		sb.append(Codec.encode(getPropertyContents()));
		setOptions(sb.toString());
	}
	
	/**
	 * 特性情報本体を取得します。
	 */
	private String getPropertyContents() {
		// The header row is sp, name, then the title's name/type string; each following row holds
		// the organism code, the server locus tag and this title's value, separated by tabs. Genes
		// with no value for the title are left out, so an empty list yields only the header.
		StringBuffer sb = new StringBuffer();
		sb.append("sp");
		sb.append(DELIMITER);
		sb.append("name");
		sb.append(DELIMITER);
		sb.append(AbstractInfoTitle.getNameTypeString(geneInfoTitle, true));
		sb.append(FileUtil.LINE_SEPARETOR);
		for(Iterator ite = geneInfoList.iterator(); ite.hasNext(); ) {
			GeneInfo geneInfo = (GeneInfo)ite.next();
			if(! geneInfo.containsTitle(geneInfoTitle)) continue;
			sb.append(geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE));
			sb.append(DELIMITER);
			sb.append(geneInfo.getInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER));
			sb.append(DELIMITER);
			sb.append(geneInfo.getInfo(geneInfoTitle));
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		logger.info(sb.toString());
		return sb.toString();
	}
	
	/**
	 * Manual check that builds the options for one title and organism from local data and prints
	 * them; execute is never called, so nothing is sent.
	 */
	public static void main(String args[]) {
		try {
			String titleName = "Test AA";
			GeneInfoTitle geneInfoTitle = GeneInfoFacade.getGeneInfoTitle(titleName);
			String organismCode = "OP1";
			Map map = GeneInfoFacade.getUserDefGeneInfoMap(organismCode);
			List geneInfoList = new ArrayList(map.values());
			for(Iterator ite = geneInfoList.iterator(); ite.hasNext(); ) {
				GeneInfo geneInfo = (GeneInfo)ite.next();
				geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
			}
			GeneInfoUploader uploader = new GeneInfoUploader(geneInfoTitle, geneInfoList,"");
			uploader.setOptions();
			String options = uploader.getOptions();
			System.out.println(options);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
