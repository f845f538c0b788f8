/*
 * Shared comparator that orders files by name with letter case ignored.
 */
package app.dialog;

import java.io.File;
import java.util.Comparator;

/**
 * ファイル名を大文字と小文字を無視して比較する
 */
public final class CaseInsensitiveFileComparator implements Comparator<File> {
    public static final CaseInsensitiveFileComparator INSTANCE = new CaseInsensitiveFileComparator();

    @Override
    public int compare(File lhs, File rhs) {
        // Both names are lowercased in the default locale before comparing, so "b.png" and "B.png"
        // compare equal.
        return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
    }
}
