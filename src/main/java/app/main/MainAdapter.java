/*
 * Feeds the main screen's RecyclerView from a list of BaseMainEntity items, using two row layouts:
 * a poster row for the video entry and a device row for local disk, share and about entries.
 * getItemViewType maps each entity to view type 2 or 1, onCreateViewHolder inflates the matching
 * layout and wraps it in a binding and a holder, and onBindViewHolder fills that holder from the
 * entity at the position. The entity list and the click listener are public fields set from
 * outside, and each click hands the bound entity to the listener.
 */
package app.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.main.entity.BaseMainEntity;
import com.alvilin.newfilebrowser.activity.main.entity.AlvilinVideoEntity;

import app.binding.CardBinding;
import app.binding.RoundedCardBinding;
import app.common.android.support.utils.DisplayUtils;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter {

    /**
     * A null list counts as empty because getItemCount returns 0, so getItemViewType and
     * onBindViewHolder are not reached while it is null.
     */
    public List<BaseMainEntity> entities;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Optional for device rows, which skip the call when it is null.
     */
    public MainItemClickListener itemClickListener;

    public MainAdapter(Context context) {
        this.context = context;
        // The inflater is taken from the given context, so rows are inflated with that context's
        // theme.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Type 2 must match the check in onCreateViewHolder; every other entity type, including share
     * and about entries, gets type 1 and the device layout.
     */
    @Override
    public int getItemViewType(int position) {
        // the video entry is shown with the poster layout
        return this.entities.get(position).type == BaseMainEntity.TYPE_ALVILIN_VIDEO ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class, which was fixed by the view type chosen for the
        // entity at this position.
        if (holder instanceof MainAdapter.DeviceViewHolder) {
            final BaseMainEntity entity = this.entities.get(position);
            MainAdapter.DeviceViewHolder deviceHolder = (MainAdapter.DeviceViewHolder) holder;
            deviceHolder.titleView.setText(entity.name);
            // A null or empty description hides the subtitle; the text itself is set further down
            // per type, and an about entry gets no text there.
            if (TextUtils.isEmpty(entity.description)) {
                deviceHolder.descriptionView.setVisibility(View.GONE);
            } else {
                deviceHolder.descriptionView.setVisibility(View.VISIBLE);
            }

            // The listener captures this position's entity at bind time, and rebinding a recycled
            // row replaces it, so a click reports the entity now shown.
            deviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainAdapter.this.itemClickListener != null) {
                        MainAdapter.this.itemClickListener.onItemClick(entity);
                    }

                }
            });
            if (entity.type == BaseMainEntity.TYPE_LOCAL_DEVICE) {
                deviceHolder.typeIcon.setImageResource(R.drawable.ic_u_disk);
                deviceHolder.descriptionView.setText(entity.description);
            } else if (entity.type == BaseMainEntity.TYPE_SAMBA_DEVICE) {
                deviceHolder.typeIcon.setImageResource(R.drawable.ic_share);
                // The share count string is inserted into the share_size format string, so a
                // description such as 3 ends up inside that localized text.
                deviceHolder.descriptionView.setText(String.format(this.context.getString(R.string.share_size), entity.description));
            } else if (entity.type == BaseMainEntity.TYPE_ABOUT) {
                deviceHolder.typeIcon.setImageResource(R.drawable.ic_about);
            }
        } else if (holder instanceof MainAdapter.VideoViewHolder) {
            final BaseMainEntity entity = this.entities.get(position);
            // A video-type entity that is not an AlvilinVideoEntity leaves the poster row unbound.
            if (entity instanceof AlvilinVideoEntity) {
                AlvilinVideoEntity videoEntity = (AlvilinVideoEntity) this.entities.get(position);
                MainAdapter.VideoViewHolder videoHolder = (MainAdapter.VideoViewHolder) holder;
                // Glide keeps both the source and the transformed image in its disk cache, so
                // later binds of the same poster can be served from cache.
                Glide.with(this.context).load(videoEntity.image).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(videoHolder.posterView);
                videoHolder.titleView.setText(videoEntity.title);
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(entity);
                    }
                });
            }
        }

        // Set for both row kinds, so every row shows the DisplayUtils focus effect while focused
        // and drops it when focus leaves.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DisplayUtils.showFocus(view);
                } else {
                    DisplayUtils.hideFocus(view);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 2) {
            // With a null parent the root's layout_ attributes are not applied; the root must be a
            // RelativeLayout for the binding cast below.
            itemView = this.inflater.inflate(R.layout.item_alvilin_video, null, false);
            // missingId is advanced before each lookup, so the exception names the first view not
            // found; if iv_poster is found but tv_title is not, missingId is tv_title.
            int missingId = R.id.iv_poster;
            RoundedImageView posterView = itemView.findViewById(R.id.iv_poster);
            if (posterView != null) {
                missingId = R.id.tv_title;
                AppCompatTextView titleView = itemView.findViewById(R.id.tv_title);
                if (titleView != null) {
                    RoundedCardBinding binding = new RoundedCardBinding((RelativeLayout) itemView, posterView, titleView);
                    viewHolder = new MainAdapter.VideoViewHolder(binding);
                    return viewHolder;
                }
            }
            String resourceName = itemView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            itemView = this.inflater.inflate(R.layout.item_file_device, null, false);
            // Same pattern as the poster branch: the exception names the first of iv_type,
            // tv_description or tv_title that is absent.
            int missingId = R.id.iv_type;
            AppCompatImageView typeView = itemView.findViewById(R.id.iv_type);
            if (typeView != null) {
                missingId = R.id.tv_description;
                AppCompatTextView descriptionView = itemView.findViewById(R.id.tv_description);
                if (descriptionView != null) {
                    missingId = R.id.tv_title;
                    AppCompatTextView titleView = itemView.findViewById(R.id.tv_title);
                    if (titleView != null) {
                        CardBinding binding = new CardBinding((RelativeLayout) itemView, typeView, descriptionView, titleView);
                        viewHolder = new MainAdapter.DeviceViewHolder(binding);
                        return viewHolder;
                    }
                }
            }

            String resourceName = itemView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    @Override
    public int getItemCount() {
        // Null entities yield zero rows instead of a crash.
        return this.entities == null ? 0 : this.entities.size();
    }

    /**
     * Receives the entity captured when the row was bound.
     */
    public interface MainItemClickListener {
        void onItemClick(BaseMainEntity entity);
    }

    /**
     * Holds the poster image and title taken from the rounded-card binding, so binding needs no
     * view lookups.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterView;
        public TextView titleView;

        public VideoViewHolder(RoundedCardBinding binding) {
            super(binding.root);
            this.posterView = binding.cover;
            this.titleView = binding.title;
        }
    }

    /**
     * Holds the icon, title and subtitle taken from the card binding.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public ImageView typeIcon;
        public TextView titleView;

        public DeviceViewHolder(CardBinding binding) {
            super(binding.root);
            this.typeIcon = binding.icon;
            this.titleView = binding.title;
            this.descriptionView = binding.subtitle;
        }
    }
}
