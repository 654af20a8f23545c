package app.browser.core.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class LayoutPrivacyDialogBinding {
 @NonNull
 public final LinearLayout rootView;

 @NonNull
 public final TextView cancelButton;

 @NonNull
 public final TextView okeyButton;

 @NonNull
 public final TextView privacyDetail;

 /**
  * Views in layout order, the root given twice; the two text paragraphs and the last text view
  * are accepted but not kept.
  */
 public LayoutPrivacyDialogBinding(
     @NonNull LinearLayout rootView,
     @NonNull TextView cancelButton,
     @NonNull LinearLayout root,
     @NonNull TextView okeyButton,
     @NonNull TextView one,
     @NonNull TextView privacyDetail,
     @NonNull TextView two,
     @NonNull TextView useCouponToPurchase
 ) {
  this.rootView = rootView;
  this.cancelButton = cancelButton;
  this.okeyButton = okeyButton;
  this.privacyDetail = privacyDetail;
 }
}
