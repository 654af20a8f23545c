/*
 * Gives typed access to the views of the video app download dialog: a cancel text, the logo, the
 * app name, a progress bar and a progress text. inflate() builds the layout and looks each view up
 * by ID, failing on the first one that is absent.
 */
package app.core.base.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvilin.newfilebrowser.R;

public final class VideoDownloadDialogBinding {
 @NonNull
 public final RelativeLayout root;

 @NonNull
 public final TextView cancelButton;

 @NonNull
 public final ImageView logo;

 @NonNull
 public final TextView appName;

 @NonNull
 public final ProgressBar progressBar;

 @NonNull
 public final TextView progress;

 /**
  * Takes views that are already found; inflate() is the usual way to get them.
  */
 public VideoDownloadDialogBinding(
     @NonNull RelativeLayout root,
     @NonNull TextView cancelButton,
     @NonNull ImageView logo,
     @NonNull TextView appName,
     @NonNull ProgressBar progressBar,
     @NonNull TextView progress
 ) {
  this.root = root;
  this.cancelButton = cancelButton;
  this.logo = logo;
  this.appName = appName;
  this.progressBar = progressBar;
  this.progress = progress;
 }

 /**
  * Inflates dialog_video_download; throws NullPointerException naming the first missing view.
  */
 @NonNull
 public static VideoDownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
  // With no parent and attachToRoot false, the view is returned unattached, for the dialog to set
  // as its content.
  View view = inflater.inflate(R.layout.dialog_video_download, null, false);
  // id is updated before each lookup, so when a lookup fails it still holds the ID that was not
  // found and the exception can name it.
  int id = R.id.tv_cancel;
  TextView cancelButton = view.findViewById(id);
  if (cancelButton != null) {
   id = R.id.iv_logo;
   ImageView logo = view.findViewById(id);
   if (logo != null) {
    id = R.id.tv_app_name;
    TextView appName = view.findViewById(id);
    if (appName != null) {
     id = R.id.pb_download;
     ProgressBar progressBar = view.findViewById(id);
     if (progressBar != null) {
      id = R.id.tv_progress;
      TextView progress = view.findViewById(id);
      if (progress != null) {
       // The layout's root must be a RelativeLayout, otherwise this cast throws
       // ClassCastException.
       return new VideoDownloadDialogBinding((RelativeLayout) view, cancelButton, logo, appName,
           progressBar, progress);
      }
     }
    }
   }
  }
  // getResourceName gives the full name in the form package:id/name, for example the name of
  // iv_logo when the logo is absent.
  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
 }
}
