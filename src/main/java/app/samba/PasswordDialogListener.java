/*
 * Pairs the share list's click handler, whose activity SambaPasswordCheck uses to start screens
 * and show messages, with the password dialog that check dismisses on success.
 */
package app.samba;

import com.alvilin.newfilebrowser.activity.sambalist.PasswordDialog;
import com.alvilin.newfilebrowser.activity.sambalist.ItemClickListener;

public class PasswordDialogListener implements PasswordDialog.OnConfirmListener {
    public final PasswordDialog dialog;
    public final ItemClickListener activityBinding;

    public PasswordDialogListener(ItemClickListener itemClickListener, PasswordDialog dialog) {
        this.activityBinding = itemClickListener;
        this.dialog = dialog;
    }
}
