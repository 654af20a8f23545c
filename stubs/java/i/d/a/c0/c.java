package i.d.a.c0;

import java.net.Socket;

import i.d.a.i_2;

/**
 * Stand-in for the embedded HTTP server's listen callback: takes each accepted connection.
 */
public interface c {
    void a(i_2 server, Socket connection);
}
