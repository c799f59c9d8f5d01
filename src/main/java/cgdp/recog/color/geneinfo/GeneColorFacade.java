/*
 * Loads a stored gene color file into a new, standalone GeneColorConditionGroup: the filename is
 * resolved to a path, and a GeneColorImporter with dummy-title creation enabled fills the empty
 * group in place.
 */
package cgdp.recog.color.geneinfo;

import java.io.IOException;

	public class GeneColorFacade {
		/**
		 * Function : 遺伝子色ファイルをimportして、一時的なグループを作る
		 * @param filename
		 * @return
		 * @throws IOException
		 */
		public static GeneColorConditionGroup createTmpGeneColorConditionGroup(String filename) throws IOException {
			//ファイルパスを取得する
			String filepath = GeneColorConditionGroup.getPropertyFilepath(filename);

			//空の器をつくってやる
			GeneColorConditionGroup tmpGroup = new GeneColorConditionGroup();
			//ファイルインポートオブジェクトをつくる
			GeneColorImporter importer = new GeneColorImporter(filepath, tmpGroup);
			//ダミータイトルは作る
			importer.setCreateDummyInfo(true);
			importer.execute();

			return tmpGroup;
		}
	}
