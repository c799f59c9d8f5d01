/*
 * A modal dialog for editing the server list, working on copies of the ServerTbl entries held in a
 * ServerTableModel. The Add and Delete buttons add or remove rows, and the second column marks the
 * chosen server. OK runs check, which needs a marked row, and then apply, which changes nothing.
 * Writing back is left to saveServerTbl, which rebuilds the shared table and server.dat from the
 * copies, so Cancel leaves ServerTbl as it was.
 */
package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The servers of server.dat in a table (URL and a single "Select" column), where a server can be
 * added by its URL or deleted. The table works on copies, so only OK changes server.dat
 * (saveServerTbl).
 */
public class ServerListDialog extends AbstractApplyDialog {

  private MediatorImpl mediator;

  private ServerTableModel tableModel;

  private JTable serverTable;

  private JTextField urlTextField;

  private JButton addButton;

  private JButton deleteButton;

  private ServerListDialog(Frame owner, MediatorImpl mediator) {
    super(owner);
    this.mediator = mediator;
    createComponents();
  }

  private ServerListDialog(Dialog owner, MediatorImpl mediator) {
    super(owner);
    this.mediator = mediator;
    createComponents();
  }

  /**
   * Returns null when the component is neither a Dialog nor a Frame.
   */
  public static ServerListDialog createInstance(Component c, MediatorImpl mediator) {
    // The constructors need a Dialog or Frame owner, so any other component gives null and callers
    // must check for it.
    ServerListDialog dialog = null;
    if (c instanceof Dialog) {
      dialog = new ServerListDialog((Dialog) c, mediator);
    }
    else if (c instanceof Frame) {
      dialog = new ServerListDialog((Frame) c, mediator);
    }
    return dialog;
  }

  private void createComponents() {
    setTitle("Server List");
    setModal(true);
    setResizable(true);
    setApplyButtonName("OK");
    setCloseButtonName("Cancel");

    List servers = new ArrayList();
    for (Iterator it = ServerTbl.getInstance().iterator(); it.hasNext(); ) {
      Server server = (Server) it.next();
      // The copies keep edits made in the dialog away from the shared table until saveServerTbl
      // runs.
      Server copy = new Server();
      copy.setUrl(server.getUrl());
      copy.setSelect(server.isSelect());
      servers.add(copy);
    }
    tableModel = new ServerTableModel(mediator, servers);
    serverTable = new JTable(tableModel);
    // Single selection, because deleteServer acts on one selected row.
    serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Column 0 holds the URL and column 1 the select flag, which addServer sets through
    // setValueAt(..., row, 1).
    serverTable.getColumnModel().getColumn(0).setPreferredWidth(300);
    serverTable.getColumnModel().getColumn(1).setPreferredWidth(60);
    JScrollPane scrollPane = new JScrollPane(serverTable);
    scrollPane.setPreferredSize(new Dimension(380, 150));

    urlTextField = new JTextField(25);
    addButton = new JButton("Add");
    addButton.addActionListener(this);
    deleteButton = new JButton("Delete");
    deleteButton.addActionListener(this);

    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
    getContentPane().add(new JLabel("URL (http://host:port)"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
    getContentPane().add(urlTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
    getContentPane().add(addButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
    getContentPane().add(deleteButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
    getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));

    pack();
    setLocationRelativeTo(getParent());
  }

  public void actionPerformed(ActionEvent e) {
    // The parent class handles OK and Cancel first, and then this dialog's own buttons are
    // handled.
    super.actionPerformed(e);
    if (e.getSource() == addButton) {
      addServer();
    }
    else if (e.getSource() == deleteButton) {
      deleteServer();
    }
  }

  /**
   * Adds the typed URL ("http://" is added when missing) and selects it.
   */
  private void addServer() {
    String url = urlTextField.getText().trim();
    if (StringTool.isNull(url)) {
      MessageManager.showErrorMessage(this, "Input server URL.");
      return;
    }
    if (!url.startsWith("http://")) {
      url = "http://" + url;
    }
    if (indexOf(url) != -1) {
      MessageManager.showErrorMessage(this, "The server already exists. " + url);
      return;
    }
    Server server = new Server();
    server.setUrl(url);
    tableModel.addServer(server);
    // The row is looked up by URL rather than assumed to be the last one, so it is correct
    // wherever the model puts the new server.
    int row = indexOf(url);
    // Marks the new server as the one to use.
    tableModel.setValueAt(Boolean.TRUE, row, 1);
    serverTable.getSelectionModel().setSelectionInterval(row, row);
    urlTextField.setText("");
  }

  private void deleteServer() {
    Server server = tableModel.getServer(serverTable.getSelectedRow());
    // A null server, as when no row is selected, stops here with an error.
    if (server == null) {
      MessageManager.showErrorMessage(this, "Select a server.");
      return;
    }
    // At least one row is always kept, so that a server can still be marked and check can pass.
    if (tableModel.getRowCount() == 1) {
      MessageManager.showErrorMessage(this, "The last server cannot be deleted.");
      return;
    }
    tableModel.removeServer(server);
  }

  private int indexOf(String url) {
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      // Uses the normalized comparison of Server.equalsServer, and the first match wins.
      if (tableModel.getServer(i).equalsServer(url)) {
        return i;
      }
    }
    return -1;
  }

  protected boolean check() {
    // OK is refused while no row is marked; apply itself writes nothing.
    if (getSelectedServer() == null) {
      MessageManager.showErrorMessage(this, "Select a server.");
      return false;
    }
    return true;
  }

  protected boolean apply() {
    return true;
  }

  /**
   * The server whose "Select" box is on, or null.
   */
  public Server getSelectedServer() {
    // Returns the first marked row in list order.
    for (Iterator it = tableModel.getServerList().iterator(); it.hasNext(); ) {
      Server server = (Server) it.next();
      if (server.isSelect()) {
        return server;
      }
    }
    return null;
  }

  /**
   * Replaces the servers of ServerTbl with the list of the dialog and writes server.dat.
   * 
   * @return the selected server of ServerTbl
   */
  public Server saveServerTbl() throws java.io.IOException {
    ServerTbl serverTbl = ServerTbl.getInstance();
    // The shared table is cleared and refilled with new entries made from the URLs, not with the
    // dialog's copies.
    serverTbl.clear();
    Server selected = null;
    for (Iterator it = tableModel.getServerList().iterator(); it.hasNext(); ) {
      Server server = (Server) it.next();
      serverTbl.addServer(server.getUrl());
      if (server.isSelect()) {
        selected = server;
      }
    }
    // The choice is passed as a URL so that ServerTbl marks its own entry; it is null when no row
    // is marked.
    serverTbl.updateSelectState(selected == null ? null : selected.getUrl());
    // An IOException from writing propagates, and by then the in-memory table has already been
    // replaced.
    serverTbl.writeServer();
    // Returns the matching ServerTbl entry, found by normalized URL, rather than the dialog's
    // copy.
    return selected == null ? null : findServer(selected.getUrl());
  }

  private static Server findServer(String url) {
    for (Iterator it = ServerTbl.getInstance().iterator(); it.hasNext(); ) {
      Server server = (Server) it.next();
      if (server.equalsServer(url)) {
        return server;
      }
    }
    return null;
  }
}
