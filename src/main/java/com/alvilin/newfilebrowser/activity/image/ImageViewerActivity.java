/*
 * Full-screen pager over the images of a directory listing, moved with D-pad left and right.
 * onCreate reads the listing and the selected path from the intent, builds the pager, then
 * initContract filters the listing down to image-category entries, finds the selected image's
 * position and passes both to show. mCurrentIndex and mImageLength are shared by show, the key
 * handler, the page callback and checkArrow, which blanks the arrow at either end and writes the
 * "n/total" label. A key press swaps in pressed arrow art at once, and mH restores the normal
 * arrows 300 ms after the last press.
 */
package com.alvilin.newfilebrowser.activity.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import app.binding.PagerBinding;
import app.gallery.ImageListAdapter;
import app.gallery.ImageListPresenter;
import app.gallery.ImageListPresenterImpl;
import app.gallery.ImageListView;
import app.media.cache.CacheHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity
    extends FragmentActivity
    implements ImageListView {

  public static final String EXTRA_IMAGES = "EXTRA_IMAGES";
  public static final String EXTRA_IMAGE = "EXTRA_IMAGE";

  /**
   * Message code for the delayed arrow refresh; removing pending copies before each send keeps at
   * most one queued.
   */
  private static final int MSG_CHECK_ARROW = 1;

  private String mIntentPath;
  private List<BaseFileEntity> mBaseFileEntities;
  private ImageListPresenter mPresenter;
  private PagerBinding mBinding;
  private ImageListAdapter mImageAdapter;
  /**
   * Zero-based position in the filtered image list, not in the full listing.
   */
  private int mCurrentIndex;
  private int mImageLength;

  private Handler mH = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_CHECK_ARROW) {
        checkArrow();
      }
    }
  };

  /**
   * Example: with 5 images at index 0 the back arrow is cleared, the next arrow drawn and the
   * label reads "1/5"; with one image both arrows are cleared.
   */
  private void checkArrow() {
    if (mCurrentIndex == 0 || mImageLength == 1) {
      mBinding.backButton.setImageBitmap(null);
    } else {
      mBinding.backButton.setImageResource(R.drawable.ic_left_0);
    }
    if (mCurrentIndex == mImageLength - 1 || mImageLength == 1) {
      mBinding.nextButton.setImageBitmap(null);
    } else {
      mBinding.nextButton.setImageResource(R.drawable.ic_right_0);
    }

    mBinding.pageLabel.setText((mCurrentIndex + 1) + "/" + mImageLength);
  }

  private void initIntent() {
    Intent intent = getIntent();
    // Full directory listing, which may hold non-image entries.
    mBaseFileEntities = intent.getParcelableArrayListExtra(EXTRA_IMAGES);
    mIntentPath = intent.getStringExtra(EXTRA_IMAGE);
  }

  public void init() {
  }

  public void initContract() {
    ImageListPresenterImpl presenter = new ImageListPresenterImpl(this, this);
    String intentPath = mIntentPath;
    List<BaseFileEntity> entities = mBaseFileEntities;
    presenter.title = intentPath;
    presenter.allFiles = entities;
    CacheHolder helper = presenter.fileManager;
    ArrayList<BaseFileEntity> images = new ArrayList<>();
    // selectedIndex stays 0 when no image path matches intentPath (case ignored); imageIndex
    // counts only images, so for [a.txt, b.jpg, c.png] with path c.png the list is [b.jpg, c.png]
    // and selectedIndex is 1.
    int selectedIndex = 0;
    int imageIndex = 0;
    // 只保留图片，并记录当前打开图片的位置
    for (int i = 0; i < entities.size(); i++) {
      BaseFileEntity entity = entities.get(i);
      if (helper.mimeTypeManager.getCategory(entity.path) == 2) {
        images.add(entity);
        if (entity.path.equalsIgnoreCase(intentPath)) {
          selectedIndex = imageIndex;
        }
        imageIndex++;
      }
    }
    presenter.currentFiles = images;
    presenter.position = selectedIndex;
    presenter.view.show(images, selectedIndex);
  }

  public void initView() {
    View inflate = getLayoutInflater().inflate(R.layout.activity_image_viewer, null, false);
    int id = R.id.iv_left;
    AppCompatImageView leftView = (AppCompatImageView) inflate.findViewById(R.id.iv_left);
    if (leftView != null) {
      id = R.id.iv_right;
      AppCompatImageView rightView = (AppCompatImageView) inflate.findViewById(R.id.iv_right);
      if (rightView != null) {
        id = R.id.tv_progress;
        TextView progressView = (TextView) inflate.findViewById(R.id.tv_progress);
        if (progressView != null) {
          id = R.id.vp_image;
          ViewPager2 pager = (ViewPager2) inflate.findViewById(R.id.vp_image);
          if (pager != null) {
            mBinding = new PagerBinding(((RelativeLayout) inflate),
                leftView,
                rightView,
                progressView,
                pager);
            setContentView(((RelativeLayout) inflate));

            mImageAdapter = new ImageListAdapter(this);
            mBinding.pager.setAdapter(mImageAdapter);
            // A page reached by a swipe becomes the current index; D-pad moves set it first.
            mBinding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
              @Override
              public void onPageSelected(int position) {
                // Swipes update the index here; pages set from onKeyDown already match
                // mCurrentIndex and skip this.
                if (position != mCurrentIndex) {
                  mCurrentIndex = position;
                  checkArrow();
                }
              }
            });
            return;
          }
        }
      }
    }

    String resName = inflate.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resName));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initIntent();
    initView();
    init();
    initContract();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      // Left at the first image clamps back to 0 and keeps the normal arrow; otherwise pressed art
      // shows. Right clamps the same way, e.g. 3 images at index 2 give 3, reset to 2.
      if (--mCurrentIndex < 0) {
        mCurrentIndex = 0;
      } else {
        mBinding.backButton.setImageResource(R.drawable.ic_left_x);
      }
      mBinding.pager.setCurrentItem(mCurrentIndex);
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      if (++mCurrentIndex >= mImageLength) {
        mCurrentIndex = mImageLength - 1;
      } else {
        mBinding.nextButton.setImageResource(R.drawable.ic_right_x);
      }
      mBinding.pager.setCurrentItem(mCurrentIndex);
    }
    // Each press restarts the 300 ms timer, so holding a key refreshes the arrows once, after it
    // stops.
    mH.removeMessages(MSG_CHECK_ARROW);
    mH.sendEmptyMessageDelayed(MSG_CHECK_ARROW, 300);

    mBinding.pageLabel.setText((mCurrentIndex + 1) + "/" + mImageLength);
    // Returns the superclass result, so other keys keep their default handling.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void show(List<BaseFileEntity> files, int index) {
    // The index is stored before the jump so onPageSelected sees no change; false makes the jump
    // without a smooth scroll.
    mCurrentIndex = index;
    mImageLength = files.size();
    mImageAdapter.files = files;
    mBinding.pager.setCurrentItem(index, false);
    mImageAdapter.notifyDataSetChanged();
    checkArrow();
  }

  @Override
  public void setPresenter(ImageListPresenter presenter) {
    mPresenter = presenter;
  }
}
