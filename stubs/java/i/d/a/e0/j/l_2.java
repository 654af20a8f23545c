/*
 * Each head is written at most once and ends with Connection: close. Content-Length is added from
 * b (0 while b is unset) unless already set. j drops the length headers before the head is out, so
 * an error answer has an empty body.
 */
package i.d.a.e0.j;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import i.d.a.e0.Headers;

/**
 * Stand-in for the embedded HTTP server's response: code i_4, headers a, length b, for request d;
 * e writes the head, f ends the response, j ends it with the code set.
 * One request per connection.
 */
public class l_2 implements k_2 {
    public final Headers a = new Headers();
    public long b = -1;
    public final i_2 d;
    public int i_4 = 200;

    public final i.d.a.i_2 server;
    public final Socket connection;
    public boolean headWritten;
    public boolean ended;

    public l_2(i.d.a.i_2 server, Socket connection, i_2 request) {
        this.server = server;
        this.connection = connection;
        this.d = request;
    }

    public i.d.a.i_2 getServer() {
        return server;
    }

    public OutputStream out() throws IOException {
        return connection.getOutputStream();
    }

    public synchronized void e() {
        if (headWritten) {
            return;
        }
        headWritten = true;
        if (a.a.a("Content-Length") == null) {
            a.c("Content-Length", String.valueOf(Math.max(b, 0)));
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(i_4).append(' ')
                .append(reason(i_4)).append("\r\n");
        for (Map.Entry<String, String> header : a.a.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        try {
            out().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void f() {
        if (ended) {
            return;
        }
        ended = true;
        try {
            out().flush();
            connection.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void j() {
        if (ended) {
            return;
        }
        if (!headWritten) {
            a.a.remove("Content-Length");
            a.a.remove("Content-Range");
            b = 0;
        }
        e();
        f();
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            default: return code < 500 ? "Bad Request" : "Internal Server Error";
        }
    }
}
