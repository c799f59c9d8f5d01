/*
 * Keeps the function categories of one type in a single shared sorted map from category number to
 * FuncCat, ordered by FunctionCategoryNoComparator. The map is filled when the class loads, from
 * the type stored in the options, and the application exits if that first load fails. readFuncCat
 * replaces the contents with a type's file and records that type along with its default entry.
 * writeFuncCat exports the contents, and restore downloads category lists to write missing or all
 * files. Callers that edit entries get clones through getCopyFuncCatList.
 */
package cgdp.recog.funccat;

import cgdp.recog.data.DataManager;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FuncCatTbl extends TreeMap {
    private static final ApplicationLogger logger = new ApplicationLogger(FuncCatTbl.class);

    private static FuncCatTbl funcCatTbl;

    private String functionCategoryType;
    /**
     * Maps a type key to its default entry. Entries for types loaded earlier stay in the map after
     * the loaded type changes.
     */
    private Map defaultFuncCatMap = new HashMap();

    static {
        // Created eagerly, so the first use of the class reads the category file.
        funcCatTbl = new FuncCatTbl();
    }

    private FuncCatTbl() {
        super(new FunctionCategoryNoComparator());
        try {
            setFunctionCategoryType(OptionTbl.getInstance().getOptionValues().getFunctionCategoryType());
            readFuncCat(functionCategoryType);
        } catch (IOException e) {
            String message = "Fail to load function category file.";
            MessageManager.showErrorMessage(null, message);
            logger.warn(message, e);
            // Exits with status 0 after the message, so the rest of the application never runs
            // without categories.
            System.exit(0);
        }
    }

    /**
     * Chooses from the current contents and stores the result under the current type. The stored
     * value may be null when no entry qualifies.
     */
    public void updateDefaultFuncCat() {
        FuncCat funcCat = getDefaultFuncCat(new ArrayList(values()));
        defaultFuncCatMap.put(functionCategoryType, funcCat);
    }

    /**
     * The import runs before clear, so an IOException leaves the contents and type unchanged. The
     * default is computed last because it needs both the new contents and the new type.
     */
    public void readFuncCat(String functionType) throws IOException {
        FunctionCategoryImporter importer = new FunctionCategoryImporter(functionType);
        importer.execute();
        clear();
        putAll(importer.getFunctionCategoryMap());
        setFunctionCategoryType(functionType);
        updateDefaultFuncCat();
    }

    /**
     * The argument only chooses which file is written. What gets written is whatever entries are
     * currently loaded.
     */
    public void writeFuncCat(String functionType) throws IOException {
        List list = new ArrayList(values());
        FunctionCategoryExporter exporter = new FunctionCategoryExporter(functionType, list);
        exporter.execute();
    }

    public void restoreAll(boolean overwriteFlag) throws Exception {
        // A null target means every type is considered.
        restore(null, overwriteFlag);
    }

    /**
     * When not overwriting and every type's file already exists, this returns without downloading
     * or reloading anything.
     */
    public void restore(String target, boolean overwriteFlag) throws Exception {
        if (!overwriteFlag) {
            boolean hasAllFile = true;
            for (int i = 0; i < FunctionCategoryType.FUNCTION_CATEGORY_TYPES.length; i++) {
                String filepath = getFunctionCategoryFilepath(FunctionCategoryType.FUNCTION_CATEGORY_TYPES[i]);
                File file = new File(filepath);
                if (!file.isFile()) {
                    hasAllFile = false;
                    break;
                }
            }
            if (hasAllFile) return;
        }

        FunctionCategoryDownloader downloader = new FunctionCategoryDownloader();
        downloader.execute();
        // A download error is logged and stops the restore before any file is written.
        if (downloader.isError()) {
            logger.warn(downloader.getErrorMessage());
            throw new IOException(downloader.getErrorMessage());
        }
        Map functionCategoryMap = downloader.getFunctionCategoryMap();


        for (Iterator iterator = functionCategoryMap.keySet().iterator(); iterator.hasNext();) {
            String functionType = (String) iterator.next();
            String filepath = getFunctionCategoryFilepath(functionType);
            File file = new File(filepath);

            // The && binds first, so a type is skipped when its file exists and overwrite is off,
            // or when a target is given and this type is not the target. For example, with target
            // "cog", overwrite off and an existing cog file, nothing is written, and readFuncCat
            // then loads the existing file.
            if (file.isFile() && !overwriteFlag || (!StringTool.isNull(target) && !functionType.equals(target))) continue;
            List list = (List) functionCategoryMap.get(functionType);
            FunctionCategoryExporter exporter = new FunctionCategoryExporter(functionType, list);
            exporter.execute();
        }

        if (!StringTool.isNull(target)) {
            readFuncCat(target);
        }
    }

    /**
     * Replaces the contents with the downloaded list for the type. A download error is only
     * logged, not thrown. The type and default entry are not updated, and the download result must
     * contain a list for this type.
     */
    public void downloadDefualtFunctionCategory(String functionType) throws Exception {
        FunctionCategoryDownloader downloader = new FunctionCategoryDownloader();
        downloader.execute();
        if (downloader.isError()) logger.warn(downloader.getErrorMessage());
        Map functionCategoryMap = downloader.getFunctionCategoryMap();
        List list = (List) functionCategoryMap.get(functionType);
        clear();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            FuncCat funcCat = (FuncCat) iterator.next();
            put(funcCat.getFunctionCategoryNo(), funcCat);
        }
    }

    private String getFunctionCategoryFilepath(String functionType) {
        return DataManager.getFunctionCategoryFilepath(functionType);
    }

    public void restore(String functionType) throws Exception {
        // Always overwrites the target's file and then reloads it.
        restore(functionType, true);
    }

    public static FuncCatTbl getInstance() {
        return funcCatTbl;
    }

    /**
     * An unknown number falls back to the current type's default entry, which may itself be null.
     */
    public FuncCat getFuncCat(String funcCatNo) {
        FuncCat funcCat = (FuncCat) get(funcCatNo);
        if (funcCat == null) {
            funcCat = getDefaultFuncCat();
        }
        return funcCat;
    }

    public FuncCat getDefaultFuncCat() {
        return (FuncCat) defaultFuncCatMap.get(functionCategoryType);
    }

    /**
     * Returns the first entry flagged as default, otherwise the first entry with a non-empty
     * colour, otherwise null. For example, in [A with no flag and no colour, B with a colour, C
     * flagged], the result is C, and without C it is B.
     */
    public static FuncCat getDefaultFuncCat(Collection list) {
        FuncCat defaultFuncCat = null;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            FuncCat funcCat = (FuncCat) iterator.next();
            if (funcCat.isDefaultFlag()) {
                defaultFuncCat = funcCat;
                break;
            }
        }

        if (defaultFuncCat == null) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                FuncCat funcCat = (FuncCat) iterator.next();
                if (StringTool.isNull(funcCat.getColor())) continue;
                defaultFuncCat = funcCat;
                break;
            }
        }
        return defaultFuncCat;
    }

    /**
     * Each entry is passed through clone before it is returned, in key order.
     */
    public List getCopyFuncCatList() {
        List list = new ArrayList();
        for (Iterator iterator = values().iterator(); iterator.hasNext();) {
            FuncCat funcCat = (FuncCat) iterator.next();
            list.add(funcCat.clone());
        }
        return list;
    }

    public String getFunctionCategoryType() {
        return functionCategoryType;
    }

    public void setFunctionCategoryType(String functionCategoryType) {
        this.functionCategoryType = functionCategoryType;
    }

    public String getFuctionCategoryName() {
        return FunctionCategoryType.getType2Display(getFunctionCategoryType());
    }
}
