/*
 * Binds file entities to rows that show a name and a thumbnail, sends row clicks to
 * itemClickListener, and on focus turns the name into a marquee and zooms the row. The thumbnail
 * depends on whether the entry is a directory and on the MimeTypeManager category of its path. For
 * a local app package, the icon is read from the archive on a ThreadPoolManager worker, saved as a
 * PNG next to the file, and then shown through runUiTask. The caller sets files and
 * itemClickListener directly as public fields.
 */
package app.filelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import app.common.android.support.utils.DisplayUtils;

import app.binding.RoundedItemBinding;
import app.media.cache.MimeTypeManager;
import app.media.cache.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Replaced directly by the caller; onBindViewHolder reads it by position, so it must match
     * what RecyclerView was last told about.
     */
    public List<BaseFileEntity> files;
    /**
     * Receives the bound entity when a row is clicked, so it must be set before any row can be
     * clicked.
     */
    public ItemClickListener itemClickListener;
    public MimeTypeManager fileTypeHelper;
    /**
     * Extracts APK icons off the binding thread and hands the result back through runUiTask.
     */
    public ThreadPoolManager executors;

    public interface ItemClickListener {
        void onItemClick(BaseFileEntity entity);
    }

    public FileListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        fileTypeHelper = MimeTypeManager.getInstance(context);
        executors = ThreadPoolManager.getInstance();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is set.
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        final BaseFileEntity entity = files.get(position);
        // The tag records which entity the holder currently shows, so the asynchronous icon
        // callback can tell whether the holder was rebound.
        holder.itemView.setTag(entity);
        holder.nameView.setText(entity.fileName);
        // Each bind installs a new listener that captures this row's entity, replacing the one
        // from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(entity);
            }
        });
        // A marquee only scrolls while the TextView is selected, so selection follows focus
        // together with the ellipsize mode and the DisplayUtils zoom.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                }
                holder.nameView.setSelected(hasFocus);
                if (hasFocus) {
                    DisplayUtils.zoomIn(v);
                } else {
                    DisplayUtils.zoomOut(v);
                }
            }
        });
        if (entity.isDirectory) {
            // Glide is given the application context, so these loads are tied to the application
            // lifecycle rather than to one screen.
            Glide.with(context.getApplicationContext()).load(R.drawable.ic_folder).into(holder.thumbnail);
        } else {
            // Categories: 2 image, 3 audio, 4 video, 6 app package
            if (fileTypeHelper.getCategory(entity.path) == 3) {
                Glide.with(context.getApplicationContext()).load(R.drawable.ic_audio).into(holder.thumbnail);
            } else if (fileTypeHelper.getCategory(entity.path) == 4) {
                Glide.with(context.getApplicationContext()).load(R.drawable.ic_video).into(holder.thumbnail);
            } else if (fileTypeHelper.getCategory(entity.path) == 6) {
                // The package icon is read from the archive by its path, which only works for
                // local files; other path types show the generic icon.
                if (entity.pathType == BaseFileEntity.PATH_TYPE_LOCAL_FILE) {
                    final File file = new File(entity.path);
                    // For example, /sdcard/dl/game.apk gets its cache at
                    // /sdcard/dl/.temp_game.apk.png; once that file exists, later binds load it
                    // directly instead of parsing the archive again.
                    final String thumbnailPath = file.getParent() + File.separator + ".temp_" + file
                            .getName() + ".png";
                    if (new File(thumbnailPath).exists()) {
                        Glide.with(context.getApplicationContext()).load(thumbnailPath)
                                .into(holder.thumbnail);
                    } else {
                        executors.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing the archive and drawing the icon run on the worker
                                // because both are slow.
                                final Bitmap finalBitmap = getAppThumbnail(context, entity.path);

                                if (finalBitmap != null) {
                                    // A failed write is only logged. The in-memory bitmap is still
                                    // shown, and a later bind tries the extraction again.
                                    if (!finalBitmap.isRecycled()) {
                                        File f = new File(thumbnailPath);
                                        try (FileOutputStream fos = new FileOutputStream(f)) {
                                            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                                    fos);
                                            fos.flush();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                // The view is only touched from the task passed to runUiTask,
                                // never from the worker.
                                executors.runUiTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A holder recycled for another row meanwhile keeps that
                                        // row's thumbnail.
                                        if (holder.itemView.getTag() != entity) {
                                            return;
                                        }
                                        if (finalBitmap != null) {
                                            Glide.with(context.getApplicationContext()).load(finalBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
                                        } else {
                                            // A null bitmap means the archive could not be parsed
                                            // or ran out of memory, so the generic package icon is
                                            // used.
                                            Glide.with(context.getApplicationContext()).load(R.drawable.ic_apk).into(holder.thumbnail);
                                        }

                                    }
                                });

                            }
                        });
                    }
                } else {
                    Glide.with(context.getApplicationContext()).load(R.drawable.ic_apk).into(holder.thumbnail);
                }
            } else if (fileTypeHelper.getCategory(entity.path) == 2) {
                if (entity.pathType == BaseFileEntity.PATH_TYPE_LOCAL_FILE) {
                    Glide.with(context.getApplicationContext()).load(entity.path).into(holder.thumbnail);
                } else {
                    Glide.with(context.getApplicationContext()).load(R.drawable.ic_image).into(holder.thumbnail);
                }
            } else {
                // Other files have no thumbnail; loading null clears what a recycled holder showed.
                Glide.with(context.getApplicationContext()).load((Bitmap) null).into(holder.thumbnail);
            }
        }
    }

    /**
     * Returns the icon of an uninstalled package archive, or null when getPackageArchiveInfo
     * cannot parse the file. A BitmapDrawable's own bitmap is returned as is; any other drawable
     * is rendered into a new bitmap.
     */
    private Bitmap getAppThumbnail(Context context, String apkPath) {
        Bitmap bitmap = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // The archive info does not point at any installed location, so both source paths are
            // set to the archive. This lets loadIcon read the archive's resources.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                // Icons that are not BitmapDrawables (adaptive, vector) are drawn onto a new
                // ARGB_8888 bitmap of the icon's intrinsic size.
                if (!(icon instanceof BitmapDrawable)) {
                    // For example, an adaptive icon with an intrinsic size of 192×192 becomes a
                    // 192×192 ARGB_8888 bitmap, and its bounds are set to cover the whole canvas.
                    bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                            icon.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                } else {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                }
            } catch (OutOfMemoryError e) {
                // If loadIcon or createBitmap throws, bitmap is still null and the caller falls
                // back to the generic icon.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_file, null, false);
        return new FileViewHolder(RoundedItemBinding.bind(view));
    }

    /**
     * Keeps the binding's cover and caption views so each bind can reach them without searching
     * the view tree.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView thumbnail;

        public FileViewHolder(RoundedItemBinding binding) {
            super(binding.root);
            thumbnail = binding.cover;
            nameView = binding.caption;
        }
    }
}
