package cgdp.recog.domclust;

import cgdp.recog.util.ServerStatus;

/**
 * Recognises and extracts the "#C..." cluster and "#SC..." subcluster property lines through the
 * shared ServerStatus helpers.
 */
class DomClustListStatus extends ServerStatus {
  private static final String CGENE_KEY = "#CGene";
  private static final String CFUNC_MBGD_KEY = "#CFuncMbgd";
  /**
   * "#CFunc" is a prefix of "#CFuncMbgd", "#CFuncCog", "#CFuncKegg" and "#CFuncTigr".
   */
  private static final String CFUNC_KEY = "#CFunc";
  /**
   * If isIncludeString matches substrings, isCFunc is also true for those longer keys, so callers
   * should test the specific ones first.
   */
  private static final String CFUNC_COG_KEY = "#CFuncCog";
  private static final String CFUNC_KEGG_KEY = "#CFuncKegg";
  /**
   * "#C" keys are also substrings of the matching "#SC" keys, for example "#CGene" of "#SCGene".
   */
  private static final String CFUNC_TIGR_KEY = "#CFuncTigr";
  /**
   * An "#SC" line can therefore satisfy the cluster test too if the match is by substring, and
   * should be checked as subcluster first.
   */
  private static final String CDESCR_KEY = "#CDescr";
  
  /**
   * The subcluster keys are protected so that subclasses can reuse them; the cluster keys stay
   * private.
   */
  protected static final String SCGENE_KEY = "#SCGene";
  protected static final String SCFUNC_MBGD_KEY = "#SCFuncMbgd";
  /**
   * "#SCFunc" is a prefix of the other "#SCFunc..." keys, as with the cluster keys.
   */
  protected static final String SCFUNC_KEY = "#SCFunc";
  protected static final String SCFUNC_COG_KEY = "#SCFuncCog";
  protected static final String SCFUNC_KEGG_KEY = "#SCFuncKegg";
  protected static final String SCFUNC_TIGR_KEY = "#SCFuncTigr";
  protected static final String SCDESCR_KEY = "#SCDescr";
  
  /**
   * Return if input line is cluster gene.
   * @param line to be read.
   * @return true if input line is cluster gene.
   */
  public static boolean isCGene(String line) {
    return isIncludeString(line, CGENE_KEY);
  }
  
  /**
   * Return if input line is cluster functional property MBGD.
   * @param line to be read.
   * @return true if input line is cluster functional property MBGD.
   */
  public static boolean isCFuncMbgd(String line) {
    return isIncludeString(line, CFUNC_MBGD_KEY);
  }
  
  /**
   * Return if input line is cluster functional property.
   * @param line to be read.
   * @return true if input line is cluster functional property.
   */
  public static boolean isCFunc(String line) {
    return isIncludeString(line, CFUNC_KEY);
  }
  
  /**
   * Return if input line is cluster functional property cog.
   * @param line to be read.
   * @return true if input line is cluster functional property cog.
   */
  public static boolean isCFuncCog(String line) {
    return isIncludeString(line, CFUNC_COG_KEY);
  }
  
  /**
   * Return if input line is cluster functional property KEGG.
   * @param line to be read.
   * @return true if input line is cluster functional property KEGG.
   */
  public static boolean isCFuncKegg(String line) {
    return isIncludeString(line, CFUNC_KEGG_KEY);
  }
  
  /**
   * Return if input line is cluster functional property TIGR.
   * @param line to be read.
   * @return true if input line is cluster functional property TIGR.
   */
  public static boolean isCFuncTigr(String line) {
    return isIncludeString(line, CFUNC_TIGR_KEY);
  }
  
  /**
   * Return if input line is cluster description.
   * @param line to be read.
   * @return true if input line is cluster description.
   */
  public static boolean isCDescr(String line) {
    return isIncludeString(line, CDESCR_KEY);
  }
  
  /**
   * Return if input line is subcluster gene.
   * @param line to be read.
   * @return true if input line is subcluster gene.
   */
  public static boolean isSCGene(String line) {
    return isIncludeString(line, SCGENE_KEY);
  }
  
  /**
   * Return if input line is subcluster functional property MBGD.
   * @param line to be read.
   * @return true if input line is subcluster functional property MBGD.
   */
  public static boolean isSCFuncMbgd(String line) {
    return isIncludeString(line, SCFUNC_MBGD_KEY);
  }
  
  /**
   * Return if input line is subcluster functional property.
   * @param line to be read.
   * @return true if input line is subcluster functional property.
   */
  public static boolean isSCFunc(String line) {
    return isIncludeString(line, SCFUNC_KEY);
  }
  
