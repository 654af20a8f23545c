package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;

public final class RoundedItemBinding {
 @NonNull
 public final RoundedImageView cover;

 @NonNull
 public final TextView caption;

 @NonNull
 public final RelativeLayout root;

 /**
  * imageView fills cover and nameText fills caption.
  */
 public RoundedItemBinding(
     @NonNull RelativeLayout root,
     @NonNull RoundedImageView imageView,
     @NonNull TextView nameText
 ) {
  this.cover = imageView;
  this.caption = nameText;
  this.root = root;
 }
}
