package i.d.a;

import java.net.ServerSocket;

/**
 * Stand-in for the embedded HTTP server's listening socket.
 */
public class j_2 {
    public final ServerSocket socket;

    public j_2(ServerSocket socket) {
        this.socket = socket;
    }
}
