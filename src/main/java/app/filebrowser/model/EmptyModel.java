/*
 * Placeholder model type with no state or behavior.
 */
package app.filebrowser.model;

public class EmptyModel {
    public EmptyModel() {
    }
}
