/*
 * Reads and builds the core genome parameter messages, where each parameter is identified by one
 * of the '#'-prefixed keys below. The is* checks test a message for a key followed by '='. The
 * get* methods pull the value text out through the inherited extractValue and convert it to the
 * parameter's type. The create* methods turn a typed value back into message text through the
 * inherited createParameterMessage. The getters never check that their key is present, so callers
 * should test with the matching is* method first.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class CoreGenomeParameterUtil extends ServerStatus
{
    private static final String RATIO_CONSERVED_GENES_KEY         = "#RATIO_CONSERVED_GENES";
    private static final String RATIO_CONSERVED_CONNECTIONS_KEY   = "#RATIO_CONSERVED_CONNECTIONS";
    private static final String WINDOW_SIZE_KEY                   = "#WINDOW_SIZE";
    private static final String VIEW_SP_KEY                       = "#VIEW_SP";
    private static final String REFERENCE_GENOME_KEY              = "#REFERENCE_GENOME";
    private static final String QUERY_KEY                         = "#QUERY";
    private static final String VIEW_ORTHOLOGGROUP_START_INDEX_KEY= "#VIEW_ORTHOLOGGROUP_START_INDEX";
    private static final String ORGANISM_NAME_TYPE_KEY            = "#ORGANISM_NAME_TYPE";
    private static final String ADD_STRAIN_TO_NAME_KEY            = "#ADD_STRAIN_TO_NAME";


    public CoreGenomeParameterUtil()
    {
    }

    public static boolean isRatioConservedGenes(String message)
    {
        // The key is tested together with '=', so only the key in its assignment form counts as
        // present; every other is* method follows the same pattern.
        return isIncludeString(message, RATIO_CONSERVED_GENES_KEY + "=");
    }

    public static boolean isRatioConservedConnections(String message)
    {
        return isIncludeString(message, RATIO_CONSERVED_CONNECTIONS_KEY + "=");
    }

    public static boolean isWindowSize(String message)
    {
        return isIncludeString(message, WINDOW_SIZE_KEY + "=");
    }

    public static boolean isViewSp(String message)
    {
        return isIncludeString(message, VIEW_SP_KEY + "=");
    }

    public static boolean isReferenceGenome(String message)
    {
        return isIncludeString(message, REFERENCE_GENOME_KEY + "=");
    }

    public static boolean isQuery(String message)
    {
        return isIncludeString(message, QUERY_KEY + "=");
    }

    public static boolean isViewOrthologGroupStartIndex(String message)
    {
        return isIncludeString(message, VIEW_ORTHOLOGGROUP_START_INDEX_KEY + "=");
    }

    public static boolean isOrganismNameType(String message)
    {
        return isIncludeString(message, ORGANISM_NAME_TYPE_KEY + "=");
    }

    public static boolean isAddStrainToName(String message)
    {
        return isIncludeString(message, ADD_STRAIN_TO_NAME_KEY + "=");
    }

    public static double getRatioConservedGenes(String message)
    {
        String ratioStr = extractValue(RATIO_CONSERVED_GENES_KEY, message);
        // Double.parseDouble throws NumberFormatException if the extracted text is not a decimal
        // number, e.g. '0.8' gives 0.8 but '80%' fails; the ratio is not range-checked here.
        double ratio = Double.parseDouble(ratioStr);
        return ratio;
    }

    public static double getRatioConservedConnections(String message)
    {
        String ratioStr = extractValue(RATIO_CONSERVED_CONNECTIONS_KEY, message);
        double ratio = Double.parseDouble(ratioStr);
        return ratio;
    }

    public static int getWindowSize(String message)
    {
        String windowSizeStr = extractValue(WINDOW_SIZE_KEY, message);
        // Integer.parseInt rejects decimals and surrounding spaces, so '10' parses but '10.0' or '
        // 10' throws NumberFormatException.
        int windowSize = Integer.parseInt(windowSizeStr);
        return windowSize;
    }

    public static List getViewSpList(String message)
    {
        String viewSpStr = extractValue(VIEW_SP_KEY, message);
        // Copying into a new ArrayList gives the caller its own modifiable list, whatever
        // collection splitString returns.
        List viewSpList = new ArrayList(StringTool.splitString(viewSpStr));
        return viewSpList;
    }

    public static String getReferenceGenome(String message)
    {
        String refStr = extractValue(REFERENCE_GENOME_KEY, message);
        return refStr;
    }

    public static String getQuery(String message)
    {
        String queryStr = extractValue(QUERY_KEY, message);
        return queryStr;
    }

    public static int getViewOrthologGroupStartIndex(String message)
    {
        String str = extractValue(VIEW_ORTHOLOGGROUP_START_INDEX_KEY, message);
        return Integer.parseInt(str);
    }

    public static int getOrganismNameType(String message)
    {
        String str = extractValue(ORGANISM_NAME_TYPE_KEY, message);
        return Integer.parseInt(str);
    }

    public static boolean getAddStrainToName(String message)
    {
        String str = extractValue(ADD_STRAIN_TO_NAME_KEY, message);
        // new Boolean(String) is true only for 'true' in any letter case; any other text,
        // including 'yes' or '1', yields false rather than an error.
        boolean value = new Boolean(str).booleanValue();
        return value;
    }

    public static String createRatioConservedGenesMessage(double ratio)
    {
        // String.valueOf(double) writes the Double.toString form, e.g. 0.8 becomes '0.8' and
        // 0.0001 becomes '1.0E-4', and Double.parseDouble in getRatioConservedGenes accepts both
        // forms.
        String message = createParameterMessage(RATIO_CONSERVED_GENES_KEY, String.valueOf(ratio));
        return message;
    }

    public static String createRatioConservedConnectionsMessage(double ratio)
    {
        String message = createParameterMessage(RATIO_CONSERVED_CONNECTIONS_KEY, String.valueOf(ratio));
        return message;
    }

    public static String createWindowSizeMessage(int windowSize)
    {
        String message = createParameterMessage(WINDOW_SIZE_KEY, String.valueOf(windowSize));
        return message;
    }

    public static String createViewSpMessage(List viewSpList)
    {
        // Every element must be a String, or toArray throws ArrayStoreException; an empty list
        // passes an empty array to conbineStrArray.
        String[] viewSpArray = (String[])viewSpList.toArray(new String[0]);
        String viewSpStr = StringTool.conbineStrArray(viewSpArray);
        String message = createParameterMessage(VIEW_SP_KEY, viewSpStr);
        return message;
    }

    public static String createReferenceGenomeMessage(String refStr)
    {
        String message = createParameterMessage(REFERENCE_GENOME_KEY, refStr);
        return message;
    }

    public static String createViewOrthologGroupStartIndexMessage(int startIndex)
    {
        String message = createParameterMessage(VIEW_ORTHOLOGGROUP_START_INDEX_KEY, String.valueOf(startIndex));
        return message;
    }

    public static String createOrganismNameTypeMessage(int nameType)
    {
        String message = createParameterMessage(ORGANISM_NAME_TYPE_KEY, String.valueOf(nameType));
        return message;
    }

    public static String createAddStrainToNameMessage(boolean addStrainToName)
    {
        // Writes 'true' or 'false', the forms that getAddStrainToName reads back to the same
        // value.
        String message = createParameterMessage(ADD_STRAIN_TO_NAME_KEY, String.valueOf(addStrainToName));
        return message;
    }
}
