/*
 * Reads only the request line and headers, never a body, drops the query string and the HTTP
 * version, and tries routes in the order they were added while holding the route list's lock; a
 * request line with fewer than two parts, or a closed stream, closes the socket without any reply.
 */
package i.d.a.e0.j;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import i.d.a.c0.c;

/**
 * Stand-in for the embedded HTTP server's router under its shrunk name: routes a, and the listen
 * callback d that reads each request and hands it to the first route whose method and path
 * pattern match (HEAD takes GET routes). No match answers 404.
 */
public class h_2 {
    public final List<n_2.b> a = new ArrayList<>();

    public final c d = new c() {
        @Override
        public void a(i.d.a.i_2 server, Socket connection) {
            try {
                i_2 request = read(connection.getInputStream());
                l_2 response = new l_2(server, connection, request);
                p callback = find(request);
                if (callback == null) {
                    response.i_4 = 404;
                    response.j();
                } else {
                    callback.a(request, response);
                }
            } catch (IOException e) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                }
            }
        }
    };

    private p find(i_2 request) {
        synchronized (a) {
            for (n_2.b route : a) {
                boolean method = route.a.equals(request.l)
                        || ("HEAD".equals(request.l) && "GET".equals(route.a));
                if (method && route.b.matcher(request.path).matches()) {
                    return route.c;
                }
            }
        }
        return null;
    }

    private static i_2 read(InputStream stream) throws IOException {
        InputStream in = new BufferedInputStream(stream);
        String[] requestLine = line(in).split(" ");
        if (requestLine.length < 2) {
            throw new IOException("malformed request line");
        }
        i_2 request = new i_2();
        request.l = requestLine[0];
        String target = requestLine[1];
        int query = target.indexOf('?');
        request.path = query < 0 ? target : target.substring(0, query);
        String header;
        while (!(header = line(in)).isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                request.h.c(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        return request;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                bytes.write(c);
            }
        }
        if (c == -1 && bytes.size() == 0) {
            throw new IOException("connection closed");
        }
        return bytes.toString(StandardCharsets.ISO_8859_1.name());
    }
}
