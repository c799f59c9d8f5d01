/*
 * Shared drawing state for the PPM image: the visible row window (startRow, rows), the column
 * count and offset, the image's pixel size, label widths, and the zoom center and viewport. Pixel
 * tests map an x position to the left gene-name band, the right gene-name band or the hom-cluster
 * label band, and getRowIndex maps a y position to a row. Cell sizes divide the usable image size
 * by the visible or total counts. Organism selection lives in the ClusterTbl's selection manager
 * and is reached through here, so setClusterTbl must come before the size, area and selection
 * methods.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ChartColor;
import cgdp.recog.util.CollectionUtil;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PPMContext
{
  /**
   * Width in pixels of one gene-name band, used by the area tests below.
   */
  public static final int GENE_NAME_CELL_WIDTH = 45;
  
  /**
   * Label width plus margin, 45 in total, is the strip getXScale subtracts from the usable width
   * once per label column.
   */
  private static final double CLUSTER_LABEL_WIDTH = 40;
  
  private static final double CLUSER_LABEL_MARGIN = 5;
  
  public static final Color HIGHLIGHT_COLOR = Color.red;
  public static final Color HIGHLIGHT_SUB_COLOR = Color.orange;
  
  protected MediatorImpl mediator;

  protected ClusterTbl clusterTbl;
  
  /*
   * 一度に表示される遺伝子数
   */
  protected int rows = 0;

  /**
   * startRow
   */
  protected int startRow = 0;
  
  // 一度に表示される生物種数
  protected int columns = 0;
  
  // 選択された列数
  protected int column = 0;
  
  //PPMの実イメージの大きさをコンテキストとして持ってみる
  private double imageWidth;

  private double imageHeight;
  
  /**
   * Areas drawn for the selected organisms; setSelectedOrganismAreaList fills this list, and its
   * getter hands out the list itself.
   */
  private List selectedOrganismAreaList = new ArrayList();
  
  /**
   * Built once in the constructor and indexed cyclically by getHomClusterLabelColor.
   */
  private List labelColorList;
  
  private double clusterLabelWidth = CLUSTER_LABEL_WIDTH;
  
  private double clusterLabelMargin = CLUSER_LABEL_MARGIN;
  
  private double multiClusterMarkSize = 5D;
  
  private boolean showHomClustLabel = true;

  // PPMImageのcellサイズ　拡大率に従う
  private double clusterW = 30D;
  /**
   * clusterW and clusterH hold the current cell size under zoom; updateScale replaces them from
   * the option table, and they form the numerator of the viewport scaling.
   */
  private double clusterH = 5D;
  
  /**
   * Zoom center and viewport are in row and column units, set by the update methods from column
   * and startRow.
   */
  private double centerX = 0D;
  private double centerY = 0D;
  private double viewportX = 0D;
  private double viewportY = 0D;
  
  public PPMContext()
  {
    init();
  }
  
  private void init()
  {
    labelColorList = createLabelColorList();
  }
  
  public MediatorImpl getMediator()
  {
    return mediator;
  }

  public void setMediator(MediatorImpl mediator)
  {
    this.mediator = mediator;
  }

  public ClusterTbl getClusterTbl()
  {
    return clusterTbl;
  }

  public void setClusterTbl(ClusterTbl clusterTbl)
  {
    this.clusterTbl = clusterTbl;
  }
  
  public int getRows()
  {
    return rows;
  }

  public void setRows(int rows)
  {
    this.rows = rows;
  }
  
  public int getStartRow()
  {
    return startRow;
  }

  public void setStartRow(int startRow)
  {
    this.startRow = startRow;
  }

  /**
   * Gives startRow + rows, for example 30 for start 10 with 20 rows.
   */
  public int getEndRow()
  {
    return getStartRow() + getRows();
  }
  
  public int getColumns()
  {
    return columns;
  }

  public void setColumns(int columns)
  {
    this.columns = columns;
  }
  
  public int getColumn()
  {
    return column;
  }

  public void setColumn(int column)
  {
    this.column = column;
  }
  
  public double getMultiClusterMarkSize()
  {
    return this.multiClusterMarkSize;
  }
  
  public void clearSelectedOrganismSet()
  {
    if(clusterTbl == null)
      return;
    // Only this selection method tolerates a missing table; the ones below dereference clusterTbl
    // directly.
    clusterTbl.getPpmSelectionManager().clearSelectedOrganismSet();
  }
  
  public void setSelectedOrganismSet(Set set)
  {
    clusterTbl.getPpmSelectionManager().setSelectedOrganismSet(set);
  }
  
  public Set getSelectedOrganismSet()
  {
    return clusterTbl.getPpmSelectionManager().getSelectedOrganismSet();
  }

  public boolean isExistSelectedOrganism()
  {
    return clusterTbl.getPpmSelectionManager().isExistSelectedOrganism();
  }
  
  public boolean containsSelectedOrganism(String orgCode)
  {
    return clusterTbl.getPpmSelectionManager().containsSelectedOrganism(orgCode);
  }
  
  public void clearSelectedOrganismAreaList()
  {
    selectedOrganismAreaList.clear();
  }
  
  public List getSelectedOrganismAreaList()
  {
    return selectedOrganismAreaList;
  }
  
  /**
   * Appends rather than replaces, so callers clear the list first to keep old areas from stacking
   * up. With no selected organism, the argument is ignored and the list is emptied.
   */
  public void setSelectedOrganismAreaList(List selectedOrganismAreaList)
  {
    if(!isExistSelectedOrganism())
       clearSelectedOrganismAreaList();
    else
    this.selectedOrganismAreaList.addAll(selectedOrganismAreaList);
  }
  
  public boolean isExistSelectedOrganismArea()
  {
    return !CollectionUtil.isNull(selectedOrganismAreaList);
  }
  
  public double getClusterLabelWidth()
  {
    return clusterLabelWidth;
  }
  
  public double getClusterLabelMargin()
  {
    return clusterLabelMargin;
  }
  
  /**
   * Holds 27 colors: three groups of seven, each led by a gray shade, then six very light colors.
   */
  private List createLabelColorList()
  {
    List list = new ArrayList();
    // COLOR_TING
    // 濃い色
    list.add(Color.gray);
    list.add(ChartColor.DARK_RED);
    list.add(ChartColor.DARK_BLUE);
    list.add(ChartColor.DARK_GREEN);
    list.add(ChartColor.DARK_YELLOW);
    list.add(ChartColor.DARK_MAGENTA);
    list.add(ChartColor.DARK_CYAN);
    
    list.add(Color.darkGray);
    list.add(ChartColor.LIGHT_RED);
    list.add(ChartColor.LIGHT_BLUE);
    list.add(ChartColor.LIGHT_GREEN);
    list.add(ChartColor.LIGHT_YELLOW);
    list.add(ChartColor.LIGHT_MAGENTA);
    list.add(ChartColor.LIGHT_CYAN);
    
    list.add(Color.lightGray);
    list.add(ChartColor.VERY_DARK_RED);
    list.add(ChartColor.VERY_DARK_BLUE);
    list.add(ChartColor.VERY_DARK_GREEN);
    list.add(ChartColor.VERY_DARK_YELLOW);
    list.add(ChartColor.VERY_DARK_MAGENTA);
    list.add(ChartColor.VERY_DARK_CYAN);
    
    // 薄い色
    list.add(ChartColor.VERY_LIGHT_RED);
    list.add(ChartColor.VERY_LIGHT_BLUE);
    list.add(ChartColor.VERY_LIGHT_GREEN);
    list.add(ChartColor.VERY_LIGHT_YELLOW);
    list.add(ChartColor.VERY_LIGHT_MAGENTA);
    list.add(ChartColor.VERY_LIGHT_CYAN);
    return list;
  }
  
  public Color getHomClusterLabelColor(int index)
  {
    // Wraps around the 27 entries, so index 30 gives 3, DARK_GREEN. A negative index keeps its
    // sign under %, so indices must not be negative.
    int idx = index % labelColorList.size();
    return (Color)labelColorList.get(idx);
  }
  
  public boolean isShowHomClustLabel()
  {
    return showHomClustLabel;
  }
  
  public void setShowHomClustLabel(boolean showHomClustLabel)
  {
    this.showHomClustLabel = showHomClustLabel;
  }
  
  public void setImageWidth(double imageWidth)
  {
    this.imageWidth = imageWidth;
  }
  
  public double getImageWidth()
  {
    return this.imageWidth;
  }
  
  public double getImageHeight()
  {
    return this.imageHeight;
  }
  
  public void setImageHeight(double imageHeight)
  {
    this.imageHeight = imageHeight;
  }
  
  public boolean isLeftGeneNameArea(int px)
  {
    // The left band includes pixel 45 itself.
    return px <= GENE_NAME_CELL_WIDTH; 
  }
  
  public boolean isRightGeneNameArea(int px)
  {
    // When hom-cluster labels are shown, the last 45 pixels belong to those labels and the
    // gene-name band moves one band left. For a 500-pixel image that band covers 410 to 454, and
    // the labels start at 455.
    if(clusterTbl.isExistHomCluster()
    && isShowHomClustLabel())
    {
      return px >= getImageWidth()-(2*GENE_NAME_CELL_WIDTH) && px < getImageWidth()-GENE_NAME_CELL_WIDTH;
    }
    else
    {
      return px >= getImageWidth()-GENE_NAME_CELL_WIDTH;
    }
  }
  
  public boolean isHomClusterArea(int px)
  {
    if(clusterTbl.isExistHomCluster()
    && isShowHomClustLabel())
    {
      // Mirrors the right-band test, so the two bands never overlap.
      return px >= getImageWidth()-GENE_NAME_CELL_WIDTH;
    }
    else
    {
      return false;
    }
  }
  
  public double getCellWidth()
  {
    List inoupList = clusterTbl.getViewOrganismList();
    // The horizontal scale compares the number of view organisms with the visible column count,
    // and the result is floored at one pixel.
    double cellWidth = getXScale(inoupList.size(),getColumns(),getImageWidth());
    // イメージのwidthに対して・・・
    return cellWidth < 1 ? 1 : cellWidth;
  }
  
  public double getCellHeight()
  {
    double cellHeight = getYScale(getRows(),getImageHeight());
    // イメージのheightに対して・・・
    return cellHeight < 1 ? 1 : cellHeight;
  }
  
  private double getXScale(int inputLength,int outLength,double imageWidth)
  {
    // わざわざもっと小さいcellサイズになるのは許さない
    double resultWidth = imageWidth;
    // In non-intensive mode one 45-pixel label strip is removed, plus another for outgroup and
    // another when hom-cluster labels are shown; a 600-pixel image with both gives 465.
    if(!OptionTbl.getInstance().getOptionValues().isIntensive())
    {
      resultWidth = resultWidth - (getClusterLabelWidth()+getClusterLabelMargin());
      if(clusterTbl.isOutgroup())
        resultWidth = resultWidth - (getClusterLabelWidth()+getClusterLabelMargin());
      // ppmImageTabではlocus、orgCodeは設定されていない・
      if(clusterTbl.isExistHomCluster()
      && isShowHomClustLabel())
        resultWidth = resultWidth - (getClusterLabelWidth()+getClusterLabelMargin());
    }
    // 遺伝子数0はあり得るのか？
    double rate;
    // When there are fewer items than slots, the cells stretch to fill the width: 465 over 10
    // organisms with 30 columns gives 46.5, while 100 organisms give 465/30 = 15.5. Zero items
    // yield the whole width.
    if(inputLength == 0)
      rate = resultWidth;
    else if(inputLength < outLength)
      rate = resultWidth / inputLength;
    else
      rate = resultWidth / outLength ;
    return rate;
  }
  
  private double getYScale(int outLength,double imageHeight)
  {
    // The vertical scale compares the table's total row count with the visible row count in the
    // same way, using the full image height with nothing subtracted.
    int inputLength = clusterTbl.getRowCount(); 
    double rate;
    if(inputLength == 0)
      rate = imageHeight;
    else if(inputLength < outLength)
      rate = imageHeight / inputLength;
    else
      rate = imageHeight / outLength ;
    return rate;
  }
  
  /**
   * Walks row by row from the top, truncating each row top to an int. With a cell height of 2.5,
   * rows start at 0, 2 and 4, so py 5 falls in the third row and gives startRow + 2.
   */
  public int getRowIndex(int py)
  {
    // 行の上端位置は整数に切り捨てながら進める
    int pointY = 0;
    int index = getStartRow();
    boolean hit = false;
    while(pointY <= getImageHeight())
    {
      if(pointY <= py && pointY + getCellHeight() > py)
      {
        hit = true;
        break;
      }
      pointY = (int)(pointY + getCellHeight());
      index++;
    }
    // A negative py, or one past the image height, finds no row and gives -1.
    if(!hit)
    {
      index = -1;
    }
    return index;
  }
  
  public boolean containsVisibledRow(int row)
  {
    // Both ends are inclusive, so with start 10 and 20 rows, rows 10 through 30 count as visible.
    return row >= getStartRow()
        && row <= getStartRow()+getRows();  
  }
  
  /**
   * Right triangle at x 0 with legs of multiClusterMarkSize, one running right from y and one
   * running down from it.
   */
  public Shape createModifiedClusterMark(float y)
  {
    GeneralPath gp = new GeneralPath();
    gp.moveTo(0,y);
    gp.lineTo((float)getMultiClusterMarkSize(),y);
    gp.lineTo(0,y+(float)getMultiClusterMarkSize());
    gp.closePath();
    return gp;
  }
  
  public Color getModifiedClusterMarkColor(Cluster cluster)
  {
    // Split clusters are marked blue and any other modified cluster red.
    if(cluster.isTypeSplitCluster())
    {
      return Color.blue;
    }
    else
    {
      return Color.red;
    }
  }
  
  public double getCenterX()
  {
    return centerX;
  }
  
  public void setCenterX(double centerX)
  {
    this.centerX = centerX;
  }
  
  public double getCenterY()
  {
    return centerY;
  }
  
  public void setCenterY(double centerY)
  {
    this.centerY = centerY;
  }
  
  public double getViewportX()
  {
    return viewportX;
  }
  
  public void setViewportX(double viewportX)
  {
    this.viewportX = viewportX;
  }
  
  public double getViewportY()
  {
    return viewportY;
  }
  
  public void setViewportY(double viewportY)
  {
    this.viewportY = viewportY;
  }
  
  public double getClusterW()
  {
    return this.clusterW;
  }
  
  public double getClusterH()
  {
    return this.clusterH;
  }

  public double getViewportX0()
  {
    // Scales the viewport's distance from the zoom center by clusterW over the option's minimum
    // cluster width; a ratio of 30 over 15 with viewport 10 and center 25 gives 2*(10-25)+25 = -5.
    double viewportX0 = (getClusterW()/OptionTbl.getInstance().getOptionValues().getMinClusterW())*(getViewportX()-getCenterX())+getCenterX();
    return viewportX0;
  }
  
  public double getViewportY0()
  {
    double viewportY0 = (getClusterH()/OptionTbl.getInstance().getOptionValues().getMinClusterH())*(getViewportY()-getCenterY())+getCenterY();
    return viewportY0;
  }
  
  public void updateCenterColumn(int targetIndex)
  {
    setCenterX(targetIndex);
  }

  public void updateCenterRow(int targetIndex)
  {
    setCenterY(targetIndex);
  }
  
  public void updateCenterColumn()
  {
    // Centers on the middle of the visible window, so 30 columns from offset 5 give 20.
    setCenterX((double)getColumns()/2+column);
  }

  public void updateCenterRow()
  {
    setCenterY((double)getRows()/2+startRow);
  }

  /**
   * column and startRow give the viewport's left edge and top, the same offsets the center updates
   * use.
   */
  public void updateViewport()
  {
    setViewportX(column);
    setViewportY(startRow);
  }

  public void updateScale()
  {
    // The previous minimum sizes are read before the reset calls below, which is why these lines
    // come first.
    clusterW = OptionTbl.getInstance().getOptionValues().getPrevMinClusterW();
    clusterH = OptionTbl.getInstance().getOptionValues().getPrevMinClusterH();
    OptionTbl.getInstance().getOptionValues().resetPrevMinClusterW();
    OptionTbl.getInstance().getOptionValues().resetPrevMinClusterH();
  }
}
