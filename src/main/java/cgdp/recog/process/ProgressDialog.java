/*
 * Shows a modal dialog with status lines, a percentage bar and optional Cancel and background
 * buttons while a ProcessImpl runs on another thread. Construction does everything: init builds
 * the components, starts run on a new thread or through SingleTaskManager, then calls
 * setVisible(true), which blocks the caller until the dialog is hidden. The worker waits for the
 * dialog, calls execute with this dialog as its ProgressImpl, disposes it and, unless cancelled,
 * schedules done on the event thread.
 */
package cgdp.recog.process;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * ProgressBarとともにずっとまって処理する場合に利用する
 */
public class ProgressDialog extends JDialog implements ActionListener,
		Runnable, ProgressImpl {
	private static final ApplicationLogger logger = new ApplicationLogger(
			ProgressDialog.class);
	private MediatorImpl mediator;
	private int totalProgress;
	private String[] statusMessages;
	private boolean cancelProcess;
	private boolean backgroundProcess = true;
	// -- for component
	private ProcessImpl processImpl;
	private JLabel[] statusMessageLabels;
	private JProgressBar progressBar;
	private JButton backgroundButton;
	private JButton cancelButton;
	// -- for internal use
	private boolean cancel = false;
	private int progress;
	/**
	 * Index of the highlighted status label; nextProc never moves it past the last label.
	 */
	private int m_no = 0;
	// -- for internal process
	private Process process;

	/**
	 * When the parent is neither a Frame nor a Dialog, returns null without creating a dialog or
	 * running anything; otherwise returns only after the modal dialog is hidden.
	 */
	public static ProgressDialog executeProgress(Component parentComponent,
			MediatorImpl mediator, int totalProgress, String message,
			boolean cancelProcess, ProcessImpl processImpl) {
		if (parentComponent instanceof Frame) {
			return new ProgressDialog((Frame) parentComponent, mediator,
					totalProgress, message, cancelProcess, processImpl);
		} else if (parentComponent instanceof Dialog) {
			return new ProgressDialog((Dialog) parentComponent, mediator,
					totalProgress, message, cancelProcess, processImpl);
		}
		return null;
	}

	public static ProgressDialog executeProgress(Component parentComponent,
			MediatorImpl mediator, int totalProgress,
			String[] statusMessageList, boolean cancelProcess,
			ProcessImpl processImpl) {
		if (parentComponent instanceof Frame) {
			return new ProgressDialog((Frame) parentComponent, mediator,
					totalProgress, statusMessageList, cancelProcess,
					processImpl);
		} else if (parentComponent instanceof Dialog) {
			return new ProgressDialog((Dialog) parentComponent, mediator,
					totalProgress, statusMessageList, cancelProcess,
					processImpl);
		}
		return null;
	}

	/**
	 * Wraps the message as a one-line status list and passes false for background mode, so the
	 * work runs on its own thread.
	 */
	public ProgressDialog(Frame parentFrame, MediatorImpl mediator,
			int totalProgress, String message, boolean cancelProcess,
			ProcessImpl processImpl) {
		super(parentFrame, true);
		String[] statusMessageList = { message };
		init(parentFrame, mediator, totalProgress, statusMessageList,
				cancelProcess, false, processImpl);
	}

	public ProgressDialog(Dialog parentDlg, MediatorImpl mediator,
			int totalProgress, String message, boolean cancelProcess,
			ProcessImpl processImpl) {
		super(parentDlg, true);
		String[] statusMessageList = { message };
		init(parentDlg, mediator, totalProgress, statusMessageList,
				cancelProcess, false, processImpl);
	}

	public ProgressDialog(Frame parentFrame, MediatorImpl mediator,
			int totalProgress, String[] statusMessageList, boolean cancelProcess, ProcessImpl processImpl) {
		super(parentFrame, true);
		init(parentFrame, mediator, totalProgress, statusMessageList,
				cancelProcess, false, processImpl);
	}

	public ProgressDialog(Dialog parentDlg, MediatorImpl mediator,
			int totalProgress, String[] statusMessageList,
			boolean cancelProcess, ProcessImpl processImpl) {
		super(parentDlg, true);
		init(parentDlg, mediator, totalProgress, statusMessageList,
				cancelProcess, false, processImpl);
	}

	/**
	 * The only constructor taking the background mode: when boolean1 is true the work goes through
	 * SingleTaskManager and the Run in background button is shown.
	 */
	public ProgressDialog(Frame m_parentFrame, MediatorImpl m_mediator,
			int totalProgress, String[] statusMessageList,
			boolean cancelProcess, boolean boolean1, ProcessImpl processImpl) {
		super(m_parentFrame, true);
		init(m_parentFrame, m_mediator, totalProgress, statusMessageList,
				cancelProcess, boolean1, processImpl);
	}

	private void init(Component parentComp, MediatorImpl m_mediator,
			int totalProgress, String[] statusMessages2, boolean cancelProcess,
			boolean backgroundProcess, ProcessImpl processImpl) {
		// -- init private parameters
		this.mediator = m_mediator;
		this.totalProgress = totalProgress;
		this.statusMessages = statusMessages2;
		this.cancelProcess = cancelProcess;
		this.backgroundProcess = backgroundProcess;
		this.processImpl = processImpl;
		// clear must precede createComponent because it allocates the label array that
		// createComponent fills.
		clear();
		setTitle("Wait");
		setResizable(false);
		// Closing the window is ignored unless cancelling is allowed, in which case the listener
		// below treats it like pressing Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		if (this.cancelProcess) {
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					cancelProgress();
				}
			});
		}
		createComponent();
		this.pack();
		setLocationRelativeTo(parentComp);
		// Both paths start the worker before setVisible(true); that modal call blocks here, which
		// is why run polls until the dialog is visible.
		if (this.backgroundProcess) {
			SingleTaskManager.getInstance().execute(this);
			this.setVisible(true);
		} else {
			Thread th = new Thread(this);
			th.setPriority(Thread.MIN_PRIORITY);
			th.start();
			this.setVisible(true);
		}
	}

	/**
	 * ダイアログの各項目を初期化します。
	 */
	private void clear() {
		// Sized from statusMessages, so a null array throws NullPointerException here.
		statusMessageLabels = new JLabel[statusMessages.length];
		cancel = false;
		progress = 0;
		m_no = 0;
		process = null;
	}

	/**
	 * 各コンポーネントを作成します。
	 */
	private void createComponent() {
		// -- 各状態メッセージ初期化
		for (int i = 0; i < statusMessages.length; i++) {
			statusMessageLabels[i] = new JLabel(statusMessages[i]);
		}
		// With several stages the first is shown red as current and the rest greyed out; a single
		// message keeps the default look.
		if (statusMessages.length > 1) {
			statusMessageLabels[0].setForeground(Color.red);
			for (int i = 1; i < statusMessageLabels.length; i++) {
				statusMessageLabels[i].setEnabled(false);
			}
		}
		progressBar = new JProgressBar(0, totalProgress);
		progressBar.setStringPainted(true);
		progressBar.setString("0%");
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		cancelButton.setVisible(cancelProcess);
		backgroundButton = new JButton("Run in background");
		backgroundButton.addActionListener(this);
		backgroundButton.setVisible(backgroundProcess);
		// -- パネルにコンポーネント設置
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(backgroundButton, new GridBagConstraints(0, 0, 1, 1,
				1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 1.0d,
				0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		this.getContentPane().setLayout(new GridBagLayout());
		// -- 状態メッセージをパネルへ
		for (int i = 0; i < statusMessages.length; i++) {
			this.getContentPane()
					.add(statusMessageLabels[i],
							new GridBagConstraints(0, i, 1, 1, 1.0d, 1.0d,
									GridBagConstraints.CENTER,
									GridBagConstraints.NONE, new Insets(5, 5,
											5, 5), 0, 0));
		}
		// For three messages the labels take rows 0 to 2, the bar row 3 and the buttons row 4.
		int y = statusMessages.length;
		this.getContentPane().add(
				progressBar,
				new GridBagConstraints(0, y, 1, 1, 1.0d, 1.0d,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, y + 1, 1, 1, 1.0d, 1.0d,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * 処理を中断します。
	 */
	private void cancelProgress() {
		// Only raises the flag the process polls through isCanceled and kills any attached
		// external Process; execute keeps running until it returns.
		this.cancel = true;
		this.cancelButton.setEnabled(false);
		if (process != null) {
			process.destroy();
			process = null;
		}
		// Hiding the modal dialog lets the constructor's blocked setVisible(true) call return.
		this.setVisible(false);
	}

	/**
	 * ダイアログを隠してバックグラウンド処理にします。
	 */
	private void backgroundProcess() {
		// Hiding releases the blocked constructor while the work continues, and the mediator is
		// asked to show its own background progress bar.
		this.setVisible(false);
		mediator.showBackgroundProgressBar(true);
	}

	public void setTotal(int intTotal) {
		this.totalProgress = intTotal;
		// Later percentages use the new total; the bar's current value is left unchanged.
		this.progressBar.setMaximum(this.totalProgress);
	}

	public void setCount(int intProgress) {
		// Updates the counter only; the bar redraws at the next increment, which adds one first,
		// so setCount(4) then increment shows step 5.
		this.progress = intProgress;
	}

	public void setProcess(Process process) {
		this.process = process;
	}

	public void nextProc() {
		// With three stages, successive calls move the highlight 0 to 1 to 2 and then stay on 2,
		// since the last label is disabled and re-enabled in place.
		progress = 0;
		statusMessageLabels[m_no].setEnabled(false);
		logger.info("Status: "+statusMessageLabels[m_no].getText() + " " + statusMessageLabels.length);
		if (m_no < statusMessageLabels.length - 1) {
			m_no++;
		}
		statusMessageLabels[m_no].setEnabled(true);
		statusMessageLabels[m_no].setForeground(Color.red);
	}

	/**
	 * バックグラウンドで動作させるボタンの活性状態を外部から変更できるようにする
	 */
	public void setEnabledBackgroundButton(boolean t) {
		backgroundButton.setEnabled(t);
	}

	public void setEnabledCancelButton(boolean t) {
		cancelButton.setEnabled(t);
	}

	public void run() {
		try {
			do {
				// Waits in 200 ms steps until the constructor's setVisible(true) has shown the
				// dialog, so execute never starts before it is up; an interruption is logged and
				// work proceeds.
				Thread.sleep(200);
			} while (!isVisible());
		} catch (Exception e) {
			logger.warn("Fail to show progress dialog.", e);
		}
		// If execute throws, the dialog is still disposed and done is still scheduled.
		try {
			processImpl.execute(this);
		} finally {
			this.dispose();
			// done runs only for uncancelled work, and on the event thread through invokeLater.
			if (! isCanceled()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						processImpl.done();
					}});
			}
		}
	}

	public boolean isCanceled() {
		return cancel;
	}

	public void increment() {
		// Example: with a total of 8 and 2 steps done, the counter becomes 3 and the label reads
		// 37%, since 3/8*100 = 37.5 is truncated by the int cast.
		if (totalProgress <= 0) return; // そもそも設定されていないとき
		int num = (int) ((double) ++progress / totalProgress * 100);
		progressBar.setValue(progress);
		progressBar.setString(String.valueOf(num + "%"));
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			cancelProgress();
		} else if (e.getSource() == backgroundButton) {
			backgroundProcess();
		}

	}
}
