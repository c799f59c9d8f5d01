/*
 * Runs a core genome alignment on the server, streaming progress through ProgressServerConnection,
 * and saves the result to a local file. setCondition must be called before the run because it
 * builds the query options and keeps the condition. beforeRunning then reads that condition to
 * seed the buffer. parseOutputString appends each server output line to the buffer, setParameter
 * records the core genome id the server reports, and after writes the buffer to a path built from
 * that id.
 */
package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroups;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ProgressServerConnection;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.Iterator;

public class CoreGenomeAlignmentExecuter extends ProgressServerConnection{

	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeAlignmentExecuter.class);

	/**
	 * Separates species groups in the SP_GROUP value.
	 */
	private static final String SP_GROUP_DELIMITER = ":";

	/**
	 * Separates species within one group.
	 */
	private static final String SP_DELIMITER = ",";

	private String coreGenomeId;

	private String filepath;

	/**
	 * Collects the condition header followed by every server output line; it is written out only
	 * in after().
	 */
	private StringBuffer sb;

	private String lineSeparator = FileUtil.LINE_SEPARETOR;

	private CoreGenomeAlignmentCondition condition;

	public CoreGenomeAlignmentExecuter(ProgressImpl progressImpl){
		setContextPath(OptionTbl.getInstance().getOptionValues().getCoreGenomeUrl());
		setProgressImpl(progressImpl);
		setIncreaseRate(1.1f);
		this.sb = new StringBuffer();
	}

	protected void beforeRunning(){
		// The buffer is replaced rather than cleared, so output from an earlier run never reaches
		// the new file.
		this.sb = new StringBuffer();
		this.sb.append(CoreGenomeServerAccessHelper.createConditionString(this.condition));
	}

	protected void after(){
		// Nothing is written for a canceled or failed run.
		if(this.isCanceled()||this.isError()){
			return;
		}
		try{
			// coreGenomeId comes from setParameter, so the server has to report it before this
			// point.
			this.filepath = CoreGenomeFileUtil.getCoreGenomeFilepath(this.coreGenomeId, this.condition.getDomClustName(), this.condition.getOrganismList());
			FileUtil.outputFile(this.sb.toString(), this.filepath);
		}catch(IOException e){
			String message = "Fail to write output file. " + this.filepath;
			logger.warn(message, e);
		}
	}

	public void parseOutputString(int count, String line){
		this.sb.append(line);
		this.sb.append(this.lineSeparator);
	}

	/**
	 * Builds the server query string. Values are appended without URL encoding, so otherOptions
	 * should not contain '&' or '='. SP_GROUP holds the species groups when groups exist and their
	 * use is enabled, otherwise each organism of the condition as a group of its own.
	 */
	public void setCondition(CoreGenomeAlignmentCondition condition){
		this.condition = condition;
		StringBuffer sb = new StringBuffer();
		sb.append("CLUST_TAB_ID=");
		sb.append(condition.getDomClustId());
		sb.append("&CONS_RATIO=");
		sb.append(condition.getOrthologRate());
		sb.append("&NBR_CONS_RATIO=");
		sb.append(condition.getConnectionRate());
		sb.append("&NBR_WIN=");
		sb.append(condition.getWindowSize());
		sb.append("&MIN_SPCOV=");
		sb.append(condition.getMinSpCov());
		sb.append("&SPCOV_REG_CUT=");
		sb.append(condition.getSpCovRegCut());
		sb.append("&SPCOV_SPRATIO=");
		sb.append(condition.getSpCovSpRatio());
		sb.append("&MIN_CLUSTCNT=");
		sb.append(condition.getMinClustSiz());
		sb.append("&OTHER_OPTIONS=");
		sb.append(condition.getOtherOptions());
		if(condition.isExistSpGroup() && condition.isUseSpGroup()){
			String spGroupValue = parseSpGroupString(condition.getSpGroups());
			sb.append("&SP_GROUP=");
			sb.append(spGroupValue);
		}else{
			sb.append("&SP_GROUP=");
			sb.append(StringTool.conbineStrList(OrganismUtil.getOrganismCodeList(condition.getOrganismList()), SP_GROUP_DELIMITER));
		}
		System.err.println("SB="+sb);
		setOptions(sb.toString());
	}

	/**
	 * Joins species with "," and groups with ":". For example, groups [A, B] and [C] give "A,B:C".
	 * The separator checks compare against getSpCount and getSpGroupSize, so those counts must
	 * match the list sizes or a trailing separator appears.
	 */
	private static String parseSpGroupString(SpGroups spGroups){
		int spGroupCount = 0;
		StringBuffer sb = new StringBuffer();
		for(Iterator it = spGroups.getSpGroupList().iterator(); it.hasNext();){
			SpGroup spGroup = (SpGroup)it.next();
			int spCount = 0;
			for(Iterator spIt = spGroup.getSpList().iterator(); spIt.hasNext();){
				String sp = (String)spIt.next();
				sb.append(sp);
				if(spCount != spGroup.getSpCount() - 1){
					sb.append(SP_DELIMITER);
				}
				spCount++;
			}
			if(spGroupCount != spGroups.getSpGroupSize() - 1){
				sb.append(SP_GROUP_DELIMITER);
			}
			spGroupCount++;
		}
		return sb.toString();
	}

	public String getFilepath(){
		return this.filepath;
	}

	public String getCoreGenomeId(){
		return this.coreGenomeId;
	}

	public void setCoreGenomeId(String coreGenomeId){
		this.coreGenomeId = coreGenomeId;
	}

	protected int getProgress() {
		// Reports one less than the base class does, so 100 from the superclass shows as 99.
		return super.getProgress() - 1;
	}

	protected boolean setParameter(String line) {
		// Lines that are not parameters are refused first; then the base class handles its own
		// parameters before the core genome id is checked.
		if (!ServerStatus.isParameter(line))
			return false;
		if (super.setParameter(line))
			return true;
		if (ServerStatus.isCoreGenomeId(line)) {
			setCoreGenomeId(ServerStatus.getCoreGenomeId(line));
			return true;
		}
		return false;
	}

}
