/*
 * Toolbar button that switches between cluster and sub-cluster mode. It never stores the mode
 * itself: each check reads the cluster-mode flag from the OptionTbl singleton. execute asks the
 * mediator to set the opposite flag, and changeMode redraws the tooltip and icon from the flag as
 * it then stands.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * クラスタモード切替ツールボタン
 * 
 */
public class ClusterModeTool extends JButton implements CommandImpl {

	private MediatorImpl mediator;

	public ClusterModeTool(ActionListener actionListener, MediatorImpl mediator) {
		this.setMargin(new Insets(2, 2, 2, 2));

		// changeMode reads only the option table, so it can run before the mediator field is
		// assigned.
		this.changeMode();
		this.setEnabled(false);
		this.addActionListener(actionListener);
		this.mediator = mediator;
		this.mediator.register(this);
	}

	public void execute() {
		// The tooltip and icon are not refreshed here; they change only when changeMode runs
		// again.
		this.mediator.setClusterMode(!this.isClusterMode());
	}

	public Point getToolTipLocation(MouseEvent mouseEvent) {
		// Places the tooltip at the pointer's x on the button's bottom edge. For a 24-pixel-tall
		// button pointed at x=10, that is (10, 24).
		return new Point(mouseEvent.getX(), this.getSize().height);
	}

	public void changeMode() {
		this.setToolTipText(this.getLabelText());

		this.changeIcon();
	}

	private String getLabelText() {
		return this.isClusterMode() ? "Cluster Mode" : "Sub Cluster Mode";
	}

	private void changeIcon() {
		try {
			if (this.isClusterMode()) {
				this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
					"images/base_cluster.png")));
			} else {
				this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
				"images/base_subcluster.png")));
			}
		} catch (Exception e) {
			// 画像読み込み失敗
			this.setText("0");
		}
	}

	/**
	 * クラスタモード判定
	 * @return true=クラスタ elseサブクラスタ
	 */
	private boolean isClusterMode() {
		return OptionTbl.getInstance().getOptionValues().isClusterMode();
	}
}
