/*
 * Writes one gene set to a file that the user names in a save dialog. The chosen filter decides
 * the format. The plain gene set filter writes one organism code and locus tag pair per line. The
 * other filter builds full gene information rows, with the organism code and locus tag columns
 * first, and hands them to GeneInfoFacade to write. Extra information in infoMap is merged into
 * those rows and adds its titles as further columns. The folder of the written file becomes the
 * next import directory only on the detailed path.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filefilter.FileFilterType;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;

class GeneSetExportExecuter extends AbstractFileAccessExecuter {
    
    private JFileChooser fileChooser;

    private GeneSet geneSet;
    
    private Map infoMap;
    
    private Map parameterMap;
    
    boolean simplemode = true;

    GeneSetExportExecuter(Frame parent, MediatorImpl mediator, GeneSet geneSet) {
    	this(parent, mediator, geneSet, null, null);
    }
    
    /**
     * The one-set constructor passes null for both infoMap and parameterMap.
     */
    GeneSetExportExecuter(Frame parent, MediatorImpl mediator, GeneSet geneSet, Map infoMap, Map parameterMap) {
        super(parent, mediator, null);
        this.geneSet = geneSet;
        this.infoMap = infoMap;
        this.parameterMap = parameterMap;
        this.fileChooser = FileChooserFactory.createFileChooser(getAccessType(), null);
    }
	

	@Override
	int getAccessType() {
		return FileAccessType.EXPORT_GENE_SET;
	}

	@Override
	public void execute() throws Exception {
    	try {
    		int ret = fileChooser.showSaveDialog(parent);
    		if (ret != JFileChooser.APPROVE_OPTION) {
    			return;
    		}
    		
    		// The wait cursor is set only after approval, while the finally block resets the
    		// cursor on every exit, cancel included.
    		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    		File file = fileChooser.getSelectedFile();
    		SingleFileFilter fileFilter = (SingleFileFilter)fileChooser.getFileFilter();
    		String fileName = fileFilter.modifiedExtension(file);
    		
    		// An existing file is replaced only after the user confirms; declining ends the export
    		// with nothing written.
    		if (new File(fileName).isFile() && !MessageManager.showConfirmOverwriteMessage(parent, fileName)) {
    				return;
    		}
    			
    		List geneInfoKeyList = geneSet.getElementList();
    		// Groups the set's keys by organism code; the plain format writes from this map, and
    		// the detailed format reads its organism codes from the map's keys.
    		Map organismCodeListMap = GeneInfoUtil.createOrganismCodeLocusTagListMap(geneInfoKeyList);
    		if (FileFilterType.isExportGeneSet(fileFilter.getFilterType())) {
    			geneSetExportSimple(fileName, organismCodeListMap);
    			return;
    		}
    		
    		// Moves the organism code and locus tag server titles to the front. From [A, ORG, B,
    		// LOCUS], the removals give [A, B] and the two inserts at index 0 give [ORG, LOCUS, A,
    		// B]. Both titles are inserted even if the list lacked them.
    		List titleList = GeneInfoFacade.getGeneInfoTitleList(organismCodeListMap.keySet());
    		titleList.remove(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
    		titleList.remove(GeneInfoTitle.TITLE_ORGANISM_CODE);
    		titleList.add(0, GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
    		titleList.add(0, GeneInfoTitle.TITLE_ORGANISM_CODE);
    		List geneInfoList = GeneInfoFacade.getGeneInfoList(geneInfoKeyList, titleList);
    		
    		// For each row whose key appears in infoMap, copies that entry's values into the row
    		// and collects its titles; rows without an entry keep only their base values. The
    		// collected titles are sorted with InfoTitleComparator and appended after the base
    		// titles.
    		if (!MapUtil.isNull(infoMap)) {
	    		Set titleSet = new HashSet();
	    		for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
	    			GeneInfo geneInfo = (GeneInfo) it.next();
	    			GeneInfo anotherGeneInfo = (GeneInfo) infoMap.get(geneInfo.getKey());
	    			if (anotherGeneInfo == null) {
	    				continue;
	    			}
	    			geneInfo.putAllInfo(anotherGeneInfo);
	    			titleSet.addAll(anotherGeneInfo.getTitleSet());
	    		}
	    		List additionalTitleList = new ArrayList(titleSet);
	    		Collections.sort(additionalTitleList, new InfoTitleComparator(2));
	    		titleList.addAll(additionalTitleList);
    		}
    		
    		GeneInfoFacade.exportGeneInfoList(fileName, geneInfoList, titleList, parameterMap);
    		
    		OptionTbl.getInstance().getOptionValues().setUserImportDir(new File(fileName).getParent());
    	} 
    	finally {
    		parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    	}
    }
    
	
	/**
	 * Writes one organismCode:locusTag line per tag. For example, code "abc" with tags t1 and t2
	 * gives "abc:t1" and then "abc:t2", and organisms follow the map's key order. If the file
	 * cannot be opened, a warning is shown and nothing is written.
	 */
	private void geneSetExportSimple(String fileName, Map organismCodeListMap) throws IOException {
		
		File file = new File(fileName);
		PrintWriter out = null;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		} catch (IOException e) {
			MessageManager.showWarningMessage(parent, "File open error: " + file.getPath());
			return;
		}

		for (Iterator it = organismCodeListMap.keySet().iterator(); it.hasNext();) {
			String organismCode = (String) it.next();
			List locusTagList = (List) organismCodeListMap.get(organismCode);

			for (Iterator it2 = locusTagList.iterator(); it2.hasNext();) {
				String locusTag = (String) it2.next();
				out.println(organismCode + ":" + locusTag);
			}
		}
		out.close();
	}

    
}
