/*
 * Holds the grid and root of the activity_main layout and builds them from an inflated root
 * through bind. The static bind looks up four views in a fixed order and constructs the binding
 * only when all are found.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.widget.DateTextView;
import com.alvilin.newfilebrowser.widget.NetworkStateView;

public final class GridBinding {
 @NonNull
 public final VerticalGridView gridView;

 @NonNull
 public final RelativeLayout root;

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

 /**
  * Binds activity_main; throws NullPointerException naming the first missing view.
  */
 @NonNull
 public static GridBinding bind(@NonNull View rootView) {
  // Each lookup first writes its resource ID into id, so when a lookup returns null, control drops
  // to the throw with id still holding that ID.
  int id = R.id.hgv_main;
  VerticalGridView gridView = rootView.findViewById(id);
  if (gridView != null) {
   id = R.id.nsv_network;
   NetworkStateView more = rootView.findViewById(id);
   if (more != null) {
    id = R.id.rl_top_title;
    RelativeLayout more2 = rootView.findViewById(id);
    if (more2 != null) {
     id = R.id.tv_date;
     DateTextView dateTextView = rootView.findViewById(id);
     if (dateTextView != null) {
      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new GridBinding((RelativeLayout) rootView, gridView, more, more2, dateTextView);
     }
    }
   }
  }
  // getResourceName turns the numeric ID into its "package:type/name" form for the message.
  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
 }
}
