/*
 * Filter, type 7, that accepts only regular files whose names end with a DomClust or core-genome
 * extension; directories are always rejected. For example, "run.dclst" and "run.coaln" pass and
 * "run.txt" fails. modifiedExtension returns names unchanged, or "" for null.
 */
package cgdp.recog.filefilter;

import cgdp.recog.util.AbstractFileFilter;

import java.io.File;

public class AllRecogFileFilter extends AbstractFileFilter {

    public AllRecogFileFilter(){
        super();
        this.setFilterType(7);
    }

    public boolean accept(File file) {
        if(!file.isFile()){
            return false;
        }
        return FileExtension.isAnyExtension(file.getName());
    }

    public String getDescription() {
        return "ALL(.*)";
    }

    public String modifiedExtension(File file) {
        if  (file == null){
            return "";
        }
        return file.getAbsolutePath();
    }

    public String modifiedExtension(String filename) {
        if(filename ==null) return "";

        return filename;
    }

}
