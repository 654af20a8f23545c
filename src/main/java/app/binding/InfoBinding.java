/*
 * Holds typed references to a vertical info layout's root and its name, size and date text views.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class InfoBinding {
 @NonNull
 public final TextView name;

 @NonNull
 public final TextView size;

 @NonNull
 public final TextView date;

 @NonNull
 public final LinearLayout root;

 public InfoBinding(
     @NonNull LinearLayout root,
     @NonNull TextView text,
     @NonNull LinearLayout container,
     @NonNull TextView progress,
     @NonNull TextView message,
     @NonNull TextView resolution,
     @NonNull TextView tips,
     @NonNull TextView name
 ) {
  // Fields map to parameters by position: name comes from text, size from progress and date from
  // resolution, not from the parameters named name.
  this.name = text;
  this.size = progress;
  this.date = resolution;
  this.root = root;
 }
}
