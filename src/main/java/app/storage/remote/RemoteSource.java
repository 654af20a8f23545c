/*
 * Empty interface with no methods; SambaSource implements it, and HttpFileServer casts it back.
 */
package app.storage.remote;

public interface RemoteSource {

}
