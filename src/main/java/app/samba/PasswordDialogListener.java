package app.samba;

import com.alvilin.newfilebrowser.activity.sambalist.PasswordDialog;
import com.alvilin.newfilebrowser.activity.sambalist.SambaListActivity;

public class PasswordDialogListener implements PasswordDialog.OnConfirmListener {
    public final PasswordDialog dialog;
    public final SambaListActivity.ItemClickListener activityBinding;

    public PasswordDialogListener(SambaListActivity.ItemClickListener itemClickListener, PasswordDialog dialog) {
        this.activityBinding = itemClickListener;
        this.dialog = dialog;
    }
}
