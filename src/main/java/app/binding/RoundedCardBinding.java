/*
 * Holds typed references to a card's root, its rounded cover image and a title text view.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class RoundedCardBinding {
 @NonNull
 public final RoundedImageView cover;

 @NonNull
 public final AppCompatTextView title;

 @NonNull
 public final RelativeLayout root;

 public RoundedCardBinding(
     @NonNull RelativeLayout root,
     @NonNull RoundedImageView iconView,
     @NonNull AppCompatTextView textView
 ) {
  // iconView becomes cover and textView becomes title.
  this.cover = iconView;
  this.title = textView;
  this.root = root;
 }
}
