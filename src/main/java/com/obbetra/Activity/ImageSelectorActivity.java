/*
 * Lets the user pick a photo from the gallery or take one with the camera, then starts
 * EraserActivity with the image's URI string in the output extra. For the camera, onClick chooses
 * the target file before launching, and onActivityResult reads cameraImageUri back later, so the
 * field is saved in onSaveInstanceState and restored in onCreate.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.util.common.helpers.PolygonSplitter;

import com.obbetra.R;

import java.io.File;

public class ImageSelectorActivity extends AppCompatActivity implements View.OnClickListener{
    public Activity activity;
    public LinearLayout galleryButton;
    public LinearLayout cameraButton;
    public Intent resultIntent;
    public Uri cameraImageUri;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCamera:
                resultIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The target is a new file in external storage, named from buildName("file"), the
                // current time in milliseconds and .jpg, so each capture gets its own name.
                cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PolygonSplitter.buildName("file").append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString()));
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".contentprovider", new File(cameraImageUri.getPath()));
                } else {
                    uri = cameraImageUri;
                }

                // The camera app reads the output extra as the place to write the full-size photo,
                // and the flag grants it read access to that URI.
                resultIntent.putExtra("output", uri);
                resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The camera is launched only if some app can handle the capture intent; otherwise
                // the tap does nothing.
                if (resultIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    startActivityForResult(resultIntent, AppUtils.REQUEST_CAMERA);
                }
                break;
            case R.id.llGallery:
                resultIntent = new Intent();
                resultIntent.setType("image/*");
                resultIntent.setAction("android.intent.action.PICK");
                startActivityForResult(Intent.createChooser(resultIntent, "Select Picture Using"), AppUtils.REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppUtils.REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // The content URI of the picked image is passed on as a string.
            Uri uri = data.getData();
            resultIntent = new Intent(activity, EraserActivity.class);
            resultIntent.putExtra("output",uri.toString());
            startActivity(resultIntent);
        }
        if (requestCode == AppUtils.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            resultIntent = new Intent(activity, EraserActivity.class);
            resultIntent.putExtra("output",cameraImageUri.toString());
            startActivity(resultIntent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);

        activity=this;
        // The camera's file outlives a screen recreated while the camera app is open.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        AdHelper.loadNativeAd(ImageSelectorActivity.this);
        AppUtils.setupToolbar(activity, "Background Eraser");

        galleryButton = findViewById(R.id.llGallery);
        cameraButton = findViewById(R.id.llCamera);

        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }
}
