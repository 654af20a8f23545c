/*
 * Shows the progress of a cache operation that arrives as CacheEvent objects over the default
 * EventBus. Each event redraws a bar scaled from 0 to 1000, a caption with the file name and a
 * percent label. The last event received is kept so that tapping the title or destroying the
 * activity can set its cancelled flag. The activity closes itself once an event reports
 * completion.
 */
package com.alvilin.newfilebrowser.manager.samba.jcifsng.cache;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import app.binding.ProgressItemBinding;

import app.core.base.manager.samba.client.cache.CacheEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgressActivity extends FragmentActivity {

    private ProgressItemBinding mBinding;
    /**
     * Last event seen; its cancelled flag is the only way this screen signals cancellation back to
     * the sender.
     */
    private CacheEvent mCacheEvent;
    
    private void init() {
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mBinding = ProgressItemBinding.inflate(getLayoutInflater());
        setContentView(mBinding.root);
        mBinding.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCacheEvent != null) {
                    mCacheEvent.cancelled = true;
                }
                finish();
            }
        });
        mBinding.title.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Registration comes after initView so mBinding already exists when the first event is
        // handled on the main thread.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCacheEvent != null) {
            mCacheEvent.cancelled = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CacheEvent event) {
        // Scales to per mille rather than percent for a finer bar: 250 of 1000 gives 250, shown as
        // 25% below.
        int progress = (int)(event.progress * 1.0f / event.total * 1000.f);
        // finish only schedules closing, so the bar and labels are still updated for this final
        // event.
        if (progress >= 1000) {
            finish();
        }
        mBinding.progressBar.setProgress(progress);
        BaseFileEntity file = event.file;
        if (file != null && !TextUtils.isEmpty(file.fileName)) {
            mBinding.subtitle.setText(getString(R.string.opening_progress) + " " + event.file.fileName);
            mBinding.sizeLabel.setText("  " + (progress / 10) + "%");
        }
        mCacheEvent = event;
    }
}
