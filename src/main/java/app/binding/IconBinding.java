package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class IconBinding {
 @NonNull
 public final AppCompatImageView icon;

 @NonNull
 public final RelativeLayout root;

 /**
  * Root first, then the single icon view.
  */
 public IconBinding(@NonNull RelativeLayout root, @NonNull AppCompatImageView icon) {
  this.icon = icon;
  this.root = root;
 }
}
