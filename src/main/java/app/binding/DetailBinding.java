/*
 * Holds typed references to a detail layout's root, icon, name text and detail text.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DetailBinding {
 @NonNull
 public final ImageView icon;

 @NonNull
 public final TextView name;

 @NonNull
 public final TextView detail;

 @NonNull
 public final RelativeLayout root;

 public DetailBinding(
     @NonNull RelativeLayout root,
     @NonNull ImageView iconView,
     @NonNull TextView nameText,
     @NonNull TextView detailScroll
 ) {
  this.icon = iconView;
  this.name = nameText;
  // The text view passed as detailScroll is the one exposed as detail.
  this.detail = detailScroll;
  this.root = root;
 }
}
