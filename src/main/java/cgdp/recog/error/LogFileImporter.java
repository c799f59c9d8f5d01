/*
 * Reads a log file with no header line through FileImporter, using getFilepath as the path. Each
 * data line is pushed onto a stack, so the file's last line ends up on top. rowCount holds the row
 * number of the last line parsed and stays 0 for an empty file.
 */
package cgdp.recog.error;

import cgdp.recog.util.FileImporter;

import java.util.Stack;

public class LogFileImporter extends FileImporter{

    private String filepath;

    private Stack logStack = new Stack();

    private int rowCount;


    public LogFileImporter(String filepath){
        this.filepath = filepath;
        setExistHeader(false);
    }

    protected String getFilepath() {
        return this.filepath;
    }

    protected void parseDataLine(int rowNo, String line) {
        logStack.push(line);
        this.rowCount = rowNo;
    }

    protected void parseHeaderLine(String line) {
    }

    public Stack getLogStack(){
        return this.logStack;
    }

    public int getRowCount(){
        return this.rowCount;
    }
}
