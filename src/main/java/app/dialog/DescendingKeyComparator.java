package app.dialog;

import androidx.documentfile.provider.DocumentFile;

import java.util.Comparator;

/**
 * Descending order of getName(), obtained by swapping the operands.
 */
public final class DescendingKeyComparator implements Comparator<DocumentFile> {
    public static final DescendingKeyComparator INSTANCE = new DescendingKeyComparator();

    @Override
    public int compare(DocumentFile o1, DocumentFile o2) {
        return o2.getName().compareTo(o1.getName());
    }
}
