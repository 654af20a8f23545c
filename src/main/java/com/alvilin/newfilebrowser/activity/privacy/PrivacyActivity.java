package com.alvilin.newfilebrowser.activity.privacy;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvilin.newfilebrowser.R;

import app.browser.core.binding.ActivityPrivacyBinding;
import app.privacy.PrivacyCallback;
import app.privacy.PrivacyLoader;
import app.privacy.PrivacyPresenter;
import app.privacy.PrivacyView;

/**
 * Shows the privacy text with an animated load icon until setContent replaces the icon with the
 * text.
 */
public class PrivacyActivity extends FragmentActivity implements PrivacyView {

    private ActivityPrivacyBinding mActivityPrivacyBinding;
    private PrivacyCallback mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
        initContract();
    }


    public void init() {
    }

    /**
     * Each lookup stores its ID in id first, so the exception below names the view that is
     * missing. The layout root must be a RelativeLayout and the icon drawable an
     * AnimationDrawable, or the casts throw.
     */
    public void initView() {
        View view = getLayoutInflater().inflate(R.layout.activity_privacy, null, false);
        int id = R.id.content;
        TextView content = view.findViewById(id);
        if (content != null) {
            id = R.id.load_icon;
            ImageView loadIcon = view.findViewById(id);
            if (loadIcon != null) {
                id = R.id.title;
                TextView title = view.findViewById(id);
                if (title != null) {
                    RelativeLayout root = (RelativeLayout) view;
                    mActivityPrivacyBinding = new ActivityPrivacyBinding(root, content, loadIcon, title);
                    setContentView(root);
                    ((AnimationDrawable) mActivityPrivacyBinding.loadIcon.getDrawable()).start();
                    return;
                }
            }
        }
        String resourceName =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void initContract() {
        PrivacyPresenter presenter =
                new PrivacyPresenter(this, this);
        presenter.store.fetch(
                "http://cdn.vendor.example/privacy.txt", new PrivacyLoader(presenter));

    }

    /**
     * The view changes are posted to the UI thread, so callers on any thread can use this. Hiding
     * the icon and showing the text happen in one step.
     */
    @Override
    public void setContent(final String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mActivityPrivacyBinding.loadIcon.setVisibility(View.GONE);
                mActivityPrivacyBinding.content.setText(content);
            }
        });
    }


    @Override
    public void setPresenter(PrivacyCallback presenter) {
        mPresenter = presenter;
    }
}
