/*
 * Hosts a whole-genome view and a zoomable partial view stacked vertically, with a From/To range
 * panel between them and a row of navigation buttons. The navigation methods (zoomIn, zoomOut,
 * movePrev, moveNext, showRange) read the range in the From/To fields through getPosition and work
 * out a new start and width. They push the same Position to genomeMap.setRange and to
 * partialMap.setDatas, so the two views stay aligned. Menu items and buttons route clicks back
 * through actionPerformed, which runs the source's execute. Navigation stops with a prompt while
 * genomeMap reports a length of -1.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.data.Position;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class GenomeMapFrame extends ApplicationFrame implements ActionListener {

  private static final ApplicationLogger logger = new ApplicationLogger(GenomeMapFrame.class);

  private MediatorImpl m_mediatorImpl;
  private JTextField m_fromTxt;
  private JTextField m_toTxt;
  private GenomeMap genomeMap;
  private PartialMap partialMap;
  private PartialScrollPane partialScrollPane;
  private PageFormat pageFormat;
  /**
   * The one condition object that updateValue hands to both maps and that the option dialog
   * receives, so both views and the dialog work on the same settings.
   */
  private GenomeMapCondition genomeMapCondition = new GenomeMapCondition();

  public GenomeMapFrame(Frame parent, MediatorImpl mediatorImpl) {
    m_mediatorImpl = mediatorImpl;
    // Registers with the mediator before building any components.
    m_mediatorImpl.register(this);
    setTitle("Genome Map");
    // With the default close disabled, closing the window only happens through the mediator's
    // closeGenomeMapFrame, called from the listener below.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        m_mediatorImpl.closeGenomeMapFrame();
      }
    });
    createComponent();
    // pack runs first so a window with no saved size (width or height 0) opens centered at its
    // preferred size; otherwise the saved bounds from the options replace the packed size.
    pack();
    OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
    if (optionValues.getGenomeMapW() == 0 || optionValues.getGenomeMapH() == 0) {
      setLocationRelativeTo(null);
    } else {
      setBounds(optionValues.getGenomeMapX(), optionValues.getGenomeMapY(), optionValues.getGenomeMapW(), optionValues.getGenomeMapH());
    }
    // The default page is used by Print until Page Setup replaces it.
    pageFormat = PrinterJob.getPrinterJob().defaultPage();
  }

  private void createComponent() {
    // The order matters: genomeMap is built first because its scroll pane and partialMap take it,
    // and partialMap must exist before its own scroll pane.
    genomeMap = new GenomeMap(this, m_mediatorImpl);
    GenomeScrollPane genomeScrollPane = new GenomeScrollPane(m_mediatorImpl, genomeMap);
    partialMap = new PartialMap(m_mediatorImpl, genomeMap);
    partialScrollPane = new PartialScrollPane(m_mediatorImpl, partialMap, this);
    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new GridBagLayout());
    // The rows run from 0 to 3: range panel, genome pane, control buttons, partial pane. Only the
    // two scroll panes have weighty 1.0, so they share any extra height while the panels keep
    // their preferred height.
    centerPanel.add(
        createRangePanel(),
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    centerPanel.add(
        genomeScrollPane,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    centerPanel.add(
        createControlPanel(),
        new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    centerPanel.add(
        partialScrollPane,
        new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    setJMenuBar(createMenuBar());
    this.getContentPane().add(createToolBar(), BorderLayout.NORTH);
    this.getContentPane().add(centerPanel, BorderLayout.CENTER);
  }

  /*
   * Menu bar
   * */
  private JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    // File
    JMenu fileMenu = new JMenu("File");
    menuBar.add(fileMenu);
    // Each local menu class is both a menu item and a command; it registers the frame as its
    // listener, whose actionPerformed calls execute.
    class GenomeMapPrintMenu extends JMenuItem implements CommandImpl {
      GenomeMapPrintMenu() {
        super("Print");
      }

      @Override
      public void execute() {
        genomeMap.print(pageFormat);
      }
    }
    GenomeMapPrintMenu genomeMapPrintMenu = new GenomeMapPrintMenu();
    fileMenu.add(genomeMapPrintMenu);
    genomeMapPrintMenu.addActionListener(this);
    class GenomeMapPageSetupMenu extends JMenuItem implements CommandImpl {
      GenomeMapPageSetupMenu() {
        super("Page Setup");
      }

      @Override
      public void execute() {
        // PrinterJob.pageDialog returns the original format when the dialog is cancelled, so
        // cancelling keeps the current setup.
        pageFormat = PrinterJob.getPrinterJob().pageDialog(pageFormat);
      }
    }
    GenomeMapPageSetupMenu genomeMapPageSetupMenu = new GenomeMapPageSetupMenu();
    fileMenu.add(genomeMapPageSetupMenu);
    genomeMapPageSetupMenu.addActionListener(this);
    // View
    JMenu viewMenu = new JMenu("View");
    menuBar.add(viewMenu);
    viewMenu.add(new GenomeMapOptionItem(this, this));
    return menuBar;
  }

  /*
   * Tool bar
   * */
  private JToolBar createToolBar() {
    JToolBar toolBar = new JToolBar();
    GenomeMapOptionTool genomeMapOptionTool = new GenomeMapOptionTool(this, this);
    toolBar.add(genomeMapOptionTool);
    return toolBar;
  }

  private JPanel createRangePanel() {
    // These fields are read later by getPosition and updateRange, so they have to be created
    // before any navigation runs.
    m_fromTxt = new JTextField(10);
    m_toTxt = new JTextField(10);
    GenomeMapButton genomeMapButton = new GenomeMapButton(this, this);
    JLabel m_fromLbl = new JLabel("From:");
    JLabel m_toLbl = new JLabel("To:");
    JPanel m_mainPnl = new JPanel();
    m_mainPnl.setBackground(Color.white);
    m_mainPnl.add(m_fromLbl);
    m_mainPnl.add(m_fromTxt);
    m_mainPnl.add(m_toLbl);
    m_mainPnl.add(m_toTxt);
    m_mainPnl.add(genomeMapButton);
    return m_mainPnl;
  }

  // -----------------------------------------
  // Control Panel
  // -----------------------------------------
  private JPanel createControlPanel() {
    MovePrevTool movePrevTool = new MovePrevTool(this, m_mediatorImpl, this);
    GenomeMapZoomInTool genomeMapZoomInTool = new GenomeMapZoomInTool(this, m_mediatorImpl, this);
    GenomeMapZoomOutTool genomeMapZoomOutTool = new GenomeMapZoomOutTool(this, m_mediatorImpl, this);
    MoveNextTool moveNextTool = new MoveNextTool(this, m_mediatorImpl, this);
    JPanel controlPanel = new JPanel(new FlowLayout());
    controlPanel.setBackground(Color.white);
    controlPanel.add(movePrevTool);
    controlPanel.add(genomeMapZoomInTool);
    controlPanel.add(genomeMapZoomOutTool);
    controlPanel.add(moveNextTool);
    return controlPanel;
  }

  /**
   * The condition is updated first so that both maps read the new cluster id when they refresh.
   */
  public void updateValue(String domClustId) {
    updateCondtion(domClustId);
    genomeMap.updateValue(genomeMapCondition);
    partialMap.updateValue(genomeMapCondition);
  }

  private void updateCondtion(String domClustId) {
    genomeMapCondition.setDomClustId(domClustId);
    ApplicationPropertyFacade.updateDomClustAccessable(domClustId, genomeMapCondition);
  }

  public void setRange(int from, int to) {
    // A value of -1 clears the field instead of showing a number.
    m_fromTxt.setText(from != -1 ? String.valueOf(from) : "");
    m_toTxt.setText(to != -1 ? String.valueOf(to) : "");
  }

  /**
   * Only clamps the fields to the genome length. Blank or non-numeric text counts as 0 and 10000
   * for the checks, and then no field is rewritten. Example: with a length of 50000 and fields
   * 60000 and 70000, both are past the end, so the fields become 40000 and 50000.
   */
  public void updateRange() {
    int from = 0;
    try {
      from = Integer.parseInt(m_fromTxt.getText());
    } catch (NumberFormatException e) {
    }
    int to = 10000;
    try {
      to = Integer.parseInt(m_toTxt.getText());
    } catch (NumberFormatException e) {
    }
    int genomeLength = genomeMap.getLength();
    if (from > genomeLength && to > genomeLength) {
      m_fromTxt.setText(String.valueOf(genomeLength - 10000));
      m_toTxt.setText(String.valueOf(genomeLength));
    } else if (from > genomeLength) {
      m_fromTxt.setText(String.valueOf(genomeLength));
    } else if (to > genomeLength) {
      m_toTxt.setText(String.valueOf(genomeLength));
    }
  }

  public void zoomIn() {
    try {
      // A null position on partialMap means nothing is shown yet, so zooming quietly does nothing.
      if (partialMap.getPosition() == null) {
        return;
      }
      int genomeLength = genomeMap.getLength();
      if (genomeLength == -1) {
        String message = "Please select a Chromosome.";
        MessageManager.showErrorMessage(this, message);
        return;
      }
      // The limit range is the narrowest allowed window; a genome no longer than that, or a window
      // already at it, cannot be zoomed further.
      int limitRange = partialMap.getLimitRange();
      if (genomeLength <= limitRange) {
        return;
      }
      int chromId = genomeMap.getId();
      boolean isCircular = genomeMap.isCircular();
      GeneTbl geneTbl = genomeMap.getGeneTbl();
      Position position = getPosition(genomeLength, isCircular);
      int orgRange = position.getRange();
      if (orgRange <= limitRange) {
        return;
      }
      // The option table maps the current width to a narrower one, which is then raised back to
      // the limit if it falls below it.
      int modRange = OptionTbl.getInstance().getOptionValues().getZoomIn2(orgRange);
      if (modRange < limitRange) {
        modRange = limitRange;
      }
      // Keeps the window centered. With start 1001, a getRange of 2000 and modRange 1000, newStart
      // is 1001 + 1000 - 500 = 1501 and the end becomes 2500.
      int newStart = position.getStart() + position.getRange() / 2 - modRange / 2;
      // On a circular genome the start wraps by one genome length, and the end may pass
      // genomeLength, the same origin-crossing form that getPosition produces. On a linear genome
      // the window is shifted to fit inside 1..genomeLength: with length 5000, modRange 1000 and
      // newStart 4500, the start becomes 4001.
      if (isCircular) {
        if (newStart < 1) {
          newStart = newStart + genomeLength;
        } else if (newStart > genomeLength) {
          newStart = newStart - genomeLength;
        }
      } else {
        if (newStart < 1) {
          newStart = 1;
        } else if (newStart + modRange - 1 > genomeLength) {
          newStart = genomeLength - modRange + 1;
        }
      }
      // The same Position goes to both views, so the overview marker and the detail view show one
      // window.
      position.setStart(newStart);
      position.setEnd(newStart + modRange - 1);
      genomeMap.setRange(position.getStart(), position.getEnd());
      partialMap.setDatas(chromId, genomeLength, geneTbl, position);
    } catch (Exception e) {
      String message = "Fail to zoom in on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    } catch (Error e) {
      String message = "Fail to zoom in on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    }
  }

  public void zoomOut() {
    try {
      if (partialMap.getPosition() == null) {
        return;
      }
      int genomeLength = genomeMap.getLength();
      if (genomeLength == -1) {
        String message = "Please select a Chromosome.";
        MessageManager.showErrorMessage(this, message);
        return;
      }
      int limitRange = partialMap.getLimitRange();
      if (genomeLength <= limitRange) {
        return;
      }
      int chromId = genomeMap.getId();
      boolean isCircular = genomeMap.isCircular();
      GeneTbl geneTbl = genomeMap.getGeneTbl();
      Position position = getPosition(genomeLength, isCircular);
      int orgRange = position.getRange();
      // A window already covering the whole genome cannot grow, and the widened width is capped at
      // the genome length.
      if (orgRange >= genomeLength) {
        return;
      }
      int modRange = OptionTbl.getInstance().getOptionValues().getZoomOut2(orgRange);
      if (modRange > genomeLength) {
        modRange = genomeLength;
      }
      // Same centering as zoomIn. On a linear genome where modRange is capped to genomeLength, the
      // clamps below force the start to 1.
      int newStart = position.getStart() + position.getRange() / 2 - modRange / 2;
      if (isCircular) {
        if (newStart < 1) {
          newStart = newStart + genomeLength;
        } else if (newStart > genomeLength) {
          newStart = newStart - genomeLength;
        }
      } else {
        if (newStart < 1) {
          newStart = 1;
        } else if (newStart + modRange - 1 > genomeLength) {
          newStart = genomeLength - modRange + 1;
        }
      }
      position.setStart(newStart);
      position.setEnd(newStart + modRange - 1);
      genomeMap.setRange(position.getStart(), position.getEnd());
      partialMap.setDatas(chromId, genomeLength, geneTbl, position);
    } catch (Exception e) {
      String message = "Fail to zoom out on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    } catch (Error e) {
      String message = "Fail to zoom out on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    }
  }

  public void movePrev() {
    try {
      if (partialMap.getPosition() == null) {
        return;
      }
      int genomeLength = genomeMap.getLength();
      if (genomeLength == -1) {
        String message = "Please select a Chromosome.";
        MessageManager.showErrorMessage(this, message);
        return;
      }
      int chromId = genomeMap.getId();
      boolean isCircular = genomeMap.isCircular();
      GeneTbl geneTbl = genomeMap.getGeneTbl();
      Position position = getPosition(genomeLength, isCircular);
      // Check for Circular
      int orgRange = position.getRange();
      // A linear genome already starting at 1 does not move; a circular one always does. The
      // window keeps its width orgRange and only the start shifts back by the option's step.
      // Example on a linear genome: start 300, width 1000 and step 500 give -200, which clamps to
      // 1, so the end is 1000.
      if (isCircular || (!isCircular) && position.getStart() > 1) {
        int modRange = OptionTbl.getInstance().getOptionValues().getMovePrev(orgRange);
        int newStart = position.getStart() - modRange;
        if (isCircular) {
          if (newStart < 1) {
            newStart = newStart + genomeLength;
          } else if (newStart > genomeLength) {
            newStart = newStart - genomeLength;
          }
        } else {
          if (newStart < 1) {
            newStart = 1;
          } else if (newStart + orgRange - 1 > genomeLength) {
            newStart = genomeLength - orgRange + 1;
          }
        }
        position.setStart(newStart);
        position.setEnd(newStart + orgRange - 1);
        genomeMap.setRange(position.getStart(), position.getEnd());
        partialMap.setDatas(chromId, genomeLength, geneTbl, position);
      }
    } catch (Exception e) {
      String message = "Fail to move prev on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    } catch (Error e) {
      String message = "Fail to move prev on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    }
  }

  public void moveNext() {
    try {
      if (partialMap.getPosition() == null) {
        return;
      }
      int genomeLength = genomeMap.getLength();
      if (genomeLength == -1) {
        String message = "Please select a Chromosome.";
        MessageManager.showErrorMessage(this, message);
        return;
      }
      int chromId = genomeMap.getId();
      boolean isCircular = genomeMap.isCircular();
      GeneTbl geneTbl = genomeMap.getGeneTbl();
      Position position = getPosition(genomeLength, isCircular);
      int orgRange = position.getRange();
      // Mirrors movePrev: a linear genome whose window already ends at genomeLength stays put.
      // Example: length 5000, start 3501, width 1000 and step 1000 give 4501, and 4501 + 999
      // passes 5000, so the start becomes 4001 and the end 5000.
      if (isCircular || (!isCircular) && position.getEnd() < genomeLength) {
        int modRange = OptionTbl.getInstance().getOptionValues().getMoveNext(orgRange);
        int newStart = position.getStart() + modRange;
        if (isCircular) {
          if (newStart < 1) {
            newStart = newStart + genomeLength;
          } else if (newStart > genomeLength) {
            newStart = newStart - genomeLength;
          }
        } else {
          if (newStart < 1) {
            newStart = 1;
          } else if (newStart + orgRange - 1 > genomeLength) {
            newStart = genomeLength - orgRange + 1;
          }
        }
        position.setStart(newStart);
        position.setEnd(newStart + orgRange - 1);
        genomeMap.setRange(position.getStart(), position.getEnd());
        partialMap.setDatas(chromId, genomeLength, geneTbl, position);
      }
    } catch (Exception e) {
      String message = "Fail to move next on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    } catch (Error e) {
      String message = "Fail to move next on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    }
  }

  /**
   * Applies the typed range as it stands once getPosition has checked it, with no zoom or shift.
   */
  public void showRange() {
    try {
      int genomeLength = genomeMap.getLength();
      if (genomeLength == -1) {
        String message = "Please select a Chromosome.";
        MessageManager.showErrorMessage(this, message);
        return;
      }
      int chromId = genomeMap.getId();
      boolean isCircular = genomeMap.isCircular();
      GeneTbl geneTbl = genomeMap.getGeneTbl();
      Position position = getPosition(genomeLength, isCircular);
      genomeMap.setRange(position.getStart(), position.getEnd());
      partialMap.setDatas(chromId, genomeLength, geneTbl, position);
    } catch (Exception e) {
      String message = "Fail to show range on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    } catch (Error e) {
      String message = "Fail to show range on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    }
  }

  /**
   * Shows a gene padded by twice its length on each side, but only if the gene is in the table and
   * lies on the chromosome now shown; otherwise it returns without a message.
   */
  public void showRange(String allLocustag) {
    try {
      // Get gene information.
      GeneTbl geneTbl = genomeMap.getGeneTbl();
      Gene gene = (Gene) geneTbl.get(allLocustag);
      if (gene == null) {
        return;
      }
      int chromId = genomeMap.getId();
      if (gene.getChromId() != chromId) {
        return;
      }
      int genomeLength = genomeMap.getLength();
      if (genomeLength == -1) {
        return;
      }
      boolean isCircular = genomeMap.isCircular();
      // Create new position.
      int newStart = gene.getStart() - gene.getLength() * 2;
      // Wrap padding that runs before the origin or past the end onto the circle; a linear
      // genome is clamped to 1..genomeLength instead.
      if (newStart < 1 && !isCircular) {
        newStart = 1;
      } else if (newStart < 0) {
        newStart += genomeLength;
      }
      int newEnd = gene.getEnd() + gene.getLength() * 2;
      if (newEnd > genomeLength && !isCircular) {
        newEnd = genomeLength;
      } else if (newEnd > genomeLength) {
        newEnd -= genomeLength;
      }
      // When the wrapped start lies after the end, the end is pushed past genomeLength, giving
      // 9900 to 10399 in the example above, the form used for windows that cross the origin.
      if (newStart > newEnd) {
        newEnd += genomeLength;
      }
      Position position = new Position(newStart, newEnd);
      // Show
      genomeMap.setRange(position.getStart(), position.getEnd());
      partialMap.setDatas(chromId, genomeLength, geneTbl, position);
    } catch (Exception e) {
      String message = "Fail to show range on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    } catch (Error e) {
      String message = "Fail to show range on the genome map.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(this, message);
    }
  }

  /**
   * The organism is looked up in the cluster table by its code and shared by both views; the
   * genome view also gets the chromosome's id, shape and length.
   */
  public void setChromosomeData(int chromId, String organismCode, boolean isCircular, int length, ClusterTbl clusterTbl) throws Exception {
    Organism organism = clusterTbl.getOrganism(organismCode);
    genomeMap.setChromosomeData(chromId, organism, isCircular, length, clusterTbl);
    partialMap.setChromosomeData(clusterTbl, organism);
  }

  /**
   * Despite the parameter name, the elements are Cluster objects. All of them are highlighted in
   * the genome view, while the partial view jumps to the first locus tag of the first cluster that
   * has a non-empty list for the organism shown.
   */
  public void setHighlightCluster(Collection allLocustagList) {
    if (CollectionUtil.isNull(allLocustagList)) {
      return;
    }
    // Set highlight for GenomeMap.
    genomeMap.setHighlightCluster(allLocustagList);
    // Set highlight and move position for PartialMap.
    List allLocustagCutList = null;
    for (Iterator iter = allLocustagList.iterator(); iter.hasNext();) {
      Cluster cluster = (Cluster) iter.next();
      allLocustagCutList = cluster.getLocusTagWithoutDomainList(genomeMap.getOrganismCode());
      if (!CollectionUtil.isNull(allLocustagCutList)) {
        break;
      }
    }
    setViewRangePartialMap(allLocustagCutList);
  }

  /**
   * All given locus tags are highlighted in the genome view, and the partial view moves to the
   * first one in iteration order.
   */
  public void setHighlightLocusTag(String allLocustag, Collection highlightLocustagList) {
    if (CollectionUtil.isNull(highlightLocustagList)) {
      return;
    }
    // Set highlight for GenomeMap.
    genomeMap.setHighlightLocusTag(allLocustag, highlightLocustagList);
    // Set highlight and move position for PartialMap.
    setViewRangePartialMap(highlightLocustagList);
  }

  /**
   * Only the first element is used; it must be a locus tag String, which showRange(String) looks
   * up in the gene table.
   */
  private void setViewRangePartialMap(Collection allLocustagList) {
    if (CollectionUtil.isNull(allLocustagList)) {
      return;
    }
    showRange((String) allLocustagList.iterator().next());
  }

  public void clearClusterList() {
    genomeMap.clearHighlightLocustag();
  }

  public void resizeGenomeMap(Dimension dim) {
    genomeMap.resizeGenomeMap(dim);
  }

  /**
   * Reads the From/To fields and validates them against the genome length.
   */
  Position getPosition(int genomeLength, boolean isCircular) throws Exception {
    // Checks the fields and throws with a user-facing message. Example on a circular genome of
    // length 10000: From 9500 and To 500 pass the 1..10000 check, and the end becomes 10500, so
    // the range crosses the origin.
    String text1 = m_fromTxt.getText();
    if (StringTool.isNull(text1)) {
      throw new Exception("Please input [From].");
    }
    String text2 = m_toTxt.getText();
    if (StringTool.isNull(text2)) {
      throw new Exception("Please input [To].");
    }
    Position position = new Position();
    try {
      position.setStart(Integer.parseInt(text1));
    } catch (Exception e) {
      throw new Exception("Please input a numerical value into [From].");
    }
    try {
      position.setEnd(Integer.parseInt(text2));
    } catch (Exception e) {
      throw new Exception("Please input a numerical value into [To].");
    }
    if (isCircular) {
      if (position.getStart() < 1 || position.getStart() > genomeLength || position.getEnd() < 1 || position.getEnd() > genomeLength) {
        throw new Exception("Please input a position value from 1 to " + genomeLength + ".");
      }
      // A range crossing the origin continues past the genome length.
      if (position.getStart() > position.getEnd()) {
        position.setEnd(position.getEnd() + genomeLength);
      }
      // This runs after the wrap, so it measures the origin-crossing width, not the raw typed
      // values.
      if (position.getRange() > genomeLength) {
        throw new Exception("Position value is too large.");
      }
    } else {
      // A linear genome has no origin crossing, so a From after To is rejected instead of wrapped.
      if (position.getStart() > position.getEnd()) {
        throw new Exception("Please input a position value correctly.");
      }
      if (position.getStart() < 1 || position.getEnd() > genomeLength) {
        throw new Exception("Please input a position value from 1 to " + genomeLength + ".");
      }
    }
    return position;
  }

  /**
   * Both views are repainted only when the dialog does not report that it was canceled.
   */
  void showGenomeMapOptionDialog() {
    GenomeMapOptionDialog genomeMapOptionDialog = new GenomeMapOptionDialog(this, m_mediatorImpl, genomeMapCondition);
    genomeMapOptionDialog.setVisible(true);
    if (genomeMapOptionDialog.isCanceled()) {
      return;
    } else {
      repaintAll();
    }
  }

  /**
   * Repaints only when the frame is visible and the condition's PPM flag is set; otherwise
   * color-tree changes are ignored here.
   */
  public void repaintFromColorTree() {
    if (!isVisible()) {
      return;
    }
    if (!genomeMapCondition.isPPM()) {
      return;
    }
    repaintAll();
  }

  private void repaintAll() {
    genomeMap.updateGenomeMap();
    partialMap.updatePartialMap();
  }

  /**
   * A zero width or height means the pane has no usable size yet, so resizing is skipped.
   */
  public void resizePartialMap() {
    Dimension dim = partialScrollPane.getSize();
    if (dim.width == 0 || dim.height == 0) {
      return;
    }
    partialMap.resizePartialMap(dim);
  }

  /**
   * Every component that registers this frame as its listener must implement CommandImpl, or the
   * cast throws ClassCastException.
   */
  public void actionPerformed(ActionEvent e) {
    CommandImpl commandImpl = (CommandImpl) e.getSource();
    commandImpl.execute();
  }

}
