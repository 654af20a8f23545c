/*
 * Empty interface declaring no methods, so implementers take on no obligations.
 */
package app.net.listener;

public interface ListenerHandle {

}
