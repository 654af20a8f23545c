/*
 * Callback for integer status codes, such as 1 after a mount change and 2 when an SMB host is
 * added.
 */
package app.net.listener;

public interface StatusListener {

    void onStatus(int status);
}
