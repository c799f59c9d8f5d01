/*
 * Reads a tab-separated taxonomy file through FileImporter and turns each data row into a
 * TaxonomyTreeNode, kept in file order. Each node carries a weight looked up by abbreviation in a
 * GenomeTbl that is read at construction. The previous row's rank and level are kept between rows
 * to adjust runs of genome rows, so each instance serves one pass; TaxFacade calls execute and
 * then getNodeList.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.GenomeTbl;
import cgdp.recog.data.RankDif;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Importer of Taxonomy information.
 */
class TaxImporter extends FileImporter {
    
  private static final String PARAMETER_PREFIX = "#";
    
  private static final String DELIMITER = "\t";    
    
  private String filepath;
    
  private List nodeList = new ArrayList();
  
  private GenomeTbl genomeTbl;
  
  private int preLevel = -1;
  
  private String preRank;
    
  TaxImporter( String filepath ){
    this.filepath = filepath;
    super.setExistHeader(false);
    
    genomeTbl = new GenomeTbl();
    genomeTbl.read();
  }
  
  protected String getFilepath(){
    return filepath;
  }
    
  /**
   * Parse one data line and store data to result.
   * @see FileImporter#parseDataLine(int, java.lang.String)
   */
  protected void parseDataLine(int cnt ,String line ){
    // Blank lines and lines starting with # are ignored.
    if( StringTool.isNull(line) || line.startsWith(PARAMETER_PREFIX) ){
      return;
    } 
    Vector elms = StringTool.splitString(line,DELIMITER);
    if( elms.size() < 6 ) {
      // lines with fewer columns are skipped
      return;
    }
    int c=0;
    // Columns are level, name, abbreviation, rank, parent id and an optional id; an empty sixth
    // column leaves id at -1, and a non-numeric level, parent id or id throws
    // NumberFormatException.
    int level = Integer.parseInt((String)elms.get(c++));
    String name = (String)elms.get(c++);
    String abbr = (String)elms.get(c++);
    String rank = (String)elms.get(c++);
    int parentId = Integer.parseInt((String)elms.get(c++));
    int id = -1;
    if( !StringTool.isNull((String)elms.get(c)) ){
      id = Integer.parseInt((String)elms.get(c++));
    }
    
    // Levelを修正する: Genome直下のTypeとSubtypeが同じレベルの場合に、
    // 同じ属階層上で比較できないので、一つ上げる
    if( !StringTool.isNull(preRank) &&
        RankDif.isGenome(preRank) && RankDif.isGenome(rank)){
      // Rank先行がGenomeFamily場合は修正
      if( preLevel < level ){
        // Example: a genome-rank row at level 5 followed by one at level 6 gets level 5; because
        // preLevel stores the adjusted value, a whole run of genome rows keeps the first row's
        // level.
        level = preLevel;
      }
    }
    preRank = rank;
    preLevel = level;
    
    TaxonomyTreeNode node = new TaxonomyTreeNode(level,
            name,
            abbr,
            rank,
            parentId,
            id,
            genomeTbl.getSpecweight(abbr));
    
    nodeList.add(node);
  }
    
  /**
   * Parse header line.
   * @see FileImporter#parseHeaderLine(java.lang.String)
   */
  protected void parseHeaderLine(String line) {
  }
  
  public List getNodeList(){
    return nodeList;
  }
}
