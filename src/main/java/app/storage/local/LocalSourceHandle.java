/*
 * Empty interface with no methods, implemented by the local file source.
 */
package app.storage.local;

public interface LocalSourceHandle {

}
