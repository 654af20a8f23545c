package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;

import com.alvilin.newfilebrowser.widget.DateTextView;
import com.alvilin.newfilebrowser.widget.NetworkStateView;

public final class GridBinding {
 @NonNull
 public final VerticalGridView gridView;

 @NonNull
 public final RelativeLayout root;

 /**
  * Of the five views passed, only the grid and root become fields.
  */
 public GridBinding(
     @NonNull RelativeLayout root,
     @NonNull VerticalGridView gridView,
     @NonNull NetworkStateView more,
     @NonNull RelativeLayout more2,
     @NonNull DateTextView dateTextView
 ) {
  this.gridView = gridView;
  this.root = root;
 }
}
