package i.d.a.e0;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the embedded HTTP server's headers: c sets one, a holds them.
 */
public class Headers {
    public final Values a = new Values();

    public void c(String name, String value) {
        a.put(name, value);
    }

    public static class Values extends LinkedHashMap<String, String> {
        /**
         * The value of a header, its name in any case.
         */
        public String a(String name) {
            for (Map.Entry<String, String> entry : entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }
}
