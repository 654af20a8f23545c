/*
 * Holds typed references to an edit form's views: a name input, a path input, an error text view
 * and the root layout.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

public final class EditBinding {
 @NonNull
 public final AppCompatEditText nameInput;

 @NonNull
 public final AppCompatEditText pathInput;

 @NonNull
 public final TextView errorText;

 @NonNull
 public final RelativeLayout root;

 /**
  * Only assigns fields; the caller must look up all four views first.
  */
 public EditBinding(
     @NonNull RelativeLayout root,
     @NonNull AppCompatEditText nameInput,
     @NonNull AppCompatEditText pathInput,
     @NonNull TextView errorText
 ) {
  this.nameInput = nameInput;
  this.pathInput = pathInput;
  this.errorText = errorText;
  this.root = root;
 }
}
