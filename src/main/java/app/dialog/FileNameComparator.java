/*
 * Compares files by name, case-sensitively. The order is ascending, or descending when reversed is
 * true, which swaps the operands.
 */
package app.dialog;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator<File> {
    public final boolean reversed;

    public FileNameComparator(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public int compare(File lhs, File rhs) {
        return reversed ? rhs.getName().compareTo(lhs.getName()) : lhs.getName().compareTo(rhs.getName());
    }
}
