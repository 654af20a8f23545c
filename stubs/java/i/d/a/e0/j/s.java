package i.d.a.e0.j;

import java.io.IOException;

/**
 * Stand-in for the embedded HTTP server's exception for a stream that fails.
 */
public class s extends IOException {
    public s(String message) {
        super(message);
    }
}
