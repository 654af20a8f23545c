/*
 * Lists one directory in a six-column grid and opens the entry the user picks. onCreate reads the
 * directory entity from the intent, inflates and binds the layout, registers with EventBus, then
 * builds a presenter whose executor loads the listing in the background. Results come back through
 * the FileListView callbacks updateData and showError, which stop the loading animation and show
 * either the grid or an empty placeholder on the UI thread. A picked directory opens another
 * FileActivity; a picked file is routed by MIME category and logged as an analytics event.
 * mBaseFileEntities holds the last loaded list, and that whole list is what the image viewer
 * receives.
 */
package com.alvilin.newfilebrowser.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.image.ImageViewerActivity;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;
import com.alvilin.newfilebrowser.widget.DateTextView;
import com.alvilin.newfilebrowser.widget.NetworkStateView;
import com.umeng.analytics.MobclickAgent;

import app.common.android.support.utils.DisplayUtils;
import app.binding.NetworkBrowserBinding;
import app.data.FileListLoader;
import app.data.FileManager;
import app.media.cache.AppInitHelper;
import app.media.cache.AudioPlayCallback;
import app.media.cache.FileOperationListener;
import app.media.cache.MimeTypeManager;
import app.media.cache.SambaFileCacheTask;
import app.media.cache.ThreadPoolManager;
import app.media.cache.VideoPlayCallback;
import app.storage.remote.RemoteSource;
import app.net.server.ServerHandle;
import app.net.server.http.HttpFileServer;
import app.filebrowser.model.EmptyModel;
import app.filelist.FileListAdapter;
import app.filelist.FileListFilter;
import app.filelist.FileListPresenter;
import app.filelist.FileListPresenterImpl;
import app.filelist.FileListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileActivity extends FragmentActivity implements FileListView {

  private static final String TAG = "FileActivity";

  /**
   * Intent extra key for the parcelable BaseFileEntity of the directory to list; handleItemClick
   * writes it and initIntent reads it.
   */
  public static final String EXTRA_CONFIG = "EXTRA_CONFIG";

  /**
   * Directory this instance shows; it is taken from the intent, handed to the presenter as the
   * selected entity, and its path becomes the subtitle.
   */
  private BaseFileEntity mBaseFileEntity;
  private FileListAdapter mAdapter;
  /**
   * Last list passed to updateData, still null before the first load finishes; it is the full
   * listing, not only images.
   */
  private List<BaseFileEntity> mBaseFileEntities;
  private NetworkBrowserBinding mBinding;
  private FileListPresenter mPresenter;
  /**
   * Drawable of the load icon, started in initView and stopped by the first updateData.
   */
  private AnimationDrawable mAnimationDrawable;

  /**
   * 打开文件。
   * @param entity 点击的文件实体帮助类。
   */
  public final void handleItemClick(BaseFileEntity entity) {
    // Each directory level gets its own FileActivity, with the clicked entity passed under
    // EXTRA_CONFIG.
    if (entity.isDirectory) {
      Intent intent = new Intent();
      intent.putExtra(EXTRA_CONFIG, entity);
      intent.setClass(getApplicationContext(), FileActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } else {
      Context context = getApplication();
      List<BaseFileEntity> files = mBaseFileEntities;
      // Handed to the samba playback and caching tasks; onFailed posts its toast through
      // ThreadPoolManager's main handler, so the toast runs on the main thread whichever thread
      // reports the failure.
      FileOperationListener listener = new FileOperationListener() {
        @Override
        public void onFailed() {
          ThreadPoolManager.getInstance().mainHandler.post(
              new Runnable() {
                @Override
                public void run() {
                  DisplayUtils.showToast(getApplicationContext(),
                      getString(R.string.file_permission_failed));
                }
              });
        }
      };
      // The device info map is the analytics payload; each handled branch adds a fileType key
      // before logging "open_file".
      Map<String, Object> deviceInfo = AppInitHelper.getDeviceInfo(context);
      MimeTypeManager manager = MimeTypeManager.getInstance(context);

      // Any category without a case here does nothing and logs no event, and the document case
      // only logs the event without opening the file.
      int category = manager.getCategory(entity.path);
      switch (category) {
        case 2: { // image
          deviceInfo.put("fileType", "image");
          MobclickAgent.onEventObject(context, "open_file", deviceInfo);
          String selectPath = entity.path;
          if (!TextUtils.isEmpty(selectPath)) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, ImageViewerActivity.class);
            // The viewer gets the whole directory listing plus the clicked path and picks out the
            // images itself; the cast needs the list held in mBaseFileEntities to be an ArrayList.
            intent.putParcelableArrayListExtra(
                ImageViewerActivity.EXTRA_IMAGES, (ArrayList<BaseFileEntity>) files);
            intent.putExtra(ImageViewerActivity.EXTRA_IMAGE, selectPath);
            context.startActivity(intent);
          }
          break;
        }
        case 3: { // audio
          deviceInfo.put("fileType", "audio");
          MobclickAgent.onEventObject(context, "open_file", deviceInfo);
          if (entity.path.startsWith("smb://")) {
            SambaFileEntity file = (SambaFileEntity) entity;
            ServerHandle serverHandle = AppInitHelper.getTaskManager(context);
            RemoteSource source = AppInitHelper.getCacheManager(context);
            HttpFileServer server = (HttpFileServer) serverHandle;
            server.sambaSource = source;
            server.playFile(file, new AudioPlayCallback(context, file, listener));
          } else {
            DisplayUtils.openAudio(context, entity.path);
          }
          break;
        }
        case 4: { // video
          deviceInfo.put("fileType", "video");
          MobclickAgent.onEventObject(context, "open_file", deviceInfo);
          // Same remote route as audio, but with a VideoPlayCallback.
          if (entity.path.startsWith("smb://")) {
            SambaFileEntity file = (SambaFileEntity) entity;
            ServerHandle serverHandle = AppInitHelper.getTaskManager(context);
            RemoteSource source = AppInitHelper.getCacheManager(context);
            HttpFileServer server = (HttpFileServer) serverHandle;
            server.sambaSource = source;
            server.playFile(file, new VideoPlayCallback(context, file, listener));
          } else {
            DisplayUtils.openVideo(context, entity.path);
          }
          break;
        }
        case 6: { // apk
          deviceInfo.put("fileType", "apk");
          MobclickAgent.onEventObject(context, "open_file", deviceInfo);
          // A samba APK is handed to SambaFileCacheTask on the shared executor, which reports
          // failure through the listener; a local APK is opened directly.
          if (entity.path.startsWith("smb://")) {
            SambaFileEntity file = (SambaFileEntity) entity;
            ThreadPoolManager manager1 = ThreadPoolManager.getInstance();
            manager1.executor.execute(new SambaFileCacheTask(context, file, listener));
          } else {
            DisplayUtils.openApk(context, entity.path);
          }
          break;
        }
        case 5: { // document
          deviceInfo.put("fileType", "document");
          MobclickAgent.onEventObject(context, "open_file", deviceInfo);
          break;
        }
      }
    }
  }

  private void initIntent() {
    Intent intent = getIntent();
    // Returns null when the extra is absent, yet updateData later reads mBaseFileEntity.path.
    mBaseFileEntity = intent.getParcelableExtra(EXTRA_CONFIG);
  }

  public void init() {
    // Pairs with the unregister in onDestroy; it is what lets onMessageEvent receive EmptyModel
    // events.
    EventBus.getDefault().register(this);
  }

  public void initContract() {
    // The selected entity must be set on the presenter before the loader takes it; FileListLoader
    // then runs off the main thread with the presenter's repository and a FileListFilter wrapping
    // the presenter as its callback.
    FileListPresenterImpl presenter = new FileListPresenterImpl(this, this);
    BaseFileEntity entity = presenter.selectedEntity = mBaseFileEntity;
    FileManager loader = presenter.fileRepository;
    ExecutorService executor = presenter.executor;
    FileListFilter callback = new FileListFilter(presenter);
    // 在后台加载目录内容
    executor.execute(new FileListLoader(loader, entity, callback));
    EventBus.getDefault().register(presenter);
  }

  public void initView() {
    // Each required view is looked up in turn, and id always names the one being checked, so a
    // missing view surfaces below by name; for example, if tv_date is absent, id is R.id.tv_date
    // when the nesting falls through.
    View inflate = getLayoutInflater().inflate(R.layout.activity_file, null, false);
    int id = R.id.hgv_file;
    VerticalGridView gridView = (VerticalGridView) inflate.findViewById(R.id.hgv_file);
    if (gridView != null) {
      id = R.id.iv_empty;
      ImageView emptyImage = (ImageView) inflate.findViewById(R.id.iv_empty);
      if (emptyImage != null) {
        id = R.id.ll_path;
        LinearLayout pathLayout = (LinearLayout) inflate.findViewById(R.id.ll_path);
        if (pathLayout != null) {
          id = R.id.load_icon;
          ImageView loadIcon = (ImageView) inflate.findViewById(R.id.load_icon);
          if (loadIcon != null) {
            id = R.id.nsv_network;
            NetworkStateView networkState = (NetworkStateView) inflate.findViewById(R.id.nsv_network);
            if (networkState != null) {
              id = R.id.rl_empty;
              RelativeLayout emptyLayout = (RelativeLayout) inflate.findViewById(R.id.rl_empty);
              if (emptyLayout != null) {
                id = R.id.rl_top_title;
                RelativeLayout topTitle = (RelativeLayout) inflate.findViewById(R.id.rl_top_title);
                if (topTitle != null) {
                  id = R.id.tv_date;
                  DateTextView dateView = (DateTextView) inflate.findViewById(R.id.tv_date);
                  if (dateView != null) {
                    id = R.id.tv_empty;
                    TextView emptyText = (TextView) inflate.findViewById(R.id.tv_empty);
                    if (emptyText != null) {
                      id = R.id.tv_file_size;
                      AppCompatTextView fileSizeView = (AppCompatTextView) inflate.findViewById(R.id.tv_file_size);
                      if (fileSizeView != null) {
                        id = R.id.tv_path;
                        AppCompatTextView pathView = (AppCompatTextView) inflate.findViewById(R.id.tv_path);
                        if (pathView != null) {
                          mBinding = new NetworkBrowserBinding(((RelativeLayout) inflate),
                              gridView,
                              emptyImage,
                              pathLayout,
                              loadIcon,
                              networkState,
                              emptyLayout,
                              topTitle,
                              dateView,
                              emptyText,
                              fileSizeView,
                              pathView);
                          setContentView(inflate);

                          mAdapter = new FileListAdapter(this);
                          mBinding.gridView.setAdapter(mAdapter);
                          // Six items per row; focus is requested so D-pad navigation starts in
                          // the grid.
                          mBinding.gridView.setNumColumns(6);
                          mBinding.gridView.requestFocus();
                          mAdapter.itemClickListener =
                              new FileListAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(BaseFileEntity entity) {
                                  handleItemClick(entity);
                                }
                              };
                          // load_icon's drawable must be an AnimationDrawable or this cast throws;
                          // it keeps running until the first updateData.
                          mAnimationDrawable = (AnimationDrawable) mBinding.icon.getDrawable();
                          mAnimationDrawable.start();
                          return;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Reached only when one of the lookups above returned null.
    String resName = inflate.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resName));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters: the intent is read first so the entity exists, and the view is built before
    // initContract starts loading, so mBinding, mAdapter and the animation exist when results
    // arrive.
    super.onCreate(savedInstanceState);
    initIntent();
    initView();
    init();
    initContract();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mPresenter is assigned only through setPresenter.
    mPresenter.destroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread, so the toast can be shown directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EmptyModel model) {
    DisplayUtils.showToast(getApplicationContext(), getString(R.string.file_permission_failed));
  }

  @Override
  public void showError() {
    // An empty list sends the screen through updateData's empty branch, showing the placeholder;
    // the toast is then queued on the UI thread.
    updateData(new ArrayList<BaseFileEntity>(0));
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        DisplayUtils.showToast(getApplicationContext(), getString(R.string.file_permission_failed));
      }
    });
  }

  @Override
  public void updateData(final List<BaseFileEntity> entities) {
    // May run off the main thread: the field is set at once, while all view changes are posted to
    // the UI thread.
    mBaseFileEntities = entities;
    Log.i(TAG, "file size is " + entities.size());
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // 已经加载完毕，直接隐藏gif
        mAnimationDrawable.stop();
        mBinding.icon.setVisibility(View.GONE);

        // A non-empty list hides the empty container and shows the grid; an empty one does the
        // reverse and leaves the adapter's old files in place.
        if (entities.size() > 0) {
          mBinding.container.setVisibility(View.GONE);
          mBinding.gridView.setVisibility(View.VISIBLE);
          mAdapter.files = entities;
          mAdapter.notifyDataSetChanged();
        } else {
          mBinding.container.setVisibility(View.VISIBLE);
          mBinding.gridView.setVisibility(View.GONE);
        }
        mBinding.subtitle.setText(mBaseFileEntity.path);
        // The count is passed as a string into the file_size format, so 12 entries fill in "12"
        // and an empty folder "0".
        String foldText = String.format(getString(R.string.file_size), "" + mBaseFileEntities.size());
        mBinding.title.setText(foldText);
      }
    });
  }

  @Override
  public void setPresenter(FileListPresenter presenter) {
    mPresenter = presenter;
  }
}
