/*
 * Shows a screen whose layout holds a background image and an overlay image, both filled in after
 * tutorial data is fetched over the network. onCreate inflates and binds the views, sends an
 * analytics event, then starts the fetch through a BackgroundPresenter built with this activity as
 * its BackgroundView. The view methods showBackgroundImage and showQRCodeImage post their work to
 * the UI thread and load into the views held by mBinding. Because of this, the binding has to
 * exist before the fetch starts.
 */
package com.alvilin.newfilebrowser.activity.wiki;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.WriterException;
import com.alvilin.newfilebrowser.R;
import com.umeng.analytics.MobclickAgent;

import app.browser.background.BackgroundContract;
import app.browser.background.BackgroundView;
import app.browser.background.BackgroundCallback;
import app.browser.background.BackgroundPresenter;
import app.binding.ThumbnailBinding;
import app.common.android.support.utils.DisplayUtils;
import app.info.links.ImageCache;
import app.info.links.WikiLinkCallback;
import app.media.cache.AppInitHelper;

public class WikiActivity extends FragmentActivity implements BackgroundView {

    /**
     * Assigned once in initView. Both show methods dereference it, so they would fail if run
     * before initView.
     */
    private ThumbnailBinding mBinding;

    private BackgroundContract mPresenter;

    public void init() {
        // Sends the "wiki_pager" analytics event with the device info from AppInitHelper attached.
        MobclickAgent.onEventObject(this, "wiki_pager", AppInitHelper.getDeviceInfo(this));
    }

    // Requests the tutorial data; the result reaches the presenter through the callbacks.
    public void initContract() {
        BackgroundPresenter presenter = new BackgroundPresenter(this, this);
        ImageCache imageCache = presenter.backgroundManager;
        BackgroundCallback callback = new BackgroundCallback(presenter);
        // The request URL is whatever i.c.a.a.b.b.F returns for the cache's baseUrl and the
        // tutorial address. The response goes to a WikiLinkCallback that holds both the ImageCache
        // and the presenter's callback.
        imageCache.client.fetchWithCacheControl(i.c.a.a.b.b.F(imageCache.baseUrl, "http://cdn.app.example/tutorials"),
                DisplayUtils.toCacheTime(86400), new WikiLinkCallback(imageCache, callback));
    }

    /**
     * Inflates the layout without a parent and binds its two image views by hand. It fails fast
     * with a NullPointerException if either view is absent.
     */
    public void initView() {
        View view = getLayoutInflater().inflate(R.layout.activity_wiki, null, false);
        // missingId tracks the view being checked, so the message names the first ID not found. If
        // iv_background exists but iv_qr_code does not, it names iv_qr_code.
        int missingId = R.id.iv_background;
        ImageView background = (ImageView) view.findViewById(R.id.iv_background);
        if (background != null) {
            missingId = R.id.iv_qr_code;
            AppCompatImageView qrCode = (AppCompatImageView) view.findViewById(R.id.iv_qr_code);
            if (qrCode != null) {
                // The layout root must be a RelativeLayout; any other root type throws
                // ClassCastException here.
                RelativeLayout root = (RelativeLayout) view;
                mBinding = new ThumbnailBinding(root, background, qrCode);
                setContentView(root);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The order matters: initView creates mBinding before initContract starts the request whose
     * results end in the show methods that use it.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
        initContract();
    }

    @Override public void showBackgroundImage(final String thumbnailUrl, final int defValId) {
        // Work is posted to the main thread, so the Glide loads run there whatever thread the
        // result arrives on.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // A null or empty URL falls back to the drawable resource defValId, cached with
                // every disk strategy. A real URL caches only the downloaded source data.
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    Glide.with(getApplicationContext())
                            .load(defValId).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mBinding.thumbnail);
                } else {
                    Glide.with(getApplicationContext())
                            .load(thumbnailUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(mBinding.thumbnail);
                }
            }
        });
    }

    @Override public void showQRCodeImage(final String wikiText, final String bilibiliUrl) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // wikiText wins when it is non-empty. Otherwise bilibiliUrl is passed to the
                // helper with 300, and the returned Bitmap is loaded into the overlay.
                if (TextUtils.isEmpty(wikiText)) {
                    try {
                        Bitmap qrCode = i.c.a.a.b.b.t(bilibiliUrl, 300);
                        Glide.with(getApplicationContext())
                                .load(qrCode).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mBinding.overlay);
                    } catch (WriterException e) {
                        // A WriterException is only printed, so the overlay keeps whatever it
                        // showed before.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Bitmap qrCode = i.c.a.a.b.b.t(wikiText, 300);
                        Glide.with(getApplicationContext())
                                .load(qrCode).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mBinding.overlay);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override public void setPresenter(BackgroundContract presenter) {
        this.mPresenter = presenter;
    }
}
