/*
 * Inflates the activity_progress layout and holds its progress bar, title, subtitle and size text
 * views. The static inflate creates the view tree, looks up five views in order and builds the
 * binding only when every one exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvilin.newfilebrowser.R;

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

 /**
  * Inflates activity_progress; throws NullPointerException naming the first missing view.
  */
 @NonNull
 public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
  // With a null parent and attachToRoot false, the view is created detached and gets no parent
  // layout params; the caller has to place it, for example with setContentView.
  View view = inflater.inflate(R.layout.activity_progress, null, false);
  // id always holds the ID of the lookup in progress, so when a check fails the exception below
  // reports exactly that view.
  int id = R.id.pb_progress;
  ProgressBar progressBar = view.findViewById(id);
  if (progressBar != null) {
   id = R.id.tv_title;
   TextView title = view.findViewById(id);
   if (title != null) {
    id = R.id.tv_subtitle;
    TextView subtitle = view.findViewById(id);
    if (subtitle != null) {
     id = R.id.tv_size;
     TextView sizeLabel = view.findViewById(id);
     if (sizeLabel != null) {
      // tv_total must exist for the binding to be built, even though no field keeps it.
      id = R.id.tv_total;
      TextView total = view.findViewById(id);
      if (total != null) {
       // The cast needs activity_progress to have a RelativeLayout root; otherwise
       // ClassCastException is thrown.
       return new ProgressItemBinding((RelativeLayout) view, progressBar, title, subtitle, sizeLabel, total);
      }
     }
    }
   }
  }
  // For example, if tv_title were missing, id would still be R.id.tv_title and the message would
  // name it.
  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
 }
}
