/*
 * Lists the samba hosts known to the presenter's data manager in a three-column grid, with an
 * empty state and wiki links. onCreate runs initView, init and initContract in that order.
 * initView inflates and binds the layout, adapter and item click handler; init wires the wiki
 * links and logs an analytics event; initContract registers the presenter's mount listener and
 * pushes the current entries. Each update arrives through updateMountDevices, which switches
 * between the grid and the empty state on the UI thread and refreshes the count text. Taps on a
 * host go to ItemClickListener.
 */
package com.alvilin.newfilebrowser.activity.sambalist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.wiki.WikiActivity;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.widget.DateTextView;
import com.alvilin.newfilebrowser.widget.FocusFixedVerticalGridView;
import com.alvilin.newfilebrowser.widget.NetworkStateView;
import com.umeng.analytics.MobclickAgent;

import app.samba.SambaContract;
import app.samba.SambaListAdapter;
import app.samba.SambaPresenter;
import app.samba.SambaView;
import app.binding.FileListBinding;
import app.media.cache.AppInitHelper;

import java.util.List;

public class SambaListActivity extends FragmentActivity implements SambaView {

    /**
     * Public so ItemClickListener can hand its root view to PasswordDialog; null until initView
     * succeeds.
     */
    public FileListBinding mBinding;
    /**
     * Set only through setPresenter. onDestroy dereferences it, so setPresenter must have run
     * before the activity is destroyed.
     */
    private SambaContract mPresenter;
    private SambaListAdapter mAdapter;

