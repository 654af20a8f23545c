package i.d.a.e0.j;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the embedded HTTP server's pump: writes the head when it is made, then, when it
 * runs, the response's length in bytes from the stream, and ends the response.
 */
public class b implements Runnable {
    public final l_2 response;
    public final InputStream in;

    public b(l_2 response, InputStream in) {
        this.response = response;
        this.in = in;
        response.e();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[65536];
        long left = response.b;
        try {
            OutputStream out = response.out();
            while (left > 0) {
                int len = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
                left -= len;
            }
        } catch (IOException e) {
            // the player closed the connection
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            response.f();
        }
    }
}
