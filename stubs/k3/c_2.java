package k3;

/**
 * Stand-in for an SDK callback with no arguments that the code names only as k3.c_2 (its library
 * can't be told from its use; PaintArtCallback implements it as a no-op).
 */
public interface c_2 {
    void a();
}
