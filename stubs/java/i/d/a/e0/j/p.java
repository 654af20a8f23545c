package i.d.a.e0.j;

/**
 * Stand-in for the embedded HTTP server's request callback.
 */
public interface p {
    void a(i_2 request, k_2 response);
}
