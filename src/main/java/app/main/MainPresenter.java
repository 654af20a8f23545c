/*
 * Builds and keeps the ordered list of entries shown on the main screen and pushes it to MainView.
 * loadEntries rebuilds it from scratch: one entry per mounted local disk, then a share entry
 * holding the share count, then the video entry when present and not hidden, then an about entry.
 * refreshListener answers status 1 with a full rebuild and status 2 by refreshing only the share
 * count; start re-shows a hidden video entry and registers the .apk file type.
 */
package app.main;

import android.content.Context;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.main.entity.BaseMainEntity;
import com.alvilin.newfilebrowser.activity.main.entity.AlvilinVideoEntity;
import com.alvilin.newfilebrowser.activity.main.entity.UDiskMainEntity;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import app.data.FileManager;
import app.browser.core.data.install.AlvilinVideoInstaller;
import app.net.listener.StatusListener;
import app.storage.local.LocalFileSource;
import app.media.cache.MimeTypeManager;
import app.common.android.support.utils.DisplayUtils;
import app.shared.code.outline.Outlines;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MainPresenter implements MainCallback {

    public Context context;
    public MainView view;
    public AlvilinVideoInstaller routerBinder;
    public FileManager dataManager;
    public List<BaseMainEntity> entities;
    public AlvilinVideoEntity videoEntity;

    public MainPresenter(Context context, MainView mainView) {
        this.context = context;
        this.view = mainView;
        // The presenter is handed to the view before the list and managers are set, so any call
        // the view makes from setPresenter would see null fields.
        mainView.setPresenter(this);
        // Single add, get and clear calls are synchronized; iterating the list is not.
        this.entities = Collections.synchronizedList(new ArrayList<BaseMainEntity>());
        this.dataManager = FileManager.getInstance(this.context.getApplicationContext());
        this.routerBinder = AlvilinVideoInstaller.getInstance(context);
    }

    @Override
    public void start() {
        // A hidden video entry is appended at the very end, after the about entry, and only that
        // last position is reported to the view.
        if (videoEntity != null && videoEntity.isHide) {
            videoEntity.isHide = false;
            entities.add(entities.size(), videoEntity);
            view.updateView(entities, entities.size() - 1);
        }

        Outlines.registerFileType(".apk", "application/vnd.android.package-archive", 6,
                MimeTypeManager.getInstance(this.context.getApplicationContext()).fileTypes, ".apk");
    }

    public StatusListener refreshListener = new StatusListener() {
        @Override
        public void onStatus(int status) {
            if (status == 1) {
                MainPresenter.this.loadEntries();
            } else if (status == 2 && entities.size() >= 1) {
                int changedPosition = 0;

                // Scans from the end and stops at the last share entry; with [disk, share, video,
                // about] it stops at index 1 and reports position 1, and with no share entry
                // position 0 is reported.
                for (int index = entities.size() - 1; index >= 0; --index) {
                    BaseMainEntity entry = entities.get(index);
                    if (entry.type == BaseMainEntity.TYPE_SAMBA_DEVICE) {
                        entry.description = dataManager.getSambaEntries().size() + "";
                        changedPosition = index;
                        break;
                    }
                }

                view.updateView(entities, changedPosition);
            }

        }
    };

    public final void loadEntries() {
        entities.clear();
        LocalFileSource localSource = (LocalFileSource) dataManager.localSource;
        List<BaseFileEntity> mountedFiles = localSource.entries;
        if (mountedFiles != null) {
            UDiskMainEntity diskEntry;
            // The add runs in the loop's update step, so each disk entry is appended only after
            // the body has set its fields.
            for (Iterator iterator = mountedFiles.iterator(); iterator.hasNext(); entities.add(diskEntry)) {
                BaseFileEntity fileEntity = (BaseFileEntity) iterator.next();
                diskEntry = new UDiskMainEntity(BaseMainEntity.TYPE_LOCAL_DEVICE);
                // The text is the formatted size for false, the size_available text, a slash, the
                // count text, the formatted size for true, then G.
                StringBuilder description = new StringBuilder();
                description.append(DisplayUtils.formatSize(DisplayUtils.getStorageSize(fileEntity.path, false)));
                description.append(context.getString(R.string.size_available));
                description.append("/");
                description.append(context.getString(R.string.count));
                description.append(DisplayUtils.formatSize(DisplayUtils.getStorageSize(fileEntity.path, true)));
                description.append("G");
                diskEntry.description = description.toString();
                diskEntry.name = context.getString(R.string.u_disk_device) + " " + fileEntity.fileName;
                diskEntry.baseFileEntity = fileEntity;
            }
        }

        BaseMainEntity entry = new BaseMainEntity(BaseMainEntity.TYPE_SAMBA_DEVICE);
        entry.name = context.getString(R.string.samba_device);
        entry.description = dataManager.getSambaEntries().size() + "";
        entities.add(entry);
        if (videoEntity != null && !videoEntity.isHide) {
            entities.add(videoEntity);
        }

        entry = new BaseMainEntity(BaseMainEntity.TYPE_ABOUT);
        entry.name = context.getString(R.string.about);
        entities.add(entry);
        // Reports -1 rather than a single position, after the whole list was rebuilt.
        view.updateView(entities, -1);
    }
}
