/*
 * Handles taps on the samba host grid. The tapped entry must be a SambaFileEntity, or the cast
 * throws. It is then either handed to FileActivity as its EXTRA_CONFIG extra or first sent through
 * a PasswordDialog.
 */
package com.alvilin.newfilebrowser.activity.sambalist;

import android.content.Intent;

import com.alvilin.newfilebrowser.activity.file.FileActivity;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import app.samba.PasswordDialogListener;
import app.samba.SambaListAdapter;

public class ItemClickListener implements SambaListAdapter.SambaItemClickListener {

    public final SambaListActivity activity;

    public ItemClickListener(SambaListActivity activity) {
        this.activity = activity;
    }

    /**
     * A guest host, or one whose password has been checked, opens at once; any other asks for a
     * user and password first.
     */
    @Override
    public void onItemClick(BaseFileEntity entity) {
        SambaFileEntity host = (SambaFileEntity) entity;
        if (host.isGuest() || host.isPwdChecked()) {
            Intent intent = new Intent();
            intent.putExtra(FileActivity.EXTRA_CONFIG, host);
            intent.setClass(activity.getApplicationContext(), FileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // The activity's root view is the view the dialog watches for layout changes. init
            // must run before show. The listener is read only when the user confirms, so setting
            // it after init still works.
            PasswordDialog dialog = new PasswordDialog(activity, activity.mBinding.root);
            dialog.init(host);
            dialog.setOnClickListener(new PasswordDialogListener(this, dialog));
            dialog.show();
        }
    }
}
