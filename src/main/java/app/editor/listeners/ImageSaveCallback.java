/*
 * Receives a cut-out result and writes it as a PNG file in the app folder named by ".CutOut".
 * After saving it asks the media scanner to index the file and passes the decoded file to the
 * editor. The progress dialog is closed on both success and failure; a failed save or a missing
 * folder shows a short toast.
 */
package app.editor.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.autocut.CutCallback;
import app.ads.AppUtils;

import com.obbetra.Activity.ImageEditor1Activity;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaveCallback implements CutCallback {
    private final ImageEditor1Activity activity;

    public ImageSaveCallback(ImageEditor1Activity activity) {
        this.activity = activity;
    }

    @Override  // app.autocut.CutCallback
    public void onSuccess(Bitmap bitmap) {
        AppUtils.dismissProgressDialog();
        final ImageEditor1Activity imageEditor1Activity = this.activity;
        String pictureFolderPath = AppUtils.getAppFolderPath(".CutOut");
        File file = new File(pictureFolderPath);
        // exists() is checked first, so mkdirs is only attempted when the folder is absent; if
        // both fail, nothing is written.
        if (file.exists() || file.mkdirs()) {
            // The file name is the current time in milliseconds plus ".png", so two saves in the
            // same millisecond would target the same file.
            File file2 = new File(file.getPath() + File.separator + System.currentTimeMillis() + ".png");
            try {
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                // The try-with-resources block closes the stream even if compress or flush throws,
                // and the outer catch then shows the error toast.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    // PNG is lossless, so the quality value of 100 is ignored and transparency
                    // from the cut-out is kept.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
                // The media scanner broadcast lets gallery apps find the new file.
                imageEditor1Activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file2)));
                // The editor receives the bitmap decoded from the saved file, not the callback's
                // bitmap; decodeFile returns null if the file cannot be decoded.
                imageEditor1Activity.setCutoutBitmap(BitmapFactory.decodeFile(file2.getAbsolutePath()));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(imageEditor1Activity.getApplicationContext(), "Can't save the cut-out image.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Log.d("", "Can't create directory to save image.");
            Toast.makeText(imageEditor1Activity.getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override  // app.autocut.CutCallback
    public void onFailure(Exception e) {
        // A failed cut only closes the dialog; the user sees no message.
        AppUtils.dismissProgressDialog();
    }
}
