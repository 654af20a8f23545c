/*
 * Holds typed references to a title row's root, title text and icon.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemTitleBinding {
 @NonNull
 public final TextView title;

 @NonNull
 public final ImageView icon;

 @NonNull
 public final RelativeLayout root;

 /**
  * The detailScroll text view is accepted but exposed through no field.
  */
 public ItemTitleBinding(
     @NonNull RelativeLayout root,
     @NonNull TextView title,
     @NonNull ImageView icon,
     @NonNull TextView detailScroll
 ) {
  this.title = title;
  this.icon = icon;
  this.root = root;
 }
}
