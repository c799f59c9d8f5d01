/*
 * Reads a text file line by line and hands each line to subclass hooks in three phases: optional
 * parameter lines, an optional single header line, then data lines. execute moves between the
 * phases using boolean flags that subclasses and callers share. parseParameterLine must call
 * setReadParameter(true) to close the parameter phase, setError(true) from any hook aborts the
 * read, and setReadData(true) stops it early. beforeProcess runs before the file opens, and
 * afterProcess runs only when the loop ends without an early return. The streams are closed in
 * every case.
 */
package cgdp.recog.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class FileImporter {
    /**
     * Parameters are off and the header is on by default, so a plain subclass gets one header line
     * followed by data lines.
     */
    private boolean existParameter = false;
    private boolean readParameter = false;
    private boolean parameterOnly = false;
    
    private boolean existHeader = true;
    private boolean headerOnly = false;
    private boolean readHeader = false;
    
    private boolean readData = false;
    
    private boolean error = false;
    private String errorMessage;
    
    
    public FileImporter() {
    }
    
    /**
     * execute resets no flag, so a second run on the same instance starts from whatever flags the
     * previous run left.
     */
    public void execute() throws IOException {
        beforeProcess();
        
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(getFilepath());
            reader = new BufferedReader(new InputStreamReader(in));
            
            String line;
            int index = 0;
            
            while ((line = reader.readLine()) != null) {
                // A hook that sets readData ends the read before the next line is parsed, and
                // afterProcess still runs.
                if (isReadData()) break;
                
                // Lines stay in this branch until the subclass marks the parameters read, because
                // the base class never sets readParameter itself.
                if (isReadParameter() == false && isExistParameter() == true) {
                    parseParameterLine(line);
                    if (isError()) return;
                    
                    continue;
                } else if (isReadParameter() == true && isParameterOnly() == true) {
                    return;
                }
    
                // Only the first line after the parameters counts as the header; with existHeader
                // false, every line goes to parseDataLine.
                if (isReadHeader() == false && isExistHeader() == true) {
                    parseHeaderLine(line);
                    if (isError()) return;
    
                    setReadHeader(true);
    
                    if (isHeaderOnly() == true) return;
                } else {
                    parseDataLine(index, line);
                    if (isError()) return;
                    
                    // index counts data lines only, from 0, so with no parameters and one header
                    // line, the file's second line arrives as index 0.
                    index++;
                    
                }
            }
            
            afterProcess();
        } finally {
            if (reader != null) reader.close();
            if (in != null) in.close();
        }
    }

    
    protected void beforeProcess() {
    }
    
    protected void afterProcess() {
    }

    protected abstract String getFilepath();
    
    protected void parseParameterLine(String line) {
    }
    
    protected abstract void parseHeaderLine(String line);
    protected abstract void parseDataLine(int index, String line);

    
    public void setExistParameter(boolean existParameter) {
        this.existParameter = existParameter;
    }
    public boolean isExistParameter() {
        return existParameter;
    }

    protected void setReadParameter(boolean readParameter) {
        this.readParameter = readParameter;
    }
    protected boolean isReadParameter() {
        return readParameter;
    }
    
    public void setExistHeader(boolean existHeader) {
        this.existHeader = existHeader;
    }
    private boolean isExistHeader() {
        return existHeader;
    }

    
    public void setHeaderOnly(boolean headerOnly) {
        this.headerOnly = headerOnly;
    }
    private boolean isHeaderOnly() {
        return headerOnly;
    }

    
    public boolean isParameterOnly() {
        return parameterOnly;
    }
    public void setParameterOnly(boolean parameterOnly) {
        this.parameterOnly = parameterOnly;
    }

    
    public void setReadHeader(boolean readHeader) {
        this.readHeader = readHeader;
    }
    public boolean isReadHeader() {
        return readHeader;
    }

    public void setReadData(boolean readData) {
        this.readData = readData;
    }    
    public boolean isReadData() {
        return readData;
    }

    protected void setError(boolean error) {
        this.error = error;
    }    
    public boolean isError() {
        return error;
    }
    
    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    public String getErrorMessage() {
        return errorMessage;
    }
}
