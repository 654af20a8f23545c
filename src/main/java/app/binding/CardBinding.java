/*
 * Holds typed references to a card layout's root, icon image and title and subtitle text views.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class CardBinding {
 @NonNull
 public final AppCompatImageView icon;

 @NonNull
 public final AppCompatTextView title;

 @NonNull
 public final AppCompatTextView subtitle;

 @NonNull
 public final RelativeLayout root;

 public CardBinding(
     @NonNull RelativeLayout root,
     @NonNull AppCompatImageView ssidInfos,
     @NonNull AppCompatTextView subtitle,
     @NonNull AppCompatTextView title
 ) {
  // The image view passed as ssidInfos is the one exposed as icon.
  this.icon = ssidInfos;
  this.title = title;
  this.subtitle = subtitle;
  this.root = root;
 }
}
