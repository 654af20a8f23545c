package i.d.a.e0.j;

import i.d.a.e0.Headers;

/**
 * Stand-in for the embedded HTTP server's request: h holds its headers, l its method.
 */
public class i_2 {
    public final Headers h = new Headers();
    public String l;
    public String path;
}
