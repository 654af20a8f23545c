/*
 * Result of a text fetch: the body string on success, otherwise a failure with no details.
 */
package i.f.a.e.f.fetch;

public interface Callback {
    void onSuccess(String response);

    void onFailure();
}
