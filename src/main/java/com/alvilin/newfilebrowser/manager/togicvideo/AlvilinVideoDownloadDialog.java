/*
 * Dialog that downloads the video app, showing its logo, name and a progress bar. Callers set the
 * entity with setMainEntity before init, because init reads its logo and name, then show and
 * startDownload. Download callbacks may arrive on any thread, so each one posts its view work to
 * the main handler of ThreadPoolManager. Any dismiss, whether from the button, completion, error
 * or cancellation, also cancels the installer's downloader.
 */
package com.alvilin.newfilebrowser.manager.togicvideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.main.entity.AlvilinVideoEntity;

import app.browser.core.data.install.AlvilinVideoInstaller;
import app.core.base.binding.VideoDownloadDialogBinding;
import app.core.base.manager.video.VideoDownloadTask;
import app.media.cache.ThreadPoolManager;
import i.f.a.e.f.download.DownloadListener;
import app.common.android.support.utils.DisplayUtils;

public class AlvilinVideoDownloadDialog extends Dialog {

    private Context mContext;
    /**
     * Shared installer instance; it supplies the downloader, the save path, the video entity and
     * the installed check.
     */
    private AlvilinVideoInstaller mAlvilinVideoManager;
    /**
     * Used only for the logo and name in init; the download URL comes from the installer instead.
     */
    private AlvilinVideoEntity mBaseMainEntity;
    private ThreadPoolManager mThreadPool;
    private VideoDownloadDialogBinding mBinding;

    public AlvilinVideoDownloadDialog(Context context) {
        super(context, R.style.DialogTranslucentNoTitle);
        mContext = context;
        mThreadPool = ThreadPoolManager.getInstance();
        mAlvilinVideoManager = AlvilinVideoInstaller.getInstance(mContext);
        // Inflated here but attached only in init, so init must run before the dialog is shown.
        mBinding = VideoDownloadDialogBinding.inflate(getLayoutInflater());
    }

    public void cancelDownload() {
        mAlvilinVideoManager.downloader.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling after super.dismiss means even a finished or failed download goes through
        // downloader.cancel.
        cancelDownload();
    }

    public void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.root);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixed size in dp, converted to pixels for the window layout parameters.
        lp.width = (int) DisplayUtils.dpToPx(mContext, 759);
        lp.height = (int) DisplayUtils.dpToPx(mContext, 401);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Before KitKat the window goes fullscreen; from KitKat on, status and navigation bars
        // become translucent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss calls cancelDownload again, so the cancel request reaches the downloader
                // twice on this path.
                cancelDownload();
                dismiss();
            }
        });
        Glide.with(mContext.getApplicationContext()).load(mBaseMainEntity.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mBinding.logo);
        mBinding.appName.setText(mBaseMainEntity.appName);
    }

    public void setMainEntity(AlvilinVideoEntity entity) {
        mBaseMainEntity = entity;
    }

    @Override
    public void show() {
        super.show();
    }

    public void startDownload() {
        // When the installer reports the app as installed, install is called directly and no
        // download or progress is shown.
        if (mAlvilinVideoManager.isInstalled()) {
            mAlvilinVideoManager.install();
        } else {
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long downloaded, long total) {
                    mThreadPool.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Per mille of the bytes: 3,000,000 of 12,000,000 gives 250 on the bar
                            // and 25% in the text.
                            int progress = (int)(downloaded * 1.0 / total * 1000);
                            mBinding.progressBar.setProgress(progress);
                            mBinding.progress.setText(mContext.getString(R.string.app_downloading) +
                                    progress / 10 + "%");
                        }
                    });
                }

                @Override
                public void onComplete(String path) {
                    mThreadPool.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlvilinVideoDownloadDialog.this.dismiss();
                        }
                    });
                }

                @Override
                public void onError() {
                    mThreadPool.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlvilinVideoDownloadDialog.this.dismiss();
                            DisplayUtils.showToast(mContext.getApplicationContext(),
                                    mContext.getString(R.string.download_error));
                        }
                    });
                }

                @Override
                public void onCancelled() {
                    mThreadPool.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlvilinVideoDownloadDialog.this.dismiss();
                        }
                    });
                }
            };
            // Without an installer entity nothing is started and the dialog stays open with an
            // empty bar.
            AlvilinVideoEntity entity = mAlvilinVideoManager.videoEntity;
            if (entity != null) {
                mAlvilinVideoManager.downloader.download(entity.downloadUrl, mAlvilinVideoManager.savePath,
                        new VideoDownloadTask(mAlvilinVideoManager, listener, true));
            }
        }
    }
}
