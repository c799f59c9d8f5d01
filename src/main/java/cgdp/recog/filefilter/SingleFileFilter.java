/*
 * Accepts files by matching their names against a list of extensions, optionally letting
 * directories through, and can rewrite a file name so it carries the filter's first extension. The
 * first extension in the list is the one used for renaming and reported by getExtension.
 */
package cgdp.recog.filefilter;

import cgdp.recog.util.AbstractFileFilter;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SingleFileFilter extends AbstractFileFilter {
    /**
     * Always initialized here, so it is never null. The constructors only add to it, and the list
     * a caller passes is not kept as the backing list.
     */
    private List extensionList = new ArrayList(); // String list
    private String description;
    private boolean showDirectory;
    
    public SingleFileFilter(String extension, String description){
        this(extension, description, false);
    }
    
    public SingleFileFilter(List extensionList, String description){
        this(extensionList, description, false);
    }
    
    /**
     * A null extension is added as an element, so the list is then not empty and accept goes on to
     * match names against it.
     */
    public SingleFileFilter(String extension, String description, boolean showDirectory){
        this.extensionList.add(extension);
        this.description = description;
        this.showDirectory = showDirectory;
    }
    
    public SingleFileFilter(List extensionList, String description, boolean showDirectory){
        if (extensionList != null){
            this.extensionList.addAll(extensionList);
        }
        this.description = description;
        this.showDirectory = showDirectory;
    }
    
    /**
     * The checks run in order. A directory passes only when showDirectory is set; an empty list
     * then accepts everything, including directories; anything else that is not a regular file
     * fails; and a file passes if any extension matches its name.
     */
    public boolean accept(File file) {        
        if (file.isDirectory() && showDirectory){
            return true;
        }
        // Comes before the isFile check, so with no extensions even a directory is accepted when
        // showDirectory is false.
        if (extensionList == null || extensionList.isEmpty()){
            return true;
        }        
        if (!file.isFile()){
            return false;
        }        
        for (Iterator iterator = extensionList.iterator(); iterator.hasNext(); ) {
            String extension = (String) iterator.next();
            if (FileExtension.isMatchExtension(extension, file.getName())){
                return true;
            }
        }
        return false;
    }
    
    public String getDescription() {
        return description;
    }
    
    /**
     * Returns the first extension, or null when the list is empty.
     */
    public String getExtension(){
        if (extensionList == null || extensionList.isEmpty()){
            return null;
        }
        return (String) extensionList.get(0);
    }
    
    /**
     * Works on the absolute path, so the string returned is a full path, not just the name.
     */
    public String modifiedExtension(File file){
        return modifiedExtension(file.getAbsolutePath());
    }
    
    /**
     * A name that already ends with one of the filter's extensions is kept; any other name gets
     * the first extension.
     */
    public String modifiedExtension(String filename){
        if (FileExtension.isMatchExtension(extensionList, filename)){
            return filename;
        }
        return FileUtil.modifiedExtension(filename, getExtension());
    }
}
