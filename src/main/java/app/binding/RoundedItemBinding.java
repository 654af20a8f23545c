/*
 * Holds the root, rounded cover image and caption of the item_file layout, built from an inflated
 * root by bind. bind checks iv_cover first and then tv_name.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvilin.newfilebrowser.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class RoundedItemBinding {
 @NonNull
 public final RoundedImageView cover;

 @NonNull
 public final TextView caption;

 @NonNull
 public final RelativeLayout root;

 public RoundedItemBinding(
     @NonNull RelativeLayout root,
     @NonNull RoundedImageView imageView,
     @NonNull TextView nameText
 ) {
  this.cover = imageView;
  this.caption = nameText;
  this.root = root;
 }

 /**
  * Binds item_file; throws NullPointerException naming the first missing view.
  */
 @NonNull
 public static RoundedItemBinding bind(@NonNull View rootView) {
  // id follows the current lookup, so the throw below names iv_cover if the image is absent, or
  // tv_name if only the text view is missing.
  int id = R.id.iv_cover;
  RoundedImageView imageView = rootView.findViewById(id);
  if (imageView != null) {
   id = R.id.tv_name;
   TextView nameText = rootView.findViewById(id);
   if (nameText != null) {
    // The cast requires item_file's root to be a RelativeLayout, or a ClassCastException is
    // thrown.
    return new RoundedItemBinding((RelativeLayout) rootView, imageView, nameText);
   }
  }
  // getResourceName yields the full "package:type/name" form of the missing ID.
  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
 }
}
