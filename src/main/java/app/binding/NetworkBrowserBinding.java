/*
 * Holds typed references to a network browser screen: its grid, icon, a container layout, and
 * title and subtitle text.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.VerticalGridView;

import com.alvilin.newfilebrowser.widget.DateTextView;
import com.alvilin.newfilebrowser.widget.NetworkStateView;

public final class NetworkBrowserBinding {
 @NonNull
 public final VerticalGridView gridView;

 @NonNull
 public final ImageView icon;

 @NonNull
 public final RelativeLayout container;

 @NonNull
 public final AppCompatTextView title;

 @NonNull
 public final AppCompatTextView subtitle;

 @NonNull
 public final RelativeLayout root;

 public NetworkBrowserBinding(
     @NonNull RelativeLayout root,
     @NonNull VerticalGridView gridView,
     @NonNull ImageView state,
     @NonNull LinearLayout container,
     @NonNull ImageView icon,
     @NonNull NetworkStateView more,
     @NonNull RelativeLayout label,
     @NonNull RelativeLayout gridContainer,
     @NonNull DateTextView type,
     @NonNull TextView duration,
     @NonNull AppCompatTextView title,
     @NonNull AppCompatTextView path
 ) {
  this.gridView = gridView;
  this.icon = icon;
  // container is the RelativeLayout passed as label, not the LinearLayout parameter named
  // container.
  this.container = label;
  this.title = title;
  // subtitle is the text view passed as path.
  this.subtitle = path;
  this.root = root;
 }
}
