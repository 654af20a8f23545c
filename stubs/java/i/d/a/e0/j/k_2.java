package i.d.a.e0.j;

/**
 * Stand-in for the embedded HTTP server's response type; l_2 is the one it hands out.
 */
public interface k_2 {
}
