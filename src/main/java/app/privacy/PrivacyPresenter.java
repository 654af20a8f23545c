/*
 * Links the privacy view to this presenter and creates a fetcher; PrivacyLoader reads this
 * presenter's context and view to show the text.
 */
package app.privacy;

import android.content.Context;

import i.f.a.e.f.fetch.Fetcher;
import app.common.android.support.utils.DisplayUtils;

public class PrivacyPresenter implements PrivacyCallback {

    public Context context;
    public PrivacyView view;
    public Fetcher store;

    public PrivacyPresenter(Context context, PrivacyView privacyView) {
        this.context = context;
        this.view = privacyView;
        privacyView.setPresenter(this);
        this.store = DisplayUtils.createFetcher(context);
    }

}
