/*
 * Holds the root and image view of the item_image layout, built from an inflated root by bind.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alvilin.newfilebrowser.R;

public final class IconBinding {
 @NonNull
 public final AppCompatImageView icon;

 @NonNull
 public final RelativeLayout root;

 public IconBinding(@NonNull RelativeLayout root, @NonNull AppCompatImageView icon) {
  this.icon = icon;
  this.root = root;
 }

 /**
  * Binds item_image; throws NullPointerException when its image view is missing.
  */
 @NonNull
 public static IconBinding bind(@NonNull View rootView) {
  AppCompatImageView icon = rootView.findViewById(R.id.iv_image);
  if (icon != null) {
   // The cast requires the root of item_image to be a RelativeLayout, or a ClassCastException is
   // thrown.
   return new IconBinding((RelativeLayout) rootView, icon);
  }
  // Only one view is looked up, so the missing ID is always iv_image.
  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_image)));
 }
}
