package com.alvilin.newfilebrowser.activity.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilin.newfilebrowser.R;

import app.browser.core.binding.LayoutPrivacyDialogBinding;
import app.browser.core.data.PreferenceStore;
import app.media.cache.AppInitHelper;
import app.common.android.support.utils.DisplayUtils;

/**
 * Consent dialog. Accepting stores KEY_PRIVACY as true in the "Settings" store and then runs app
 * initialisation. Cancelling only dismisses, so isAcceptPrivacyDialog keeps returning false.
 */
public class PrivacyDialog extends Dialog {

    public static final String KEY_PRIVACY = "KEY_PRIVACY";

    private Context mContext;
    private LayoutPrivacyDialogBinding mBinding;

    public PrivacyDialog(Context context) {
        super(context, R.style.NoTransparentDialog);
        mContext = context;
        init();
    }

    /**
     * Each lookup stores its ID in id before finding the view, so the exception at the end names
     * the first missing one. The layout root must be a LinearLayout, or the cast throws.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_privacy_dialog, null, false);
        int id = R.id.cancel_button;
        TextView cancelButton = view.findViewById(id);
        if (cancelButton != null) {
            LinearLayout root = (LinearLayout) view;
            id = R.id.okey_button;
            TextView okeyButton = view.findViewById(id);
            if (okeyButton != null) {
                id = R.id.one;
                TextView one = view.findViewById(id);
                if (one != null) {
                    id = R.id.privacy_detail;
                    TextView privacyDetail = view.findViewById(id);
                    if (privacyDetail != null) {
                        id = R.id.two;
                        TextView two = view.findViewById(id);
                        if (two != null) {
                            id = R.id.use_coupon_to_purchase;
                            TextView useCouponToPurchase = view.findViewById(id);
                            if (useCouponToPurchase != null) {
                                mBinding = new LayoutPrivacyDialogBinding(root, cancelButton, root, okeyButton, one, privacyDetail, two, useCouponToPurchase);
                                // This must run before setContentView, because Android rejects
                                // window features requested after content is set.
                                requestWindowFeature(Window.FEATURE_NO_TITLE);
                                setContentView(mBinding.rootView);
                                mBinding.okeyButton.requestFocus();
                                WindowManager.LayoutParams params = getWindow().getAttributes();
                                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                // The height is fixed at 600 dp, converted to pixels for the
                                // current screen density, while the width follows the content.
                                params.height = (int) DisplayUtils.dpToPx(mContext, 600.0F);
                                params.gravity = Gravity.CENTER;
                                getWindow().setAttributes(params);
                                // Together with the back-key handler below, this leaves the two
                                // buttons as the only way to close the dialog.
                                setCanceledOnTouchOutside(false);

                                mBinding.okeyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The flag is saved before the dialog is dismissed and
                                        // before AppInitHelper.init runs, so consent is on record
                                        // when initialisation starts.
                                        new PreferenceStore(PrivacyDialog.this.getContext(), "Settings")
                                                .put(KEY_PRIVACY,
                                                        true);
                                        PrivacyDialog.this.dismiss();
                                        AppInitHelper.init(PrivacyDialog.this.getContext().getApplicationContext());
                                    }
                                });

                                mBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Nothing is stored here, so the flag stays false or
                                        // absent.
                                        PrivacyDialog.this.dismiss();
                                    }
                                });

                                mBinding.privacyDetail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(PrivacyDialog.this.getContext(), PrivacyActivity.class);
                                        // NEW_TASK lets the start succeed even when the dialog's
                                        // context is not an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PrivacyDialog.this.getContext().startActivity(intent);
                                    }
                                });

                                // Swallow the back key so the dialog can only be closed by its buttons
                                setOnKeyListener(new OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode,
                                                         KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName =
                view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Reads the flag that the OK button writes, and a key that was never set reads as false. It
     * must use the same "Settings" store name as the writer.
     */
    public static boolean isAcceptPrivacyDialog(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context, "Settings");
        return preferenceStore.preferences.getBoolean(KEY_PRIVACY, false);
    }
}
