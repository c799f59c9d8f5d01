/*
 * Orders servers by URL string, putting null URLs first.
 */
package cgdp.recog.server;

import java.util.Comparator;

/**
 * Server を URL 順に並べる Comparator
 */
public class ServerComparator implements Comparator {

    /**
     * Constructor
     */
    public ServerComparator() {
    }

    public int compare(Object o1, Object o2) {
        String url1 = ((Server) o1).getUrl();
        String url2 = ((Server) o2).getUrl();
        if (url1 == null) {
            return (url2 == null) ? 0 : -1;
        }
        if (url2 == null) {
            return 1;
        }
        return url1.compareTo(url2);
    }
}
