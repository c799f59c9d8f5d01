/*
 * Each logger tags its lines with the class it was created for. Every write appends one formatted
 * record to the shared log file under a single static lock, and warnings and fatal messages also
 * go to standard error. Rotation happens inside the same lock before the file is opened, and write
 * errors are printed, never thrown to the caller.
 */
package cgdp.recog.util;

import cgdp.recog.bean.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * アプリケーションのログを出力するクラス<br>
 * Writes to Const.LOG_DIR + "recog.log". When the file grows past MAX_FILE_SIZE it is rotated to
 * "recog.log.1", "recog.log.2", ... (up to MAX_BACKUP_INDEX), the names ErrorInfoUploader reads back.
 */
public class ApplicationLogger {

	/** ログファイル名 */
	public static final String LOG_FILE_NAME = "recog.log";

	/** ローテーションするファイルサイズ */
	private static final long MAX_FILE_SIZE = 1024L * 1024L;

	/** 残すバックアップ数 */
	private static final int MAX_BACKUP_INDEX = 5;

	/**
	 * Debug is on only when the JVM system property recog.debug is "true", ignoring case.
	 */
	private static final String DEBUG_PROPERTY = "recog.debug";

	private static final Object LOCK = new Object();

	/** 出力元クラス名 */
	private final String name;

	public ApplicationLogger(Class clazz) {
		this.name = clazz.getName();
	}

	public boolean isDebugEnabled() {
		return Boolean.getBoolean(DEBUG_PROPERTY);
	}

	public void info(String message) {
		write("INFO", message, null);
	}

	public void warn(String message) {
		write("WARN", message, null);
	}

	public void warn(String message, Throwable t) {
		write("WARN", message, t);
	}

	public void fatal(String message) {
		write("FATAL", message, null);
	}

	public void fatal(String message, Throwable t) {
		write("FATAL", message, t);
	}

	private void write(String level, String message, Throwable t) {
		StringBuffer buf = new StringBuffer();
		// A new SimpleDateFormat per call avoids sharing a non-thread-safe formatter. A record
		// holds time, level, thread name, class name and message, then any stack trace.
		buf.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,SSS").format(new Date()));
		buf.append(" ").append(level).append(" [").append(Thread.currentThread().getName()).append("] ");
		buf.append(name).append(" - ").append(message).append(FileUtil.LINE_SEPARETOR);
		if (t != null) {
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			buf.append(sw.toString());
		}
		String text = buf.toString();
		if (!"INFO".equals(level)) {
			System.err.print(text);
		}
		synchronized (LOCK) {
			PrintWriter writer = null;
			try {
				File dir = new File(Const.LOG_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, LOG_FILE_NAME);
				// File.length is 0 for a missing file. The test is strict and runs before writing,
				// so a file may pass 1 MiB by one record; a 1,048,577-byte file is rotated on the
				// next write.
				if (file.length() > MAX_FILE_SIZE) {
					rollOver(dir);
				}
				writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
				writer.print(text);
			} catch (IOException e) {
				System.err.println("log write error: " + e.getMessage());
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		}
	}

	private static void rollOver(File dir) {
		// Deletes the oldest backup, shifts .4 to .5 and so on down to .1 to .2, then moves the
		// live file to .1, so at most five backups remain.
		File oldest = new File(dir, LOG_FILE_NAME + "." + MAX_BACKUP_INDEX);
		if (oldest.exists()) {
			oldest.delete();
		}
		for (int i = MAX_BACKUP_INDEX - 1; i >= 1; i--) {
			File f = new File(dir, LOG_FILE_NAME + "." + i);
			if (f.exists()) {
				f.renameTo(new File(dir, LOG_FILE_NAME + "." + (i + 1)));
			}
		}
		new File(dir, LOG_FILE_NAME).renameTo(new File(dir, LOG_FILE_NAME + ".1"));
	}
}
