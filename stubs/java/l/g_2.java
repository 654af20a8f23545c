package l;

import java.io.IOException;

/**
 * Stand-in for OkHttp's callback under its shrunk name: b on failure, a with the response.
 */
public interface g_2 {
    void b(f call, IOException e);

    void a(f call, h0 response) throws IOException;
}
