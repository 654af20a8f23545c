package com.alvilin.newfilebrowser.manager.togicvideo;

import android.app.Dialog;
import android.content.Context;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.main.entity.BaseMainEntity;

/**
 * Translucent, untitled dialog that only holds a context and an entity passed in through
 * setMainEntity; it sets no content view of its own.
 */
public class AlvilinVideoNoticeDialog extends Dialog {

    private Context mContext;
    private BaseMainEntity mBaseMainEntity;

    public AlvilinVideoNoticeDialog(Context context) {
        super(context, R.style.DialogTranslucentNoTitle);
        mContext = context;
    }

    public void setMainEntity(BaseMainEntity entity) {
        mBaseMainEntity = entity;
    }
}
