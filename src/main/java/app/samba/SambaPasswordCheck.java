/*
 * Checks a share's username and password by listing the share over SMB, then acts on the outcome.
 * On success it opens FileActivity for the share, dismisses the password dialog, logs an analytics
 * event, marks the entity checked and stores the credentials keyed by the share's MAC; on an SMB
 * failure it posts a password error toast and event to the main thread. Every UI object is reached
 * through dialogHost and its activity binding.
 */
package app.samba;

import android.content.Intent;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.file.FileActivity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;
import com.umeng.analytics.MobclickAgent;

import app.data.FileManager;
import app.storage.remote.samba.SambaSource;
import app.media.cache.AppInitHelper;
import app.media.cache.ThreadPoolManager;
import app.common.android.support.utils.DisplayUtils;

import java.net.MalformedURLException;

import jcifs.CIFSContext;
import jcifs.context.SingletonContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class SambaPasswordCheck implements Runnable {
    public final SambaFileEntity entity;
    public final PasswordDialogListener dialogHost;

    public SambaPasswordCheck(PasswordDialogListener dialogHost, SambaFileEntity entity) {
        this.dialogHost = dialogHost;
        this.entity = entity;
    }

    @Override
    public void run() {
        FileManager fileManager = FileManager.getInstance(this.dialogHost.activityBinding.activity.getApplicationContext());
        SambaFileEntity sambaEntity = this.entity;
        // Any result other than 1 counts as failure, so both -1 and -16 lead to the same password
        // error.
        class PasswordResultHandler {
            public void handle(int result) {
                if (result == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_CONFIG", SambaPasswordCheck.this.entity);
                    intent.setClass(SambaPasswordCheck.this.dialogHost.activityBinding.activity.getApplicationContext(), FileActivity.class);
                    intent.setFlags(268435456);
                    SambaPasswordCheck.this.dialogHost.activityBinding.activity.startActivity(intent);
                    SambaPasswordCheck.this.dialogHost.dialog.dismiss();
                    MobclickAgent.onEventObject(SambaPasswordCheck.this.dialogHost.activityBinding.activity.getApplicationContext(), "pwd_ok", AppInitHelper.getDeviceInfo(SambaPasswordCheck.this.dialogHost.activityBinding.activity.getApplicationContext()));
                } else {
                    ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
                    Runnable errorTask = new Runnable() {
                        @Override
                        public void run() {
                            DisplayUtils.showToast(SambaPasswordCheck.this.dialogHost.activityBinding.activity.getApplicationContext(), SambaPasswordCheck.this.dialogHost.activityBinding.activity.getString(R.string.password_error));
                            MobclickAgent.onEventObject(SambaPasswordCheck.this.dialogHost.activityBinding.activity.getApplicationContext(), "pwd_error", AppInitHelper.getDeviceInfo(SambaPasswordCheck.this.dialogHost.activityBinding.activity.getApplicationContext()));
                        }
                    };
                    // Posted through the main handler so the toast runs on the main thread
                    // whichever thread runs this task.
                    threadPoolManager.mainHandler.post(errorTask);
                }

            }
        }

        PasswordResultHandler resultHandler = new PasswordResultHandler();
        SambaSource sambaSource = (SambaSource) fileManager.sambaSource;
        // The domain is null; only the entity's username and password are sent.
        NtlmPasswordAuthenticator authenticator = new NtlmPasswordAuthenticator((String) null, sambaEntity.getUsername(), sambaEntity.getPassword());
        // Derives a context carrying these credentials from the shared singleton context.
        CIFSContext cifsContext = SingletonContext.getInstance().withCredentials(authenticator);

        // try-with-resources closes the SmbFile on every path; the listing is what tests the
        // credentials, failing with an authentication error when they are rejected.
        try (SmbFile smbFile = new SmbFile(sambaEntity.path, cifsContext)) {
            smbFile.list();
            // Success is handled before the entity is marked checked and the credentials are
            // saved.
            resultHandler.handle(1);
            sambaEntity.setPwdChecked(true);
            // The stored value joins username and password with a fixed separator, keyed by the
            // share's MAC.
            sambaSource.credentialStore.save(sambaEntity.getMac(), sambaEntity.getUsername() + "######" + sambaEntity.getPassword());
        } catch (MalformedURLException e) {
            // A malformed path reports nothing to the user: no toast and no navigation.
            e.printStackTrace();
        } catch (SmbException e) {
            // Authentication failures map to -1, any other SMB error to -16.
            if (e instanceof SmbAuthException) {
                resultHandler.handle(-1);
            } else {
                resultHandler.handle(-16);
            }

            e.printStackTrace();
        }
    }
}
