package cgdp.recog.system.property;

import java.util.Comparator;

class ApplicationPropertyComparator implements Comparator {

    /**
     * Comapres category and key.
     * @param appPro1 application property object
     * @param appPro2 application property object
     * @return result of comparing the category, then the key (value list is ignored)
     */
    public int compare(Object appPro1, Object appPro2) {
        // Both arguments must be ApplicationProperty, or this cast throws ClassCastException.
        ApplicationProperty appPro1Cast = (ApplicationProperty) appPro1;
        ApplicationProperty appPro2Cast = (ApplicationProperty) appPro2;

        // Category is compared first, so sorting groups entries by category and orders them by key
        // within each group; a null category or key throws.
        int categoryCompare = appPro1Cast.getCategory().compareTo(appPro2Cast.getCategory());
        if(categoryCompare !=  0){
            //category is differ
            return categoryCompare;
        } else {
            //category is same.
            //compares key.
            return appPro1Cast.getKey().compareTo(appPro2Cast.getKey());
        }
    }
}
