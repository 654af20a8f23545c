package app.binding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ProgressItemBinding {
 @NonNull
 public final ProgressBar progressBar;

 @NonNull
 public final TextView title;

 @NonNull
 public final TextView subtitle;

 @NonNull
 public final TextView sizeLabel;

 @NonNull
 public final RelativeLayout root;

 /**
  * Arguments run root, progress bar, title, subtitle, size label, total; all but total become
  * fields.
  */
 public ProgressItemBinding(
     @NonNull RelativeLayout root,
     @NonNull ProgressBar progressBar,
     @NonNull TextView title,
     @NonNull TextView subtitle,
     @NonNull TextView sizeLabel,
     @NonNull TextView total
 ) {
  this.subtitle = subtitle;
  this.progressBar = progressBar;
  this.sizeLabel = sizeLabel;
  this.title = title;
  this.root = root;
 }
}
