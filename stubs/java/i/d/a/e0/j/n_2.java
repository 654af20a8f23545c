package i.d.a.e0.j;

import java.util.regex.Pattern;

/**
 * Stand-in for the embedded HTTP server's router types.
 */
public class n_2 {

    /**
     * One route: method a, path pattern b, callback c; d is unused here.
     */
    public static class b {
        public String a;
        public Pattern b;
        public p c;
        public Object d;

        public b(Object unused) {
        }
    }
}
