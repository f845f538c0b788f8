/*
 * Shared comparator that puts file names in reverse order, so "b" comes before "a"; letter case is
 * compared as is.
 */
package app.dialog;

import java.io.File;
import java.util.Comparator;

public final class ReverseNameComparator implements Comparator<File> {
    public static final ReverseNameComparator INSTANCE = new ReverseNameComparator();

    @Override
    public int compare(File lhs, File rhs) {
        return rhs.getName().compareTo(lhs.getName());
    }
}
