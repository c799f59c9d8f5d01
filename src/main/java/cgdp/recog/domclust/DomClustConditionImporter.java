/*
 * Reads a DomClust condition file of key=value lines into a new DomClustCondition, one setting per
 * line. The format matches what DomClustConditionExporter writes. execute opens the file, splits
 * each line into key and value and routes the pair to setDomClustConditionParam, which fills the
 * matching field. execute must run before getDomClustCondition, which returns null until then.
 * Unknown keys are ignored. An unparsable number stores the fixed value -2.147483648E09 instead of
 * failing.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * DomClust condition importer.
 */
public class DomClustConditionImporter {

	/** DomClust condition file. */
	private File domClustConditionFile;

	/** DomClust condition. */
	private DomClustCondition domClustCondition;

	/**
	 * Constructor.
	 * 
	 * @param domClustConditionFile
	 */
	public DomClustConditionImporter(File domClustConditionFile) {
		// Only the file reference is stored; nothing is read until execute runs.
		this.domClustConditionFile = domClustConditionFile;
	}

	/**
	 * Import DomClust condition file.
	 * 
	 * @throws IOException
	 */
	public void execute() throws IOException {

		// Both streams are declared outside the try so the finally block can close whichever of
		// them was opened.
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(this.domClustConditionFile);
			br = new BufferedReader(new InputStreamReader(fis));

			// A fresh condition is created on every execute call. Settings missing from the file
			// keep whatever DomClustCondition starts with, and any result from an earlier run is
			// replaced.
			this.domClustCondition = new DomClustCondition();

			String line;
			while ((line = br.readLine()) != null) {
				// StringTool.splitString is called with "=" and a limit of 2, and its first two
				// elements become the key and the value. If it returns fewer than two elements for
				// a line, Vector.get(1) throws and the import stops at that line.
				Vector tmp = StringTool.splitString(line, "=", 2);
				setDomClustConditionParam((String) tmp.get(0), (String) tmp
						.get(1), this.domClustCondition);
			}
		} finally {
			// Closing the BufferedReader also closes the stream it wraps. fis is closed separately
			// for the case where it opened but the reader was never built.
			if (br != null)
				br.close();
			if (fis != null)
				fis.close();
		}
	}

	/**
	 * Set DomClust condition parameter.
	 * 
	 * @param key
	 * @param value
	 * @param domClustCondition
	 */
	private void setDomClustConditionParam(String key, String value,
			DomClustCondition domClustCondition) {

		// Keys are compared exactly with equals, and each key matches at most one branch. If the
		// file repeats a key, the later line overwrites the earlier value.
		if (key.equals("domclust_conditionName")) {
			domClustCondition.setConditionName(value);
		} else if (key.equals("domclust_mutableFlag")) {
			// new Boolean(value) is true only for "true" in any letter case. Any other text, such
			// as "1" or "yes", gives false.
			domClustCondition.setMutable((new Boolean(value)).booleanValue());
		} else if (key.equals("domclust_alignCoverage")) {
			try {
				domClustCondition
						.setAlignCoverage(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				// An unparsable value, for example "abc" or an empty string, does not abort the
				// import. This field is set to -2.147483648E09, the same value every numeric key
				// here uses on failure.
				domClustCondition
						.setAlignCoverage(-2.147483648E09);
			}
		} else if (key.equals("domclust_alignCoverageDomain")) {
			try {
				domClustCondition.setAlignCoverageDomain(Double
						.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setAlignCoverageDomain(-2.147483648E09);
			}
		} else if (key.equals("domclust_bestHitCriterion")) {
			// String settings are stored exactly as read, so a value exported as the text "null"
			// comes back as that text.
			domClustCondition.setBestHitCriterion(value);
		} else if (key.equals("domclust_clusteringMode")) {
			domClustCondition.setClusteringMode(value);
		} else if (key.equals("domclust_coverageAbsorbingCluster")) {
			try {
				domClustCondition.setCoverageAbsorbingCluster(Double
						.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setCoverageAbsorbingCluster(-2.147483648E09);
			}
		} else if (key.equals("domclust_cutoffDp")) {
			try {
				domClustCondition.setCutoffDp(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition.setCutoffDp(-2.147483648E09);
			}
		} else if (key.equals("domclust_cutoffPam")) {
			try {
				domClustCondition.setCutoffPam(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition.setCutoffPam(-2.147483648E09);
			}
		} else if (key.equals("domclust_cutoffEvalue")) {
			try {
				domClustCondition.setCutoffEvalue(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition.setCutoffEvalue(-2.147483648E09);
			}
		} else if (key.equals("domclust_cutoffIdentity")) {
			try {
				domClustCondition.setCutoffIdentity(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setCutoffIdentity(-2.147483648E09);
			}
		} else if (key.equals("domclust_cutoffIngroup")) {
			try {
				domClustCondition.setCutoffIngroup(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition.setCutoffIngroup(-2.147483648E09);
			}
		} else if (key.equals("domclust_cutoffParalogTreeSplit")) {
			try {
				domClustCondition.setCutoffParalogTreeSplit(Double
						.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setCutoffParalogTreeSplit(-2.147483648E09);
			}
		} else if (key.equals("domclust_cutoffSocreBest")) {
			try {
				domClustCondition.setCutoffSocreBest(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setCutoffSocreBest(-2.147483648E09);
			}
		} else if (key.equals("domclust_overlapMergingCluster")) {
			try {
				domClustCondition.setOverlapMergingCluster(Double
						.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setOverlapMergingCluster(-2.147483648E09);
			}
		} else if (key.equals("domclust_phylogOrganism")) {
			domClustCondition.setPhylogOrganism(value);
		} else if (key.equals("domclust_scoreCutoffForDomain")) {
			try {
				domClustCondition.setScoreCutoffForDomain(Double
						.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setScoreCutoffForDomain(-2.147483648E09);
			}
		} else if (key.equals("domclust_scoreMissingRelationship")) {
			try {
				domClustCondition.setScoreMissingRelationship(Double
						.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition
						.setScoreMissingRelationship(-2.147483648E09);
			}
		} else if (key.equals("domclust_similarityOrthology")) {
			domClustCondition.setSimilarityOrthology(value);
		} else if (key.equals("domclust_use_dump")) {
			// As with the mutable flag, only "true" in any letter case gives true.
			domClustCondition.setUseDump((new Boolean(value)).booleanValue());
		} else if (key.equals("domclust_horizweight")) {
			try {
				domClustCondition.setHorizweight(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				domClustCondition.setHorizweight(-2.147483648E09);
			}
		} else if (key.equals("other_options")) {
			// This key has no "domclust_" prefix; it must match the exporter's "other_options"
			// exactly.
			domClustCondition.setOtherOptions(value);
		}

	}

	/**
	 * @return the domClustCondition
	 */
	public DomClustCondition getDomClustCondition() {
		// Returns null until execute has run; if execute threw, it holds only the lines read
		// before the failure.
		return domClustCondition;
	}
}
