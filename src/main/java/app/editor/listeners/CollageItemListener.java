/*
 * Binds a CollageItemCallback to the PhotoCollageMixerActivity passed to its constructor.
 */
package app.editor.listeners;

import app.ads.collage.callback.CollageItemCallback;

import com.obbetra.Activity.PhotoCollageMixerActivity;

public class CollageItemListener implements CollageItemCallback {
    private final PhotoCollageMixerActivity activity;

    public CollageItemListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

}
