/*
 * Receives the result of fetching the privacy text and shows it in the presenter's view, falling
 * back to the bundled privacy.txt asset when the fetch fails or returns null or empty content.
 */
package app.privacy;

import android.text.TextUtils;

import i.f.a.e.f.fetch.Callback;
import app.common.android.support.utils.DisplayUtils;

public class PrivacyLoader implements Callback {

    public final PrivacyPresenter view;

    public PrivacyLoader(PrivacyPresenter privacyPresenter) {
        this.view = privacyPresenter;
    }

    @Override
    public void onFailure() {
        String content = DisplayUtils.readAsset(view.context, "privacy.txt");
        this.view.view.setContent(content);
    }

    @Override
    public void onSuccess(String content) {
        if (TextUtils.isEmpty(content)) {
            String localContent = DisplayUtils.readAsset(view.context, "privacy.txt");
            this.view.view.setContent(localContent);
        } else {
            this.view.view.setContent(content);
        }

    }
}
