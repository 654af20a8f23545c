/*
 * Holds typed references to the views of one avatar layout: the root, an icon, a circular avatar
 * image, a badge and an inner container.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarItemBinding {
 @NonNull
 public final ImageView icon;

 @NonNull
 public final CircleImageView avatar;

 @NonNull
 public final AppCompatImageView badge;

 @NonNull
 public final RelativeLayout container;

 @NonNull
 public final RelativeLayout root;

 /**
  * Only assigns fields, because this class has no bind or inflate helper; the caller finds every
  * view itself and passes them in.
  */
 public AvatarItemBinding(
     @NonNull RelativeLayout root,
     @NonNull ImageView icon,
     @NonNull CircleImageView avatar,
     @NonNull AppCompatImageView badge,
     @NonNull RelativeLayout container,
     @NonNull TextView desc
 ) {
  this.container = container;
  this.avatar = avatar;
  this.badge = badge;
  this.icon = icon;
  this.root = root;
 }
}
