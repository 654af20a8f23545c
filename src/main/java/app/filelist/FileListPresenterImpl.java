/*
 * Presenter for a file list page. It registers itself with the view and holds the FileManager
 * repository, a CacheHolder, a two-thread executor and the entity being listed. When a
 * ContentChangedEvent arrives on the main thread and the local selected path is no longer valid,
 * it closes the page. destroy stops the executor and unregisters from EventBus.
 */
package app.filelist;

import android.content.Context;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.FileManager;
import app.filebrowser.model.ContentChangedEvent;
import app.media.cache.CacheHolder;

public class FileListPresenterImpl implements FileListPresenter {
    public Context context;
    public FileListView view;
    public ExecutorService executor;

    public CacheHolder fileManager;
    public FileManager fileRepository;
    /**
     * Read by onMessageEvent, so it must be set before any ContentChangedEvent is delivered.
     */
    public BaseFileEntity selectedEntity;

    public FileListPresenterImpl(Context context, FileListView view) {
        this.context = context;
        this.view = view;
        fileRepository = FileManager.getInstance(context.getApplicationContext());
        fileManager = new CacheHolder(this.context.getApplicationContext());
        view.setPresenter(this);
        executor = Executors.newFixedThreadPool(2);
    }

    @Override
    public void destroy() {
        // shutdownNow interrupts tasks that are running and drops the ones still queued, so no
        // list work outlives the page.
        executor.shutdownNow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentChangedEvent event) {
        if (selectedEntity.pathType == BaseFileEntity.PATH_TYPE_LOCAL_FILE) {
            // Close the page once the current local directory is no longer a valid path
            boolean finish = !fileRepository.isValidPath(1, selectedEntity.path);
            if (finish) {
                view.finish();
            }
        }
    }



    /**
     * Sorts directories before files and otherwise by path string. For example, directory /z comes
     * before file /a, because the directory check returns -1 before the paths are compared; files
     * /a/x and /a/y keep path order.
     */
    public final Comparator<BaseFileEntity> fileComparator = new Comparator<BaseFileEntity>() {
        @Override
        public int compare(BaseFileEntity entity1, BaseFileEntity entity2) {

            if (entity1.isDirectory && entity2.isFile) {
                // Directory before file.
                return -1;
            } else if (entity1.isFile && entity2.isDirectory) {
                return 1;
            }
            return entity1.path.compareTo(entity2.path);
        }
    };
}
