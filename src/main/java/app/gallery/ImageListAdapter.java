/*
 * Binds image entities to rows that each hold one image, loaded through Glide with full disk
 * caching. A local file loads straight from its path. A samba entity is first handed to the shared
 * HttpFileServer, together with the shared RemoteSource, and Glide then loads the entity's play
 * path.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;


import java.util.List;

import app.binding.IconBinding;
import app.media.cache.AppInitHelper;
import app.media.cache.EmptyPlayCallback;
import app.net.server.ServerHandle;
import app.net.server.http.HttpFileServer;
import app.storage.remote.RemoteSource;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<BaseFileEntity> files;
    public ImageListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        BaseFileEntity entity = files.get(position);
        if (entity.pathType == BaseFileEntity.PATH_TYPE_LOCAL_FILE) {
            Glide.with(context).load(entity.path).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        } else if (entity.pathType == BaseFileEntity.PATH_TYPE_SAMBA) {
            SambaFileEntity sambaEntity = (SambaFileEntity) entity;
            // The task manager returned here is cast to HttpFileServer, so it must be one; a
            // RemoteSource is attached to it before playFile is called.
            ServerHandle server = AppInitHelper.getTaskManager(context.getApplicationContext());
            RemoteSource source = AppInitHelper.getCacheManager(context.getApplicationContext());
            ((HttpFileServer) server).sambaSource = source;
            ((HttpFileServer) server).playFile(sambaEntity, new EmptyPlayCallback());
            Glide.with(context).load(sambaEntity.getPlayPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout parameters, but attaching the view is left to
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(IconBinding.bind(view));
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(IconBinding binding) {
            super(binding.root);
            imageView = binding.icon;
        }
    }
}
