package i.c.c;

/**
 * Stand-in for the QR encoder's failure under its shrunk name; wraps ZXing's WriterException.
 */
public class h_2 extends Exception {
    public h_2(Throwable cause) {
        super(cause);
    }
}
