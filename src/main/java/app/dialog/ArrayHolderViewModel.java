/*
 * ViewModel holding two object arrays, cache and backup, each null until assigned.
 */
package app.dialog;

public final class ArrayHolderViewModel extends androidx.lifecycle.ViewModel {
    public Object[] cache = null;

    public Object[] backup = null;
}