    /**
     * Needs mBinding, so it must run after initView. Both the footer and the empty view open
     * WikiActivity in a new task.
     */
    public void init() {
        mBinding.footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WikiActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mBinding.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), WikiActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Records a "samba_list" analytics event with the device info from AppInitHelper each time
        // the activity is created.
        MobclickAgent.onEventObject(this, "samba_list", AppInitHelper.getDeviceInfo(this));
    }

    /**
     * The mount listener is registered before the current entries are pushed, so a change arriving
     * between the two steps still reaches the view. The first push fills the grid or shows the
     * empty state at once.
     */
    public void initContract() {
        SambaPresenter presenter = new SambaPresenter(this, this);
        presenter.dataManager.listeners.add(presenter.mountListener);
        presenter.view.updateMountDevices(presenter.dataManager.getSambaEntries());
    }

    public void initView() {
        // Inflated without a parent, so the layout's root layout parameters are not resolved
        // against any container.
        View view = getLayoutInflater().inflate(R.layout.activity_samba_list, null, false);
        // Bind the required views; the id of the first missing one is reported
        int missingId = R.id.hgv_samba_list;
        FocusFixedVerticalGridView gridView = (FocusFixedVerticalGridView) view.findViewById(R.id.hgv_samba_list);
        if (gridView != null) {
            missingId = R.id.iv_empty;
            ImageView emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
            if (emptyImage != null) {
                missingId = R.id.iv_title;
                AppCompatImageView titleImage = (AppCompatImageView) view.findViewById(R.id.iv_title);
                if (titleImage != null) {
                    missingId = R.id.iv_wiki;
                    AppCompatImageView wikiImage = (AppCompatImageView) view.findViewById(R.id.iv_wiki);
                    if (wikiImage != null) {
                        missingId = R.id.iv_wiki_center;
                        AppCompatImageView wikiCenterImage = (AppCompatImageView) view.findViewById(R.id.iv_wiki_center);
                        if (wikiCenterImage != null) {
                            missingId = R.id.nsv_network;
                            NetworkStateView networkState = (NetworkStateView) view.findViewById(R.id.nsv_network);
                            if (networkState != null) {
                                missingId = R.id.rl_empty;
                                RelativeLayout emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
                                if (emptyLayout != null) {
                                    missingId = R.id.rl_top_title;
                                    RelativeLayout topTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_top_title);
                                    if (topTitleLayout != null) {
                                        missingId = R.id.rl_wiki;
                                        RelativeLayout wikiLayout = (RelativeLayout) view.findViewById(R.id.rl_wiki);
                                        if (wikiLayout != null) {
                                            missingId = R.id.rl_wiki_center;
                                            RelativeLayout wikiCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_wiki_center);
                                            if (wikiCenterLayout != null) {
                                                missingId = R.id.tv_date;
                                                DateTextView dateText = (DateTextView) view.findViewById(R.id.tv_date);
                                                if (dateText != null) {
                                                    missingId = R.id.tv_empty;
                                                    TextView emptyText = (TextView) view.findViewById(R.id.tv_empty);
                                                    if (emptyText != null) {
                                                        missingId = R.id.tv_notice;
                                                        TextView noticeText = (TextView) view.findViewById(R.id.tv_notice);
                                                        if (noticeText != null) {
                                                            missingId = R.id.tv_samba_size;
                                                            AppCompatTextView sizeText = (AppCompatTextView) view.findViewById(R.id.tv_samba_size);
                                                            if (sizeText != null) {
                                                                // Reached only when every lookup found its view. The
                                                                // cast needs the inflated root to be a
                                                                // RelativeLayout, and the binding keeps that root
                                                                // for setContentView.
                                                                RelativeLayout root = (RelativeLayout) view;
                                                                mBinding = new FileListBinding(root, gridView, emptyImage, titleImage,
                                                                        wikiImage, wikiCenterImage, networkState, emptyLayout,
                                                                        topTitleLayout, wikiLayout, wikiCenterLayout, dateText,
                                                                        emptyText, noticeText, sizeText);
                                                                setContentView(root);
                                                                // The adapter starts with no entries from here;
                                                                // updateMountDevices later replaces its entity list.
                                                                mAdapter = new SambaListAdapter(this);
                                                                mBinding.gridView.setAdapter(mAdapter);
                                                                // Three columns. Focus goes to the grid so key
                                                                // navigation starts there.
                                                                mBinding.gridView.setNumColumns(3);
                                                                mBinding.gridView.requestFocus();
                                                                // Taps on a grid item are routed to
                                                                // ItemClickListener, which opens the host or asks
                                                                // for a password.
                                                                mAdapter.itemClickListener = new ItemClickListener(this);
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
                }
            }
        }
        // Reached only after a lookup returned null, with missingId holding that view's id;
        // getResourceName turns it into a readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: init and initContract both use mBinding, and initContract's
        // first update also uses mAdapter, both of which initView sets.
        super.onCreate(savedInstanceState);
        initView();
        init();
        initContract();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void updateMountDevices(final List<BaseFileEntity> entities) {

        // Mount updates may come from a non-UI thread. runOnUiThread runs the block at once when
        // already on the UI thread and otherwise posts it. entities must not be null, since size()
        // is read in both branches.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With entries: the grid and footer are shown and the header hidden. With none: the
                // footer and grid are hidden, the header is shown, and focus goes to the empty view.
                if (entities.size() > 0) {
                    mBinding.gridView.setVisibility(View.VISIBLE);
                    mBinding.header.setVisibility(View.GONE);
                    mBinding.footer.setVisibility(View.VISIBLE);
                    // The adapter keeps the caller's list itself rather than a copy, so later
                    // changes to that list show on the next refresh.
                    mAdapter.entities = entities;
                    mAdapter.notifyDataSetChanged();
                } else {
                    mBinding.footer.setVisibility(View.GONE);
                    // Focus is moved to the empty view before the grid is hidden, so it lands on a
                    // visible view that opens the wiki.
                    mBinding.emptyView.requestFocus();
                    mBinding.gridView.setVisibility(View.GONE);
                    mBinding.header.setVisibility(View.VISIBLE);
                }

                // The count is passed as a string into the samba_size format: three entries give
                // "3", and none give "0".
                mBinding.statusText.setText(String.format(getString(R.string.samba_size), "" + entities.size()));
            }
        });
    }

    @Override
    public void setPresenter(SambaContract presenter) {
        mPresenter = presenter;
    }
}
