package app.dialog;

import v0.a_2;

import java.util.Comparator;

/**
 * Descending order of f(), obtained by swapping the operands.
 */
public final class DescendingKeyComparator implements Comparator<a_2> {
    public static final DescendingKeyComparator INSTANCE = new DescendingKeyComparator();

    @Override
    public int compare(a_2 o1, a_2 o2) {
        return o2.f().compareTo(o1.f());
    }
}
