/*
 * Serves as the select listener that onCreate in SelectImageActivity hands to SelectImageAdapter,
 * keeping a reference to that activity.
 */
package com.obbetra.Activity;

import app.data.SelectImageAdapter;

public class AlbumClickListener implements SelectImageAdapter.SelectListener {

    public final SelectImageActivity selectImageActivity;

    public AlbumClickListener(SelectImageActivity activity) {
        this.selectImageActivity = activity;
    }
}
