/*
 * Process-wide entry point for coloring, wrapping one ColorDrawableManager behind a static
 * instance. createInstance must be called first: getInstance returns null until then, and a later
 * call replaces the manager and all its state. Most methods forward to the manager. The static
 * setClusterTbl and clearCondition quietly do nothing while no instance exists. Reordering also
 * refreshes the alignment view model's group list when one has been set.
 */
package cgdp.recog.color;

import cgdp.recog.align.GlobalAlignViewModel;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.set.SetCondition;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ColorFacade {

  /**
   * Set only by createInstance; null until then.
   */
  private static ColorFacade COLOR_FACADE;

  private ColorDrawableManager colorDrawableManager;
  /**
   * Optional; when null, updateOrder changes the priority order without any view refresh.
   */
  private GlobalAlignViewModel globalAlignViewModel;

  private ColorFacade(MediatorImpl mediator) {
    this.colorDrawableManager = new ColorDrawableManager(mediator);
  }

  /**
   * Each call builds a new manager, discarding any earlier order, drawables and table.
   */
  public static void createInstance(MediatorImpl mediator) {
    COLOR_FACADE = new ColorFacade(mediator);
  }

  public static ColorFacade getInstance() {
    return ColorFacade.COLOR_FACADE;
  }

  /**
   * Skipped while no instance exists, so callers may pass a table before the facade is created.
   */
  public static void setClusterTbl(ClusterTbl clusterTbl) {
    if (ColorFacade.getInstance() == null) {
      return;
    }
    getInstance().getColorDrawableManager().setClusterTbl(clusterTbl);
  }

  public List getColorOrderList() {
    return this.colorDrawableManager.getColorOrderList();
  }

  public ColorDrawableManager getColorDrawableManager() {
    return colorDrawableManager;
  }

  public Map getColorDrawableMap() {
    return this.colorDrawableManager.getColorDrawableMap();
  }

  public ColorDrawable getPrimaryColorDrawable(Cluster cluster, Organism organism) {
    return this.colorDrawableManager.getPrimaryColorDrawable(cluster, organism);
  }

  /**
   * Picks the winning drawable through the singleton, then asks it for the color using the
   * organism's code; organism must not be null.
   */
  public Color getPrimaryColor(Cluster cluster, Organism organism, String aaSeq) {
    return getInstance()
        .getPrimaryColorDrawable(cluster, organism).
        getColor(cluster, organism.getOrganismCode(), aaSeq);
  }

  public Color getBackgroundColor() {
    return BlankColorDrawable.getBackgroundColor();
  }

  public ColorDrawable getNextColorDrawable(ColorDrawable currentDrawable) {
    return this.colorDrawableManager.getNextColorDrawable(currentDrawable);
  }

  public ColorDrawable getNeighboringClusterColorDrawable() {
    return this.colorDrawableManager.getNeighboringClusterColorDrawable();
  }

  public void addNeighboringColorDrawable() {
    this.colorDrawableManager.addNeighboringColorDrawable();
  }

  public void addSearchColorDrawable() {
    this.colorDrawableManager.addSearchColorDrawable();
  }

  public void removeSearchColorDrawable() {
    this.colorDrawableManager.removeSearchColorDrawable();
  }

  public void addGeneInfoColorDrawable() {
    this.colorDrawableManager.addGeneInfoColorDrawable();
  }

  public void removeGeneInfoColorDrawable() {
    this.colorDrawableManager.removeGeneInfoColorDrawable();
  }

  public void addSetColorDrawable(SetCondition setCondition) {
    this.colorDrawableManager.addSetColorDrawable(setCondition);
  }

  public void addSetColorDrawable(Collection setConditionCollection) {
    this.colorDrawableManager.addSetColorDrawable(setConditionCollection);
  }

  public void removeSetColorDrawable(SetCondition setCondition) {
    this.colorDrawableManager.removeSetColorDrawable(setCondition);
  }

  public void removeSetColorDrawable(Collection setConditionCollection) {
    this.colorDrawableManager.removeSetColorDrawable(setConditionCollection);
  }

  public void setAlignmentViewModel(GlobalAlignViewModel viewModel) {
    this.globalAlignViewModel = viewModel;
  }

  /**
   * Changes the manager's order first, so the view refresh that follows reads the new priorities.
   */
  public void updateOrder(int prevType, List currentList) {
    this.colorDrawableManager.updateOrder(prevType, currentList);
    updateOrder();
  }

  public void updateOrder() {
    if (this.globalAlignViewModel != null) {
      this.globalAlignViewModel.updateViewGlobalAlignGroupListOrder();
    }
  }

  public Color getBlankColor(String aaSeq) {
    return this.colorDrawableManager.getBlankColor(aaSeq);
  }

  public void saveColor() throws Exception {
    this.colorDrawableManager.saveColor();
  }

  public boolean containsSetCondition(SetCondition setCondition) {
    return this.colorDrawableManager.containsSetCondition(setCondition);
  }

  /**
   * A no-op while no instance exists; otherwise empties the manager's map and order.
   */
  public static void clearCondition() {
    if (getInstance() == null) {
      return;
    }
    getInstance().getColorDrawableManager().clearCondition();
  }

}
