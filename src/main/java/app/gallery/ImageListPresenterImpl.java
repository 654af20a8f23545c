/*
 * State holder for an image list screen. It registers itself with the view, obtains the
 * FileManager instance and creates a CacheHolder. Its fields for all files, current files,
 * position and title are filled by code outside this class.
 */
package app.gallery;

import android.content.Context;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import java.util.List;

import app.data.FileManager;
import app.media.cache.CacheHolder;

public class ImageListPresenterImpl implements ImageListPresenter {
    public ImageListView view;
    public Context context;

    public ImageListPresenterImpl(ImageListView view, Context context) {
        this.view = view;
        this.context = context;
        view.setPresenter(this);
        FileManager.getInstance(context.getApplicationContext());
        fileManager = new CacheHolder(context.getApplicationContext());
    }

    public List<BaseFileEntity> allFiles;
    public List<BaseFileEntity> currentFiles;
    public int position;
    public String title;
    public CacheHolder fileManager;
}
