/*
 * Keeps a list of root entries for removable storage by parsing /proc/mounts, and rebuilds it
 * whenever a mount, bad-removal or media-scan broadcast arrives. The constructor fills the list
 * and registers the receiver. Each broadcast reruns refreshMounts and then notifies the
 * StatusListener with status 1. getInstance builds one shared instance from the first Context it
 * is given.
 */
package app.storage.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.net.listener.StatusListener;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.LocalFileEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LocalFileSource implements LocalSourceHandle {
	
	public List<BaseFileEntity> entries;
	public Context context;
    /**
     * Must be set before any mount broadcast arrives, since the receiver calls it unconditionally.
     */
    public StatusListener listener;

	public static LocalFileSource instance;

	public LocalFileSource(Context context) {
		
		this.context = context;
		entries = Collections.synchronizedList(new ArrayList<BaseFileEntity>());

		refreshMounts();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.setPriority(9999);
		filter.addDataScheme("file");
		// The mountReceiver field initializer has already run before this constructor body, so the
		// receiver registered here is non-null.
		this.context.getApplicationContext().registerReceiver(mountReceiver, filter);
	}

	/**
	 * Once the instance exists, later calls ignore their Context argument.
	 */
	public static LocalFileSource getInstance(Context context) {
		if (instance == null) {
			synchronized (LocalFileSource.class) {
				if (instance == null) {
					instance = new LocalFileSource(context);
				}
			}
		}
		return instance;
	}

    public BroadcastReceiver mountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMounts();
			listener.onStatus(1);
        }
    };

	public final void refreshMounts() {
		// The list is emptied first, so a reader on another thread may briefly see no roots during
		// a refresh.
		entries.clear();
		ArrayList<String> mountInfos = null;

		File file = new File("/proc/mounts");
		if (file.isFile()) {
			mountInfos = new ArrayList<String>();
			FileReader fileReader = null;
			BufferedReader reader = null;
			try {
				fileReader = new FileReader(file);
				reader = new BufferedReader(fileReader);
				String line;
				while ((line = reader.readLine()) != null) {
					mountInfos.add(line);
				}
				reader.close();
				reader = null;
			} catch (IOException e) {
				e.printStackTrace();
				mountInfos = null;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileReader != null) {
					try {
						fileReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		ArrayList<String> legalRootPaths = new ArrayList<String>();
		HashMap<String, String> legalRootNames = new HashMap<String, String>();
		for (String mount : mountInfos) {
			if (TextUtils.isEmpty(mount)) {
				continue;
			}
			String path = "";

			// Keeps vold public volumes and /storage mounts other than the emulated and self
			// views. The mount point is the second space-separated field, so
			// "/dev/block/vold/public:179,65 /mnt/media_rw/0A1B-2C3D vfat ..." gives
			// /mnt/media_rw/0A1B-2C3D.
			if (mount.startsWith("/dev/block/vold/public") ||
					(mount.contains("/storage/")
							&& !mount.contains("/storage/emulated")
							&& !mount.contains("/storage/self"))) {
				path = mount.split(" ")[1].trim();
			} else {
				continue;
			}

			File mountFile = new File(path);
			String mountName =  mountFile.getName();
			// Volumes are deduplicated by their last path component, so a volume mounted at
			// several points appears once, under the first accessible path.
			if(mountFile.canRead() || mountFile.canExecute()) {
				if(!legalRootNames.containsKey(mountName)) {
					legalRootNames.put(mountName, path);
					legalRootPaths.add(path);
				}
			} else {
				// When the mount point cannot be read or executed, every line containing the same
				// name is tried, such as /storage/0A1B-2C3D, and the first accessible one is
				// taken.
				for (String mountRoot : mountInfos) {
					if(mountRoot.contains(mountName)) {
						String rootPath = mountRoot.split(" ")[1].trim();
						File rootFile = new File(rootPath);
						if(rootFile.canRead() || rootFile.canExecute()) {
							if(!legalRootNames.containsKey(mountName)) {
								legalRootNames.put(mountName, rootPath);
								legalRootPaths.add(rootPath);
							}
							break;
						}
					}
				}
			}
		}

		for (String path: legalRootPaths) {
			LocalFileEntity entity = new LocalFileEntity(path, BaseFileEntity.PATH_TYPE_LOCAL_FILE);
			entity.fileName = new File(path).getName();
			// A null parent marks each entry as a top-level root.
			entity.parentPath = null;
			entries.add(entity);
		}
	}

}
