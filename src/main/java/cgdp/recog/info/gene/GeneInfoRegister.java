/*
 * Imports a gene property file into the global store or into a project, merging it with gene files
 * already saved there. execute runs an importer on the chosen file, reports import errors, and
 * checks that the Organism and a LocusTag column exist before passing the title list to
 * GeneInfoFacade for its own check. saveGeneInfo then writes one file per key of the imported map,
 * keeping columns that only the existing file had by matching rows on locus tag. Finally the
 * imported titles are merged into the shared title list, which is exported again. Progress runs
 * from 29 through the per-file steps to 99.
 */
package cgdp.recog.info.gene;

import cgdp.recog.data.DataManager;
import cgdp.recog.info.InfoComparator;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeneInfoRegister extends AbstractThreadProcess{
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoRegister.class);
	private Component parent;
	private String filepath;
	private String location;
	
	public GeneInfoRegister(Component parent,String filepath,String location){
		this.parent = parent;
		this.filepath = filepath;
		this.location = location;
	}

	public void execute(ProgressImpl progress) {
		try{
			GeneInfoListImporter importer
				= GeneInfoListImporter.createRegisterGeneInfoImporter(filepath,location);
			importer.execute();
			
			if(importer.isError()){
				MessageManager.showErrorMessage(parent,importer.getErrorMessage());
				return;
			}
			List newInfoTitleList = importer.getInfoTitleList();
			Map newInfoMap = importer.getGeneInfoMap();

			if(!validateInfoTitle(newInfoTitleList,GeneInfoFacade.getGeneInfoTitleList()))
				return;
			
			// Importing and validating take the progress to 29; the per-file saving then counts
			// upward from 30.
			progress.setCount(29);
			progress.increment();
			
			saveGeneInfo(location,newInfoTitleList,newInfoMap,30,70.0,progress);

			progress.setCount(99);
			progress.increment();
		}catch (Exception e) {
			String message = "Fail to save gene property file.";
			logger.warn(message,e);
			MessageManager.showErrorMessage(parent,message);
		}
	}

	public static void saveGeneInfo(
			String location,
			List newInfoTitleList,
			Map newInfoMap)
	throws Exception{
		// Callers without a progress display reuse the same save logic, with counts starting at 0
		// on a dummy component.
		saveGeneInfo(location,newInfoTitleList,newInfoMap,0,0.0,new DummyProgressComponent());
	}

	private static void saveGeneInfo(
			String location,
			List newInfoTitleList,
			Map newInfoMap,
			int currentCount,
			double progressRate,
			ProgressImpl progress)
	throws Exception{
		// Seventy progress units are split into two steps per file, one after merging and one
		// after export; for 5 files this gives 70 / 10 = 7, and for more than 35 files the cast
		// truncates the step to 0.
		int increment = (int)(70.0 / (newInfoMap.size() * 2.0)); 

		// Titles found only in existing files are gathered here and appended after the loop, so
		// each file is compared with the caller's titles and not with titles picked up from
		// earlier files.
		Set addInfoTitleSet = new HashSet();
		
		Iterator localFilepathIt = newInfoMap.keySet().iterator();
		while(localFilepathIt.hasNext()){
			String localFilepath = (String)localFilepathIt.next();
			List newInfoList = (List)newInfoMap.get(localFilepath);
			// Rows of the new file keyed by locus tag; old-file values are merged into these same
			// GeneInfo objects, and its values become the exported rows.
			Map locusTagInfoMap = GeneInfoUtil.createLocusTagGeneInfoMap(newInfoList);
			

			// newInfoListに新しい項目の情報を追加
			addGeneInfoTitltList(newInfoList,newInfoTitleList);

			String filepath;
			GeneInfoListImporter importer;
			
			// 遺伝子情報ファイルのパスを取得
			filepath = getLocalFilepath(localFilepath,location);
			
			// すでにファイルが存在する場合は読み込む
			if(!new File(filepath).getParentFile().isDirectory()){
				// mkdir creates only the last directory level, so the directory above it must
				// already exist.
				new File(filepath).getParentFile().mkdir();
			}
			// Only when a previous file exists are its extra columns carried over; otherwise the
			// file is written from the new rows alone.
			if(new File(filepath).isFile()){
				importer = GeneInfoListImporter.createRegisterGeneInfoImporter(filepath,location);
				importer.execute();
				if(importer.isError()){
					// A read failure aborts the whole save: files exported for earlier keys stay
					// written and the title list is not updated.
					throw new Exception("Fail to read gene info file: " + filepath);
				}
				List infoTitleList = importer.getInfoTitleList();
				List infoList = importer.getGeneInfoList();
				// locustagをキーとするMapを作成する
				Map importLocusTagInfoMap = GeneInfoUtil.createLocusTagGeneInfoMap(infoList);
				
				Iterator infoTitleIt = infoTitleList.iterator();
				// titleを取得
				while(infoTitleIt.hasNext()){
					GeneInfoTitle title = (GeneInfoTitle)infoTitleIt.next();
					// 引数で渡された項目に含まれていない場合のみ
					if(!newInfoTitleList.contains(title)){
						addInfoTitleSet.add(title);
						
						Iterator locustagIt = importLocusTagInfoMap.keySet().iterator();
						// locustagのリストを取得
						while(locustagIt.hasNext()){
							String locustag = (String) locustagIt.next();
							GeneInfo infoFromFile = (GeneInfo)importLocusTagInfoMap.get(locustag);
							if(infoFromFile == null)
								continue;
							// newInfoListに該当するlocustagが存在するか
							GeneInfo infoFromMap = (GeneInfo)locusTagInfoMap.get(locustag);
							// newInfoListに該当するlocustagが存在しない場合
							if(infoFromMap==null){
								// newInfoListに新規生成して追加
								infoFromMap = new GeneInfo();
								// A locus tag present only in the old file still gets a row,
								// holding just the carried-over columns.
								locusTagInfoMap.put(locustag,infoFromMap);
							}
							// The server locus tag is always set so that rows built only from the
							// old file have the sort key used below.
							infoFromMap.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER,infoFromFile.getLocusTag());
							// 新規に生成した項目に関して、ファイルから読み込んだ情報を追加
							infoFromMap.putInfo(title,infoFromFile.getInfo(title));
						}
					}
				}
			}
			
			currentCount +=  increment;
			progress.setCount(currentCount);
			progress.increment();
			
			List infoList = new ArrayList(locusTagInfoMap.values());
			Collections.sort(infoList,new InfoComparator(GeneInfoTitle.TITLE_LOCUSTAG_SERVER));
			GeneInfoListExporter exporter = (GeneInfoListExporter) GeneInfoListExporter.createSystemExporter(filepath,localFilepath,infoList);
			exporter.execute();
			
			// Second step for this file; with a start of 30 and a step of 7, the first file
			// reports 37 and then 44.
			progress.setCount(currentCount + increment);
			progress.increment();
			currentCount += increment;
		}
		// This changes the caller's list.
		newInfoTitleList.addAll(addInfoTitleSet);
		
		// 変更されたプロパティ類の情報を反映させる
		List geneInfoTitleList = GeneInfoFacade.getGeneInfoTitleList();
		Iterator infoTitleIt = newInfoTitleList.iterator();
		while(infoTitleIt.hasNext()){
			GeneInfoTitle infoTitle = (GeneInfoTitle) infoTitleIt.next();
			// A title that is already registered only gains the new organism codes on the
			// registered instance; an unknown title is appended.
			if(geneInfoTitleList.contains(infoTitle)){
				GeneInfoTitle temp = (GeneInfoTitle) geneInfoTitleList.get(
						geneInfoTitleList.indexOf(infoTitle));
				temp.addAllOrganismCode(infoTitle.getOrganismCodeSet());
			}else{
				geneInfoTitleList.add(infoTitle);
			}
		}
		GeneInfoFacade.exportTitleList(geneInfoTitleList);
	}

	private static String getLocalFilepath(
			String localFilepath,
			String location){
		String filepath;
		// A global location maps to the user data folder; any other location name is treated as a
		// project name.
		if(LocationType.isNameGlobal(location)){
			filepath = DataManager.getUserDefDataGeneInfoFilepath(
					localFilepath
					);
		}else{
			filepath = DataManager.getUserDefProjectGeneInfoFilepath(
					ProjectAccesser.getProject(location),
					localFilepath
					);
		}
		return filepath;
	}

	private static void addGeneInfoTitltList(
			List infoList,
			List newInfoTitleList){
		// A copy is used so that dropping the organism column does not change the caller's list;
		// organism code is not added as a title on each row.
		List tempList = new ArrayList(newInfoTitleList);
		// newInfoListに新しい項目の情報を追加
		tempList.remove(GeneInfoTitle.TITLE_ORGANISM_CODE);
		Iterator infoIt = infoList.iterator();
		while(infoIt.hasNext()){
			GeneInfo info = (GeneInfo)infoIt.next();
			info.addAllInfoTitle(tempList);
		}	
	}

	public void done() {

	}
	
	/**
	 * Requires an Organism column and at least one of the two LocusTag columns, then runs the
	 * facade's check; each failure is shown to the user and returns false.
	 */
	private boolean validateInfoTitle(List newInfoTitleList,List geneInfoTitleList){
		// Organismのタイトルが含まれていなければエラー
		if(!newInfoTitleList.contains(GeneInfoTitle.TITLE_ORGANISM_CODE)){
			String[] message = {"This file is not include [Organism] column."};
			MessageManager.showErrorMessage(parent,message);
			return false;
		}

		// LocusTagのタイトルが含まれていなければエラー
		if(!newInfoTitleList.contains(GeneInfoTitle.TITLE_LOCUS_TAG_USER)
				&& !newInfoTitleList.contains(GeneInfoTitle.TITLE_LOCUSTAG_SERVER)){
			String[] message = {"This file is not include [LocusTag] column."};
			MessageManager.showErrorMessage(parent,message);
			return false;
		}
		
		return GeneInfoFacade.validateInfoTitle(parent,newInfoTitleList,geneInfoTitleList);
	}
}
