/*
 * Static helpers for file and path handling: copying files and directory trees as text, reading
 * whole files or single lines, writing strings, deleting recursively, parsing and replacing
 * extensions, and formatting sizes and dates for display. The copy and read methods go through
 * BufferedReader.readLine, so line ends are rewritten as the platform separator held in
 * LINE_SEPARETOR. The extension helpers build on getExtension, which treats a dot as an extension
 * marker only when it comes after the directory part.
 */
package cgdp.recog.util;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {
    public final static String LINE_SEPARETOR = System.getProperty("line.separator");
    
    /**
     * Rounds to a whole number with grouping, so 19.53 becomes "20" and 5000 becomes "5,000".
     */
    private final static DecimalFormat FILE_SIZE_FORMATTER = new DecimalFormat("###,###,###");
    /**
     * Uses the default locale's medium date and time style.
     */
    private final static DateFormat FILE_DATE_FORMATTER = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    
    public static void copyDir(File source, File target, boolean enforce) throws Exception {
    	copyDir(source.getAbsolutePath(), target.getAbsolutePath(), enforce);
    }
    
    
    /**
     * A file source is copied into target under the same name. For a directory source, its
     * contents, but not the directory itself, are copied into target recursively.
     */
    public static void copyDir(String sourcepath, String targetpath, boolean enforce) throws Exception {
    	File source = new File(sourcepath);
    	File target = new File(targetpath);
    	
    	// A target that is an existing file stops the copy. A missing target directory is created
    	// with mkdir, so its parent must already exist.
    	if (target.isFile()) return;
    	
    	if (target.isDirectory() == false) {
    		target.mkdir();
    	}

    	if (source.isFile()) {
    		copy(sourcepath, new File(targetpath, source.getName()).getAbsolutePath(), enforce);
    	} else if (source.isDirectory()) {
    		File[] targetfiles = source.listFiles();
    		// Each subdirectory recurses with the same enforce flag into a same-named directory
    		// under target.
    		for (int i = 0; i < targetfiles.length; i++) {
    			File file = targetfiles[i];
    			if (file.isFile()) {
    				copy(file, new File(target, file.getName()), enforce);
    			} else if (file.isDirectory()) {
    				File newtarget = new File(target, file.getName());
    				copyDir(file.getAbsolutePath(), newtarget.getAbsolutePath(), enforce);
    			}
    		}
    	}
    }
    
    
    public static void copy(File source, File target, boolean enforce) throws Exception{
        copy(source.getAbsolutePath(), target.getAbsolutePath(), enforce);
    }
    
    
    public static void copy(String sourcepath, String targetpath, boolean enforce) throws Exception {
    	// Without enforce, an existing target file is kept untouched; with it, the target is
    	// overwritten.
    	if (enforce == false) {
    		File testfile = new File(targetpath);
    		if (testfile.isFile() == true) return;
    	}
    	
        FileInputStream in = null;
        BufferedReader reader = null;
        FileOutputStream out = null;
        PrintWriter writer = null;
        
        try {
            in = new FileInputStream(sourcepath);
            reader = new BufferedReader(new InputStreamReader(in));
            out = new FileOutputStream(targetpath);
            writer =new PrintWriter(out);
            
            String line;
            // Copies text line by line in the default charset and writes the platform separator
            // after every line, including the last.
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.write(LINE_SEPARETOR);
            }
            // PrintWriter does not throw on write failures, so checkError, which flushes first, is
            // how a failure surfaces here.
            if (writer.checkError()) throw new IOException("Error writing file: " + targetpath);
        } finally {
            if (reader != null) reader.close();
            if (in != null) in.close();
            if (writer != null) writer.close();
            if (out != null) out.close();
        }
    }
    
    
    public static String readFile(File file) throws IOException {
    	return readFile(file.getAbsolutePath(), 0);
    }

    
    public static String readFile(String filepath) throws IOException {
        return readFile(filepath, 0);
    }
    
    
    public static String readFile(String filepath, int skipLines) throws IOException {
        StringBuffer sbuf = new StringBuffer();
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(filepath);
            reader = new BufferedReader(new InputStreamReader(in));
            
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                // The first skipLines lines are dropped, and each remaining line is followed by
                // the platform separator, so a non-empty result always ends with one.
                if (lineNumber < skipLines) {
                    lineNumber++;
                    continue;
                }
                sbuf.append(line);
                sbuf.append(FileUtil.LINE_SEPARETOR);
                lineNumber++;
            }
          
            return sbuf.toString();
        } finally {
            if (reader != null) reader.close();
            if (in != null) in.close();
        }
    }
    

    public static void outputFile(String str, File file) throws IOException {
    	outputFile(str, file.getAbsolutePath());
    }

    
    public static void outputFile(String str, String filepath) throws IOException {
    	outputFile(str, filepath, false);
    }

    
    public static void outputFile(String str, String filepath, boolean append) throws IOException {
    	FileOutputStream out = null;
    	PrintWriter writer = null;
    	try {
    		// append true adds to an existing file, while false truncates it.
    		out = new FileOutputStream(filepath, append);
    		writer =new PrintWriter(out);
    		writer.print(str);
    		writer.flush();
    		if (writer.checkError()) throw new IOException("Error writing file: " + filepath);
    	} finally {
    		if (writer != null) writer.close();
    		if (out != null) out.close();
    	}
    }
    
    
    public static boolean createDirectory(String targetpath) {
    	File testfile = new File(targetpath); 
    	// Returns false only when the path is an existing file. Otherwise it creates any missing
    	// directories and returns true whatever mkdirs reports.
    	if (testfile.isFile()) return false;
    	
    	if (testfile.isDirectory() == false) {
    		testfile.mkdirs();
    	}
    	
    	return true;
    }
    
    
    public static String getFilename(String path) {
    	File file = new File(path);
    	return file.getName();
    }
    
    
    public static String readLine(String filepath, int index) throws IOException {
        String line = null;
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(filepath);
            reader = new BufferedReader(new InputStreamReader(in));
	        
            String _line;
            int lineNumber = 0;
            while ((_line = reader.readLine()) != null) {
	            // index is 0-based, and the result stays null when the file has fewer than index +
	            // 1 lines.
	            if (lineNumber == index) {
	                line = _line;
	                break;
	            }
	            lineNumber++;
	        }
        } finally {
            if (reader != null) reader.close();
            if (in != null) in.close();
        }
	    
        return line;
    }
    
    
    public static String getExtension(String str) {
    	if (StringTool.isNull(str)) return null;

    	// For "dir/file.txt", the parent "dir" has length 3 and the last dot is at 8, so "txt" is
    	// returned. For "a.b/c", the dot at 1 lies within the parent part, so the result is null.
    	int lastExtensionIndex = str.lastIndexOf(".");
    	String dir = new File(str).getParent();
    	int lastDirIndex = -1;
    	if (dir != null) { 
    		lastDirIndex = dir.length();
    	}

    	if (lastExtensionIndex == -1) {
    		return null;
    	}
    	if (lastExtensionIndex <= lastDirIndex) {
    		return null;
    	}
    	
    	return str.substring(lastExtensionIndex + 1);
    }
    
    
    public static void delete(String path) {
    	delete(new File(path));
    }
    
    
    public static void delete(File file) {
    	// A file is deleted directly. A directory has its contents deleted depth-first before the
    	// directory itself. listFiles gives null for a path that is not a readable directory,
    	// which ends the call.
    	if (file.isFile()) {
    		file.delete();
    		return;
    	}
    	
    	File[] files = file.listFiles();
    	if (files == null) return;
    	for (int i = 0; i < files.length; i++) {
    		if (files[i].isDirectory()) {
    			delete(files[i]);
    		} else {
    			files[i].delete();
    		}
    	}
    	file.delete();
    }
    
    
    public static String removeExtension(String path) {
    	String extension =  FileUtil.getExtension(path);
		if (extension == null) return path;

    	// index - 1 also drops the dot before the extension, so "dir/file.txt" gives "dir/file".
    	int index = path.lastIndexOf(extension);
    	if (index == -1) return path; 
    	
    	return path.substring(0, index-1);
    }
    
    
    public static String addExtension(String path, String extension) {
    	// The extension is appended verbatim, so it must include any dot.
    	if (path.endsWith(extension)) return path;
    	
    	return path + extension;
    }
    
    
    public static String modifiedExtension(File file, String extension) {
    	return modifiedExtension(file.getAbsolutePath(), extension);
    }
    
    
    public static String modifiedExtension(String path, String extension) {
    	if (extension == null) return path;
    	
    	String newpath = path;
    	String org_extension =  FileUtil.getExtension(path);
    	// The old extension is replaced when it is missing or differs ignoring case; the old
    	// extension and its dot are removed, and the new one is appended verbatim.
    	if (StringTool.isNull(org_extension) || 
    		org_extension.equalsIgnoreCase(extension) != true) {
	    	String pathonly = removeExtension(path);
    		newpath = pathonly + extension;
    	}
    	
    	return newpath;
    }
    
    
    
    public static boolean validateOverwrite(Component component, String path) {
    	File file = new File(path);
    	// Returns true for a missing file; for an existing file, the answer to MessageManager's
    	// overwrite confirmation decides.
    	if (file.exists() && MessageManager.showConfirmOverwriteMessage(component, file.getName()) == false) {
    		return false;
    	}
    	
    	return true;
    }
    
    
    public static String getDisplayFileSize(File file) {
    	double value = file.length();
    	int count = 0;
    	
    	// Divides by 1024 while the value is above 10240, so the shown number is at most 10240 of
    	// its unit; for example, 20000 bytes gives 19.53 with count 1, shown as "20 KB".
    	while (value > 10240) {
        	value /= 1024;
        	count++;
    	}    	
    	
    	String unit = "B";
    	if (count == 1) {
    		unit = "KB";
    	} else if (count == 2) {
    		unit = "MB";
    	} else if (count == 3)  {
    		unit = "GB";
    	}
    	
    	return FILE_SIZE_FORMATTER.format(value) + " " + unit;
    }
    
    
    public static String getLastUpdateDate(File file) {
    	long time = file.lastModified();
    	return FILE_DATE_FORMATTER.format(new Date(time));
    }
    
    
    public static void renameTo(String oldpath, String newpath) {
    	new File(oldpath).renameTo(new File(newpath));
    }
    
    
    public static List listFiles(File dir) {
    	List list = new ArrayList();
    	
    	// A path that is not a directory comes back as a one-element list holding that path,
    	// whether or not it exists.
    	if (dir.isDirectory() == false) {
        	list.add(dir);
    		return list;
    	}
    	listFiles(dir, list);
    	
    	return list;
    }
    
    
    private static void listFiles(File dir, List list) {
    	// Collects regular files only, walking subdirectories depth-first; directories themselves
    	// are never added.
    	File[] files = dir.listFiles();
    	for (int i = 0; i < files.length; i++) {
    		File file = files[i];
    		if (file.isDirectory() == true) {
    			listFiles(file, list);
    		} else if (file.isFile() == true) {
    			list.add(file);
    		}
    	}
    }
    
    
    public static int compareExtension(File file1, File file2) {
    	return compareExtensition(file1.getName(), file2.getName());
    }
    
    
    public static int compareExtensition(String filename1, String filename2) {
    	return compare(getExtension(filename1), getExtension(filename2));
    }
    
    
    /**
     * Orders extensions ignoring case, so "TXT" and "txt" compare as equal.
     */
    public static int compare(String type1, String type2) {
    	return type1.compareToIgnoreCase(type2);
    }
    
    
	public static void main(String[] args) {
		try {
			copyDir("C:/Documents and Settings/user01/RECOG/data/test_alt.recog-host.example_8036/", 
					"C:/Documents and Settings/user01/RECOG/data/aaa/", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
