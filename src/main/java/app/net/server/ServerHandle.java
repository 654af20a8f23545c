/*
 * Empty interface with no methods, implemented by the HTTP file server.
 */
package app.net.server;

public interface ServerHandle {

}
