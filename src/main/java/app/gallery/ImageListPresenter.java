/*
 * Marker contract for the image list presenter; it declares no operations.
 */
package app.gallery;

public interface ImageListPresenter {
}
