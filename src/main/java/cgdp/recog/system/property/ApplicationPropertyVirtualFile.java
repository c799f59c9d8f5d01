/*
 * A File whose path is only a name standing in for a configuration. It always reports itself as a
 * file, takes its length from a separate real file when one is given, and takes its modification
 * time from the conf's update date.
 */
package cgdp.recog.system.property;

import cgdp.recog.util.DateUtil;

import java.io.File;

public class ApplicationPropertyVirtualFile extends File {

    private File realFile;
    private ApplicationPropertyConf conf;

    public ApplicationPropertyVirtualFile(final String filename, final File realFile, final ApplicationPropertyConf conf) {
        super(filename);
        this.realFile = realFile;
        this.conf = conf;
    }    

    public File getRealFile() {
        return this.realFile;
    }
    
    public ApplicationPropertyConf getConf() {
        return this.conf;
    }
    
    /**
     * <p>
     * This virtual file is always treated as a file.
     * </p>
     * 
     * @return <code>true</code> always will be returned.
     * @see java.io.File#isFile()
     */
    public boolean isFile() {
        return true;
    }
    
    public long length() {
        if (this.realFile == null) {
            return super.length();
        }
        return this.realFile.length();
    }

    public long lastModified() {
        if (this.conf == null) {
            return super.lastModified();
        }
        // The update date string is parsed with DateUtil.getDate and returned as epoch
        // milliseconds; ApplicationPropertySaveProcess writes that string with
        // DateUtil.formatServerDate.
        return DateUtil.getDate(this.conf.getUpdateDate()).getTime();
    }

}
