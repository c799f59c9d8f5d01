/*
 * Modal confirmation dialog that asks whether to upload a named item and shows the given names,
 * joined with commas, below the question. createInstance chooses the constructor that matches the
 * owner's window type. Callers then fill in the text with updateValue before showing the dialog.
 * apply always returns true, so confirming never fails here.
 */
package cgdp.recog.server;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ReadOnlyTextArea;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JCheckBox;

public class UploadDialog
    extends AbstractApplyDialog {
  private ReadOnlyTextArea messageArea;
  private JCheckBox overwirteCheckBox;

  private UploadDialog(Dialog owner) {
    super(owner);
    createComponents();
  }

  private UploadDialog(Frame owner) {
    super(owner);
    createComponents();
  }

  /**
   * Returns null when c is neither a Dialog nor a Frame, including when c is null, so callers must
   * check the result.
   */
  public static UploadDialog createInstance(Component c) {
    UploadDialog dialog = null;
    if (c instanceof Dialog) {
      dialog = new UploadDialog((Dialog) c);
    }
    else if (c instanceof Frame) {
      dialog = new UploadDialog((Frame) c);
    }
    return dialog;
  }

  private void createComponents() {
    setModal(true);
    setResizable(true);

    // チェックボックス
    overwirteCheckBox = new JCheckBox("Overwrite");

    messageArea = new ReadOnlyTextArea();
    messageArea.setOpaque(false);
    // Reuses the check box's font so that the read-only message matches the normal component text.
    messageArea.setFont(overwirteCheckBox.getFont());
    messageArea.setFocusable(false);

    // panel
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(messageArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 5, 15), 0, 0));
    // The button panel is placed at grid row 2, and no component uses row 1.
    getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 10, 15), 0, 0));

    pack();
    setLocationRelativeTo(getParent());
  }

  /**
   * Example: title "Gene Set" with names [a, b] gives "Upload Gene Set?", a blank line, then "
   * a,b".
   */
  public void updateValue(String title, Collection listNameList) {
    setTitle("Upload " + title);

    StringBuffer messageBuf = new StringBuffer();
    messageBuf.append("Upload " + title + "?");
    messageBuf.append(FileUtil.LINE_SEPARETOR);
    messageBuf.append(FileUtil.LINE_SEPARETOR);
    messageBuf.append("  " + StringTool.conbineStrList(listNameList, ","));

    messageArea.setText(messageBuf.toString());

    // Packed again because the new text changes the area's preferred size.
    pack();
  }

  protected boolean apply() {
    return true;
  }
}
