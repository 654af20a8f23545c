/*
 * Holds the views of the privacy screen as handed in by whoever inflates it: the root layout, the
 * content and title texts and a loading icon.
 */
package app.browser.core.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivityPrivacyBinding {
 @NonNull
 public final TextView content;

 @NonNull
 public final ImageView loadIcon;

 @NonNull
 public final TextView title;

 @NonNull
 public final RelativeLayout root;

 /**
  * Root first, then the content text, the load icon and the title.
  */
 public ActivityPrivacyBinding(
     @NonNull RelativeLayout root,
     @NonNull TextView content,
     @NonNull ImageView loadIcon,
     @NonNull TextView title
 ) {
  // Fields are assigned by name, so the constructor's parameter order need not follow the field
  // order.
  this.content = content;
  this.loadIcon = loadIcon;
  this.title = title;
  this.root = root;
 }
}
