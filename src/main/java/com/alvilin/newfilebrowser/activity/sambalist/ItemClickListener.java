package com.alvilin.newfilebrowser.activity.sambalist;

import app.samba.SambaListAdapter;

/**
 * Adapter item-click callback bound to the activity that created it.
 */
public class ItemClickListener implements SambaListAdapter.SambaItemClickListener {

    public final SambaListActivity activity;

    public ItemClickListener(SambaListActivity activity) {
        this.activity = activity;
    }

}
