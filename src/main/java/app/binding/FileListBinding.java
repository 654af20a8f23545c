/*
 * Holds typed references to a file list screen's views. Of the many views its constructor
 * receives, it keeps the grid, the header and footer, the empty-state layout, the status text and
 * the root.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alvilin.newfilebrowser.widget.DateTextView;
import com.alvilin.newfilebrowser.widget.FocusFixedVerticalGridView;
import com.alvilin.newfilebrowser.widget.NetworkStateView;

public final class FileListBinding {
 @NonNull
 public final FocusFixedVerticalGridView gridView;

 @NonNull
 public final RelativeLayout header;

 @NonNull
 public final RelativeLayout footer;

 @NonNull
 public final RelativeLayout emptyView;

 @NonNull
 public final AppCompatTextView statusText;

 @NonNull
 public final RelativeLayout root;

 /**
  * Fifteen views come in, but only gridView, header, footer, emptyView, statusText and root are
  * reachable afterwards through fields.
  */
 public FileListBinding(
     @NonNull RelativeLayout root,
     @NonNull FocusFixedVerticalGridView gridView,
     @NonNull ImageView loading,
     @NonNull AppCompatImageView upButton,
     @NonNull AppCompatImageView closeButton,
     @NonNull AppCompatImageView modeButton,
     @NonNull NetworkStateView more,
     @NonNull RelativeLayout header,
     @NonNull RelativeLayout titleBar,
     @NonNull RelativeLayout footer,
     @NonNull RelativeLayout emptyView,
     @NonNull DateTextView dateTextView,
     @NonNull TextView pathTitle,
     @NonNull TextView pathView,
     @NonNull AppCompatTextView statusText
 ) {
  this.gridView = gridView;
  this.header = header;
  this.footer = footer;
  this.emptyView = emptyView;
  this.statusText = statusText;
  this.root = root;
 }
}
