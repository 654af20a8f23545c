/*
 * Lets a view be handed a presenter of type T to hold.
 */
package app.base;

public interface PresenterView<T> {
    void setPresenter(T presenter);
}
