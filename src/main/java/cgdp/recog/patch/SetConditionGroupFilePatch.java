/*
 * Replaces set IDs with set names in project files named "setConditionGroup". It loads all
 * registered sets once, then visits each existing project directory and each of its immediate
 * subdirectories. In each subdirectory it rewrites the first file with exactly that name. Files in
 * other places, or with other names, are not touched. An I/O error on one file is logged and the
 * scan continues with the next directory.
 */
package cgdp.recog.patch;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全プロジェクトの setConditionGroupファイルに<br>
 * 含まれるセットIDをセット名に置換します。
 *
 */
public class SetConditionGroupFilePatch extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(SetConditionGroupFilePatch.class);

	@Override
	protected String getPatchReleaseDateString() {
		return "2010/3/31";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute() {
		// 登録済みの全セットを取得
		Map<String, AbstractElementSet> geneSetMap = AbstractElementSetFacade.createElementSetMap();

		// パッチファイルは、条件グループファイル内のセットIDをセット名に変更する

		List<Project> projectList = ProjectAccesser.loadProject();
		for (Project project : projectList) {

			File projDirectory = new File(project.getDirectoryPath());
			// Projects whose directory is missing are skipped.
			if (!projDirectory.isDirectory()) {
				continue;
			}

			File[] analysisDirs = projDirectory.listFiles();
			for (int i = 0; i < analysisDirs.length; i++) {
				// Only subdirectories are searched; plain files directly in the project directory
				// are ignored.
				if (!analysisDirs[i].isDirectory()) {
					continue;
				}
				// setConditionGroupファイルを検出
				File setConditionGroupFile = getSetConditionGroupFile(analysisDirs[i].listFiles());
				if (setConditionGroupFile == null) {
					continue;
				}

				// setConditionGroupファイルのセットIDをセット名に変換して保存
				try {
					String groupFileText = convertIdToName(setConditionGroupFile, geneSetMap.values());
					// The converted text overwrites the original file in place.
					FileUtil.outputFile(groupFileText, setConditionGroupFile);
				} catch (IOException e) {
					logger.warn("Fail to parse id on setConditionGroup file." + setConditionGroupFile.getAbsolutePath(), e);
				}
			}
		}
	}

	/**
	 * Returns the first file whose name equals "setConditionGroup" exactly, or null if there is
	 * none.
	 */
	private File getSetConditionGroupFile(File[] files) {
		for (int i = 0; i < files.length; i++) {
			File cgFile = files[i];
			if (cgFile.getName().equals("setConditionGroup")) {
				return cgFile;
			}
		}
		return null;
	}

	private String convertIdToName(File setConditionGroupFile, Collection<AbstractElementSet> geneSetCollection)
		throws IOException {

		String groupFileText = FileUtil.readFile(setConditionGroupFile);

		// Sets are applied one after another in the map's iteration order, and each replacement
		// works on the text produced by the previous one.
		for (Iterator<AbstractElementSet> it = geneSetCollection.iterator();it.hasNext();) {
			AbstractElementSet geneSet = it.next();

			// The ID is compiled as a regular-expression pattern, while the name is quoted so that
			// "$" and "\" in a name are inserted literally.
			Pattern p = Pattern.compile(geneSet.getId());
			Matcher m = p.matcher(groupFileText);
			groupFileText = m.replaceAll(Matcher.quoteReplacement(geneSet.getName()));
		}

		return groupFileText;
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		File file = new File("C:\\Documents and Settings\\sample_user\\RECOG\\project\\proj_d\\1270004280_31308\\S1270017133557\\setConditionGroup1");
		Map<String, AbstractElementSet> geneSetMap = AbstractElementSetFacade.createElementSetMap();

		SetConditionGroupFilePatch patch = new SetConditionGroupFilePatch();
		try {
			String grpText = patch.convertIdToName(file, geneSetMap.values());
			System.out.println(grpText);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
