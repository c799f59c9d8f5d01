/*
 * Orders projects by name, ignoring case. A null name sorts before any non-null name, and two null
 * names compare equal.
 */
package cgdp.recog.project;

import java.util.Comparator;

/**
 * プロジェクトを名前順に並べる比較クラスである。
 */
public class ProjectComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String name1 = ((Project) o1).getProjectName();
        String name2 = ((Project) o2).getProjectName();
        if (name1 == null) {
            return name2 == null ? 0 : -1;
        }
        if (name2 == null) {
            return 1;
        }
        return name1.compareToIgnoreCase(name2);
    }
}
