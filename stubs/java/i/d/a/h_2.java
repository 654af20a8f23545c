package i.d.a;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import i.d.a.c0.c;

/**
 * Stand-in for the embedded HTTP server's listen task: binds the port (on loopback when no
 * address is given), puts the socket into the holder and hands each accepted connection to the
 * callback on the server.
 */
public class h_2 implements Runnable {
    public final i_2 server;
    public final InetAddress host;
    public final int port;
    public final c callback;
    public final i_2.e<j_2> holder;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public h_2(i_2 server, InetAddress host, int port, c callback, i_2.e holder) {
        this.server = server;
        this.host = host;
        this.port = port;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        final ServerSocket socket;
        try {
            socket = new ServerSocket(port, 50,
                    host == null ? InetAddress.getLoopbackAddress() : host);
        } catch (IOException e) {
            Log.e("AsyncServer", "cannot listen on " + port, e);
            return;
        }
        holder.a = new j_2(socket);
        server.listening.add(holder.a);
        server.d(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket connection = socket.accept();
                        server.d(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(server, connection);
                            }
                        });
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
    }
}
