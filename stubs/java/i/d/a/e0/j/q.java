package i.d.a.e0.j;

/**
 * Stand-in for the embedded HTTP server's exception for a malformed request.
 */
public class q extends Exception {
    public q() {
    }
}
