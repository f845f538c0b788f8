/*
 * Shared comparator that orders files by name in descending, case-sensitive order by swapping the
 * operands.
 */
package app.dialog;

import java.io.File;
import java.util.Comparator;

public final class ReverseFileComparator implements Comparator<File> {
    public static final ReverseFileComparator INSTANCE = new ReverseFileComparator();

    @Override
    public int compare(File lhs, File rhs) {
        return rhs.getName().compareTo(lhs.getName());
    }
}
