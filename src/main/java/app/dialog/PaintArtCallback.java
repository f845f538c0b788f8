/*
 * Shared instance whose a() has an empty body.
 */
package app.dialog;

public final class PaintArtCallback implements k3.c_2 {
    public static final PaintArtCallback INSTANCE = new PaintArtCallback();

    @Override
    public void a() {
    }
}
