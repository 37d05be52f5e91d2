/*
 * Receives either the cut-out bitmap or the exception that ended the cut.
 */
package app.autocut;

import android.graphics.Bitmap;

public interface CutCallback {
    void onSuccess(Bitmap cutted);
    void onFailure(Exception exception);
}
