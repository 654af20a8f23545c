/*
 * Holds typed references to a paged screen's back and next buttons, its page label, its ViewPager2
 * and the root layout.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerBinding {
 @NonNull
 public final AppCompatImageView backButton;

 @NonNull
 public final AppCompatImageView nextButton;

 @NonNull
 public final TextView pageLabel;

 @NonNull
 public final ViewPager2 pager;

 @NonNull
 public final RelativeLayout root;

 /**
  * Only assigns fields; the caller must look up all five views first.
  */
 public PagerBinding(
     @NonNull RelativeLayout root,
     @NonNull AppCompatImageView backButton,
     @NonNull AppCompatImageView nextButton,
     @NonNull TextView pageLabel,
     @NonNull ViewPager2 pager
 ) {
  this.backButton = backButton;
  this.nextButton = nextButton;
  this.pageLabel = pageLabel;
  this.pager = pager;
  this.root = root;
 }
}
