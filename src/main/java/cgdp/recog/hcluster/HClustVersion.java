package cgdp.recog.hcluster;

/**
 * Version of phylopat file.
 */
public class HClustVersion {

	/**
	 * Version of phylopat file format.
	 * Refer to {@link cgdp.recog.hcluster.NewHClustImporter} for details of information.
	 */
	public static final String VERSION = "3";
}
