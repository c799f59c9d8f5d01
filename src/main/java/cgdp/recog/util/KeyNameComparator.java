/*
 * Orders KeyName objects by name in String natural order, with a null name first; when both names
 * are null, the first argument is still reported as smaller.
 */
package cgdp.recog.util;

import java.util.Comparator;

public class KeyNameComparator implements Comparator {

    public int compare( Object obj1, Object obj2 ) {
        KeyName keyName1 = ( KeyName ) obj1;
        KeyName keyName2 = ( KeyName ) obj2;

        if ( keyName1.getName() == null ){
            return -1;
        }
        if ( keyName2.getName() == null ){
            return 1;
        }

        return keyName1.getName().compareTo( keyName2.getName() );
    }
}
