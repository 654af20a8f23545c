/*
 * Holds typed references to a thumbnail layout's root, thumbnail image and overlay image.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class ThumbnailBinding {
 @NonNull
 public final ImageView thumbnail;

 @NonNull
 public final AppCompatImageView overlay;

 @NonNull
 public final RelativeLayout root;

 /**
  * Only assigns fields; the caller looks up all three views.
  */
 public ThumbnailBinding(
     @NonNull RelativeLayout root,
     @NonNull ImageView thumbnail,
     @NonNull AppCompatImageView overlay
 ) {
  this.thumbnail = thumbnail;
  this.overlay = overlay;
  this.root = root;
 }
}