  /**
   * Return if input line is subcluster functional property cog.
   * @param line to be read.
   * @return true if input line is subcluster functional property cog.
   */
  public static boolean isSCFuncCog(String line) {
    return isIncludeString(line, SCFUNC_COG_KEY);
  }
  
  /**
   * Return if input line is subcluster functional property KEGG.
   * @param line to be read.
   * @return true if input line is subcluster functional property KEGG.
   */
  public static boolean isSCFuncKegg(String line) {
    return isIncludeString(line, SCFUNC_KEGG_KEY);
  }
  
  /**
   * Return if input line is subcluster functional property TIGR.
   * @param line to be read.
   * @return true if input line is subcluster functional property TIGR.
   */
  public static boolean isSCFuncTigr(String line) {
    return isIncludeString(line, SCFUNC_TIGR_KEY);
  }
  
  /**
   * Return if input line is subcluster description.
   * @param line to be read.
   * @return true if input line is subcluster description.
   */
  public static boolean isSCDescr(String line) {
    return isIncludeString(line, SCDESCR_KEY);
  }
  
  /**
   * Return cluster gene name.
   * @param line cluster gene.
   * @return cluster gene name.
   */
  public static String getCGene(String line) {
    return extractValue(CGENE_KEY, line);
  }
  
  /**
   * Return cluster functional property MBGD.
   * @param line cluster functional property MBGD.
   * @return cluster functional property MBGD.
   */
  public static String getCFuncMbgd(String line) {
    return extractValue(CFUNC_MBGD_KEY, line);
  }
  
  /**
   * Return cluster functional property cog.
   * @param line cluster functional property cog.
   * @return cluster functional property cog.
   */
  public static String getCFuncCog(String line) {
    return extractValue(CFUNC_COG_KEY, line);
  }
  
  /**
   * Return cluster functional property Kegg.
   * @param line cluster functional property Kegg.
   * @return cluster functional property Kegg.
   */
  public static String getCFuncKegg(String line) {
    return extractValue(CFUNC_KEGG_KEY, line);
  }
  
  /**
   * Return cluster functional property TIGR.
   * @param line cluster functional property TIGR.
   * @return cluster functional property TIGR.
   */
  public static String getCFuncTigr(String line) {
    return extractValue(CFUNC_TIGR_KEY, line);
  }
  
  /**
   * Return cluster functional property.
   * @param line cluster functional property.
   * @return cluster functional property.
   */
  public static String getCFunc(String line) {
    // extractValue is given the short "#CFunc" key; on a longer key's line the leftover suffix may
    // end up in the result, so call it only after the specific tests fail.
    return extractValue(CFUNC_KEY, line);
  }
  
  /**
   * Return cluster description.
   * @param line cluster description.
   * @return cluster description.
   */
  public static String getCDescr(String line) {
    return extractValue(CDESCR_KEY, line);
  }
  
  /**
   * Return subcluster gene name.
   * @param line subcluster gene.
   * @return subcluster gene name.
   */
  public static String getSCGene(String line) {
    return extractValue(SCGENE_KEY, line);
  }
  
  /**
   * Return subcluster functional property MBGD.
   * @param line subcluster functional property MBGD.
   * @return subcluster functional property MBGD.
   */
  public static String getSCFuncMbgd(String line) {
    return extractValue(SCFUNC_MBGD_KEY, line);
  }
  
  /**
   * Return subcluster functional property cog.
   * @param line subcluster functional property cog.
   * @return subcluster functional property cog.
   */
  public static String getSCFuncCog(String line) {
    return extractValue(SCFUNC_COG_KEY, line);
  }
  
  /**
   * Return subcluster functional property Kegg.
   * @param line subcluster functional property Kegg.
   * @return subcluster functional property Kegg.
   */
  public static String getSCFuncKegg(String line) {
    return extractValue(SCFUNC_KEGG_KEY, line);
  }
  
  /**
   * Return subcluster functional property TIGR.
   * @param line subcluster functional property TIGR.
   * @return subcluster functional property TIGR.
   */
  public static String getSCFuncTigr(String line) {
    return extractValue(SCFUNC_TIGR_KEY, line);
  }
  
  /**
   * Return subcluster functional property.
   * @param line subcluster functional property.
   * @return subcluster functional property.
   */
  public static String getSCFunc(String line) {
    // The same holds for "#SCFunc" against the longer "#SCFunc..." keys.
    return extractValue(SCFUNC_KEY, line);
  }
  
  /**
   * Return subcluster description.
   * @param line subcluster description.
   * @return subcluster description.
   */
  public static String getSCDescr(String line) {
    return extractValue(SCDESCR_KEY, line);
  }
}
