/*
 * Shows a credential prompt for one samba host. On confirm, it stores the typed user and password
 * on the entity and runs a SambaPasswordCheck on the shared thread pool with the dialog's
 * listener. init inflates and binds the layout, sizes and places the window, and wires both the
 * confirm view and the editor action to the same check. While the dialog is open, a global layout
 * listener on the host activity's root view moves the window to the top when the soft keyboard
 * appears and back to the center when it goes; dismissing the dialog unregisters it. The context
 * must be an Activity, since the keyboard checks cast it.
 */
package com.alvilin.newfilebrowser.activity.sambalist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import app.samba.PasswordDialogListener;
import app.samba.SambaPasswordCheck;
import app.binding.EditBinding;
import app.media.cache.ThreadPoolManager;
import app.common.android.support.utils.DisplayUtils;

public class PasswordDialog extends Dialog {

    /**
     * Null until setOnClickListener is called. While it is null, confirming still copies the
     * credentials onto the entity but starts no check.
     */
    private OnConfirmListener mOnClickListener;
    private Context mContext;
    /**
     * A view from the host window whose tree observer drives repositioning; the dialog's own
     * content view is not used for this.
     */
    private View mRootView;
    private InputMethodManager mInputMethodManager;

    public PasswordDialog(Context context,
                          View root) {
        super(context, R.style.NoTransparentDialog);
        this.mContext = context;
        this.mRootView = root;
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Navigation bar height, taken as the gap between the real display height and the usable one.
     * For example, 1920 real and 1800 usable give 120, and equal heights give 0.
     */
    private int getSoftButtonsBarHeight() {
        Activity activity = (Activity) mContext;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Any gap between the decor view's height and the visible frame's bottom, beyond the navigation
     * bar, counts as the keyboard showing. For example, height 1080 with bottom 700 gives true.
     */
    private boolean isSoftShowing() {
        Activity activity = (Activity) mContext;
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom - getSoftButtonsBarHeight() != 0;
    }

    /**
     * Throws NullPointerException naming the first missing view id. Each call adds a global layout
     * listener to the root view, which dismissing the dialog removes.
     */
    public void init(SambaFileEntity sambaFileEntity) {
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_input_password, null, false);
        // Bind the required views; the id of the first missing one is reported
        int missingId = R.id.et_password;
        AppCompatEditText passwordEdit = (AppCompatEditText) view.findViewById(R.id.et_password);
        if (passwordEdit != null) {
            missingId = R.id.et_username;
            AppCompatEditText usernameEdit = (AppCompatEditText) view.findViewById(R.id.et_username);
            if (usernameEdit != null) {
                missingId = R.id.tv_ok;
                TextView okView = (TextView) view.findViewById(R.id.tv_ok);
                if (okView != null) {
                    EditBinding binding = new EditBinding((RelativeLayout) view, passwordEdit, usernameEdit, okView);

                    // requestWindowFeature must come before setContentView, or Android throws
                    // because content has already been added.
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setContentView(binding.root);

                    // The layout listener below also captures and changes this same attributes
                    // object. The start position matches the keyboard-showing one: top, centered
                    // horizontally, 15 dp down.
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.width = (int) DisplayUtils.dpToPx(mContext, 759);
                    attributes.height = (int) DisplayUtils.dpToPx(mContext, 436);
                    attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    attributes.y = (int) DisplayUtils.dpToPx(mContext, 15);
                    getWindow().setAttributes(attributes);

                    // The translucent status and navigation flags exist only from API 19, so older
                    // devices fall back to full screen.
                    if (Build.VERSION.SDK_INT < 19) { // lower api
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }

                    // errorText is the confirm view. pathInput's text becomes the username and
                    // nameInput's text the password. Any listener set must be a
                    // PasswordDialogListener, or the cast throws ClassCastException on confirm.
                    binding.errorText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sambaFileEntity.setUsername(binding.pathInput.getText().toString());
                            sambaFileEntity.setPassword(binding.nameInput.getText().toString());
                            if (mOnClickListener != null) {
                                PasswordDialogListener listener = (PasswordDialogListener) mOnClickListener;
                                // Runs the check on the pool's executor, off the UI thread. Each
                                // confirm queues a new check against the same entity object.
                                ThreadPoolManager.getInstance().executor.execute(new SambaPasswordCheck(listener, sambaFileEntity));
                            }
                        }
                    });

                    // Enter is matched on event.getKeyCode for both key-down and key-up and
                    // consumed. It asks for the soft keyboard with flag 1 (SHOW_IMPLICIT) instead
                    // of taking the default Enter handling.
                    binding.pathInput.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                mInputMethodManager.showSoftInput(binding.pathInput, 1);
                                return true;
                            }
                            return false;
                        }
                    });

                    // Same Enter handling for nameInput; the editor action listener below handles
                    // the keyboard's own action key.
                    binding.nameInput.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                mInputMethodManager.showSoftInput(binding.nameInput, 1);
                                return true;
                            }
                            return false;
                        }
                    });

                    // Any editor action, whatever its actionId, triggers the same credential copy
                    // and check as the confirm view. Returning false leaves the default action
                    // handling in place.
                    binding.nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            sambaFileEntity.setUsername(binding.pathInput.getText().toString());
                            sambaFileEntity.setPassword(binding.nameInput.getText().toString());
                            if (mOnClickListener != null) {
                                PasswordDialogListener listener = (PasswordDialogListener) mOnClickListener;
                                ThreadPoolManager.getInstance().executor.execute(new SambaPasswordCheck(listener, sambaFileEntity));
                            }
                            return false;
                        }
                    });

                    // Runs on every layout pass of the host window, for example when the keyboard
                    // resizes it. It reapplies the position each time, even when nothing changed.
                    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (isSoftShowing()) {
                                attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                attributes.y = (int) DisplayUtils.dpToPx(mContext, 15);
                                getWindow().setAttributes(attributes);
                            } else {
                                attributes.gravity = Gravity.CENTER;
                                attributes.y = 0;
                                getWindow().setAttributes(attributes);
                            }

                        }
                    };
                    mRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    // Removing the listener on dismiss keeps the root view from holding on to this
                    // dialog and repositioning a closed window.
                    setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                        }
                    });
                    return;
                }
            }
        }
        // Reached only when a findViewById returned null; missingId then holds that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Replaces any earlier listener. Passing null turns confirming into a credential copy only.
     */
    public void setOnClickListener(OnConfirmListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * 自定义一个接口
     */
    public interface OnConfirmListener {
    }
}
