/*
 * Shows network shares as RecyclerView rows, with an icon that tells guest shares from
 * password-protected ones. onCreateViewHolder inflates a single row layout and onBindViewHolder
 * fills it; every entity must be a SambaFileEntity, since binding casts without a check. Clicks
 * pass the bound entity to the optional listener, and focus toggles the DisplayUtils focus effect.
 */
package app.samba;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import app.binding.DetailBinding;
import app.common.android.support.utils.DisplayUtils;

import java.util.List;

public class SambaListAdapter extends RecyclerView.Adapter {
    /**
     * A null list means no rows; assign it before the adapter is laid out.
     */
    public List<BaseFileEntity> entities;
    public Context context;
    public LayoutInflater inflater;
    public SambaItemClickListener itemClickListener;

    public SambaListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return this.entities == null ? 0 : this.entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseFileEntity entity;
        // Both this cast and the entity cast below fail with ClassCastException for any other
        // holder or entity type.
        SambaListAdapter.SambaViewHolder sambaHolder = (SambaListAdapter.SambaViewHolder) holder;
        BaseFileEntity current = entity = this.entities.get(position);
        SambaFileEntity sambaEntity = (SambaFileEntity) current;

        sambaHolder.nameView.setText(sambaEntity.fileName);
        // Replaced on each bind, so a recycled row reports the entity now shown; with a null
        // listener the click does nothing.
        sambaHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(entity);
                }
            }
        });
        sambaHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DisplayUtils.showFocus(view);
                } else {
                    DisplayUtils.hideFocus(view);
                }
            }
        });
        // Guest shares get the no-password icon, all others the password icon.
        if (sambaEntity.isGuest()) {
            sambaHolder.iconView.setImageResource(R.drawable.ic_samba_no_need_password);
        } else {
            sambaHolder.iconView.setImageResource(R.drawable.ic_samba_need_password);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout_ attributes are not applied; the root must be a
        // RelativeLayout for the binding cast.
        View itemView = this.inflater.inflate(R.layout.item_samba_list, null, false);
        // missingId tracks the view about to be looked up, so the exception names the first one
        // absent; a missing tv_notice yields the resource name of tv_notice.
        int missingId = R.id.iv_share;
        ImageView shareView = itemView.findViewById(R.id.iv_share);
        if (shareView != null) {
            missingId = R.id.tv_ip_or_host_name;
            TextView hostView = itemView.findViewById(R.id.tv_ip_or_host_name);
            if (hostView != null) {
                missingId = R.id.tv_notice;
                TextView noticeView = itemView.findViewById(R.id.tv_notice);
                if (noticeView != null) {
                    DetailBinding binding = new DetailBinding((RelativeLayout)itemView, shareView, hostView, noticeView);
                    return new SambaListAdapter.SambaViewHolder(binding);
                }
            }
        }

        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public interface SambaItemClickListener {
        void onItemClick(BaseFileEntity entity);
    }

    /**
     * Keeps only the icon and name from the binding.
     */
    public static class SambaViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public SambaViewHolder(DetailBinding binding) {
            super(binding.root);
            this.iconView = binding.icon;
            this.nameView = binding.name;
        }
    }
}
