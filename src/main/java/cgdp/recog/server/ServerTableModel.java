/*
 * Presents a list of Server objects as a two-column Swing table, with the server URL as text in
 * the first column and a check box bound to the server's select flag in the second. Editing a
 * check box first clears the flag on every server, so an edit leaves at most the edited row
 * selected, and then repaints all rows. The check box can be edited only while the mediator
 * reports that no domain-cluster result exists. addServer re-sorts the list with ServerComparator,
 * and removeServer drops an entry; both notify table listeners.
 */
package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ServerTableModel
    extends AbstractTableModel {
  private static String[] COLUMN_NAMES = {
      "Name", "Select"};

  private MediatorImpl mediator;

  /**
   * The constructor replaces this initial list with the caller's list reference, so the model
   * reads and changes the caller's list directly.
   */
  private List serverList = new ArrayList();

  ServerTableModel(MediatorImpl mediator, List serverList) {
    this.mediator = mediator;
    this.serverList = serverList;
  }

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  public String getColumnName(int column) {
    return COLUMN_NAMES[column];
  }

  public int getRowCount() {
    return serverList.size();
  }

  public Class getColumnClass(int column) {
    if (column == 1) {
      return Boolean.class;
    }
    else {
      return String.class;
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Server server = (Server) serverList.get(rowIndex);
    if (columnIndex == 0) {
      return server.getUrl();
    }
    else if (columnIndex == 1) {
      return new Boolean(server.isSelect());
    }
    else {
      return null;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex == 1) {
      // 検索してヒットした場合は選択できない。
      return !mediator.isExistDomClustResult();
    }
    else {
      return false;
    }
  }

  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    Server server = (Server) serverList.get(rowIndex);
    if (columnIndex == 1) {
      clearSelect();
      server.setSelect( (Boolean) value);
      // Rows 0 through getRowCount() are reported as updated because clearSelect may have changed
      // any row, not only the edited one.
      this.fireTableRowsUpdated(0, getRowCount());
    }
  }

  private void clearSelect() {
    for (Iterator iterator = serverList.iterator(); iterator.hasNext(); ) {
      Server server = (Server) iterator.next();
      server.setSelect(false);
    }
  }

  List getServerList() {
    return serverList;
  }

  void addServer(Server server) {
    serverList.add(server);
    // After sorting, the new server's row is not known, so the whole range is reported as
    // inserted.
    Collections.sort(serverList, new ServerComparator());
    fireTableRowsInserted(0, getRowCount() - 1);
  }

  void removeServer(Server server) {
    serverList.remove(server);
    fireTableDataChanged();
  }

  Server getServer(int index) {
    // Out-of-range indexes, including -1 from an empty selection, return null instead of throwing.
    if (index >= 0 && index < getRowCount()) {
      return (Server) serverList.get(index);
    }
    else {
      return null;
    }
  }
}
