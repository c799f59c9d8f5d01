/*
 * Starts the application: sets Swing fonts and look and feel, then prepares the work, conf,
 * project and data folders in that order. It then sets the ClustalW path, runs patches, installs
 * the server authenticator and opens the main window. Any failed setup step shows an error dialog
 * with no parent and ends the process with exit status 0, so later steps never run.
 */
package cgdp.recog.startup;

import cgdp.recog.auth.AuthFacade;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.system.OS;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Font;

import javax.swing.UIManager;

public class Startup {
	
	private static final ApplicationLogger logger = new ApplicationLogger(Startup.class);
	
	
	public static void main(String[] args) {
		
		// One monospaced 12-point font is shared by tooltips and lists, and it is put into
		// UIManager before the look and feel is chosen.
		Font font = new Font("Monospaced", Font.PLAIN, 12);
		UIManager.put("ToolTip.font", font);
		UIManager.put("List.font", font);
		
		
		// Mac/WindowsではSystemLookAndFeel、それ以外ではCrossPlatformLookAndFeelを使用する。
		try {
			if(OS.isMac() || OS.isWindows()) {
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			}
			else {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}		
		}
		catch(Exception e) {
			String message = "Fail to set look&feel.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(null, message);
			System.exit(0);
		}

		
		
		
		

		// work dirを作成
		if( ApplicationInitializer.initWorkDirectory() == false) {
			MessageManager.showErrorMessage(null, "Fail to initialize application.");
			System.exit(0);
		}

		
		// confがない場合は、base_confのファイルをコピー
		if( ApplicationInitializer.initConfDirectory() == false) {
			MessageManager.showErrorMessage(null, "Fail to initialize application.");
			System.exit(0);
		}

		// プロジェクトを格納するフォルダを作成
		if( ApplicationInitializer.initProjectDir() == false) {
			MessageManager.showErrorMessage(null, "Fail to initialize application.");
			System.exit(0);
		}

		// dataがない場合は、base_dataのファイルをコピー
		if( ApplicationInitializer.initDataDirectory() == false) {
			MessageManager.showErrorMessage(null, "Fail to initialize application.");
			System.exit(0);
		}
		
		
		// ClustalW2のパスを再設定
		ApplicationInitializer.initClustalWPath();
		

		//パッチの実行
		ApplicationInitializer.executePatch();
		
		// Set ServerAuthenticator
		AuthFacade.setAuthenticator();

		// Create MainWindow
		try {
			new MainWindow();
		}
		catch(Exception e) {
			String message = "Fail to create Main Window.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(null, message);
			System.exit(0);
		}
	}

}
