/*
 * Lets the user build a text sticker: enter text, pick a font, a solid or two-color gradient fill,
 * size, opacity and a shadow. The result is saved as a PNG and its path is returned to the caller.
 * onCreate fills colorList and fontList from string-array resources, feeds them to three galleries
 * and wires every listener. Each listener writes into the public style fields (textColor,
 * gradientColor, shadowColor, shadowX, shadowRadius, textSize) and redraws textView from them. One
 * AlertDialog at a time is held in the dialog field, and each dialog path calls dismissDialog
 * before building a new one. Saving runs only once the interstitial ad reports it has closed.
 */
package com.obbetra.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.ColorAdapter;
import app.data.FontAdapter;
import app.editor.listeners.TextDialogCancelListener;
import app.editor.listeners.TextEditDialogListener;
import app.editor.listeners.TextStyleDialogListener;
import app.editor.model.ColorItem;
import app.core.model.FontItem;
import app.ads.AdHelper;
import app.ads.AppUtils;

import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * colorLinked true makes applyTextGradient get textColor at both ends, which gives a solid
     * fill; the checkbox clears it. singleColorMode picks which of textColor or gradientColor a
     * color-gallery tap replaces.
     */
    public boolean colorLinked = true, singleColorMode = true;
    public Typeface typeface;

    /**
     * textSize is also the vertical start of the gradient and changes only through the size seek
     * bar. shadowX is used as both the x and the y shadow offset. fontStyleIndex only preselects
     * the style dialog's choice here.
     */
    public int textSize = 30, shadowX = 0, shadowRadius = 0, fontStyleIndex = 0;
    /**
     * Colors are kept as strings from the colorArray resource and parsed with Color.parseColor
     * each time they are used, so an unparsable entry throws at that point.
     */
    public String textColor, shadowColor, gradientColor;


    public Activity activity;
    public ArrayList<ColorItem> colorList = new ArrayList<>();
    public ArrayList<FontItem> fontList = new ArrayList<>();
    public AlertDialog dialog;

    public RelativeLayout textLayout;
    public LinearLayout fontLayout, colorLayout, textStyleLayout;
    public ColorAdapter colorAdapter;
    public FontAdapter fontAdapter;
    public CheckBox colorCheckBox;

    public Gallery colorGallery, shadowColorGallery, fontGallery;

    public ImageView imgDone;
    public ImageView insertKet, fontButton, textColorButton, textStyleButton, boldFontButton;
    public ImageView singleColorButton, multiColorButton, singleColorSelected, multiColorSelected;
    public ColorAdapter shadowColorAdapter;
    public TextView textView;
    public SeekBar sizeSeekBar, opacitySeekBar, shadwoXYSeekBar, shadowRadiosSeekBar;

    /**
     * Assigned only when the sticker is saved.
     */
    public File stickerFile;

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        activity = this;
        AppUtils.setupToolbar(this, "Add Text");

        imgDone = findViewById(R.id.imgDone);
        textLayout = findViewById(R.id.textviewLayout);

        textView = findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextInputDialog(TextActivity.this);
            }
        });

        insertKet = findViewById(R.id.inputKet);
        fontButton = findViewById(R.id.btn_font);
        textColorButton = findViewById(R.id.btn_textColor);
        textStyleButton = findViewById(R.id.btn_textStyle);
        fontLayout = findViewById(R.id.fontLayout);
        colorLayout = findViewById(R.id.colorLayout);
        textStyleLayout = findViewById(R.id.textStyleLayout);
        boldFontButton = findViewById(R.id.btn_normal_bold_font);
        singleColorButton = findViewById(R.id.btn_singleColor);
        singleColorSelected = findViewById(R.id.btn_singleColor_seleted);
        multiColorButton = findViewById(R.id.btn_multiColor);
        multiColorSelected = findViewById(R.id.btn_multiColor_seleted);

        insertKet.setOnClickListener(toolbarClickListener);
        fontButton.setOnClickListener(toolbarClickListener);
        textColorButton.setOnClickListener(toolbarClickListener);
        textStyleButton.setOnClickListener(toolbarClickListener);
        boldFontButton.setOnClickListener(toolbarClickListener);
        singleColorButton.setOnClickListener(toolbarClickListener);
        multiColorButton.setOnClickListener(toolbarClickListener);
        // Each font and color entry starts unselected; the first entry of each list is marked
        // selected below.
        fontList.clear();
        String[] fontArray = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < fontArray.length; ++i) {
            fontList.add(new FontItem(fontArray[i], false));
        }

        colorList.clear();
        String[] colorArray = getResources().getStringArray(R.array.colorArray);
        for (int i = 0; i < colorArray.length; ++i) {
            colorList.add(new ColorItem(colorArray[i], false));
        }

        fontAdapter = new FontAdapter(activity);
        fontGallery = findViewById(R.id.fontGallery);
        fontGallery.setAdapter(fontAdapter);
        // The guard keeps an empty font array from throwing here, but the typeface load at 185
        // still reads item 0.
        if (fontList.size() > 0) {
            fontList.get(0).selected = true;
        }
        // If the copy throws, the error is swallowed and the adapter is still told to refresh with
        // whatever it holds.
        try {
            fontAdapter.fonts.clear();
            fontAdapter.fonts.addAll(fontList);
        } catch (Exception e) {
        }
        fontAdapter.notifyDataSetChanged();
        fontGallery.setOnItemClickListener(fontItemListener);


        colorAdapter = new ColorAdapter(activity);
        colorGallery = findViewById(R.id.colorGallery);
        colorGallery.setAdapter(colorAdapter);
        if (colorList.size() > 0) {
            colorList.get(0).selected = true;
        }
        colorAdapter.setItems(colorList);
        colorGallery.setOnItemClickListener(colorItemListener);

        // The defaults read items 0 and 1, so the color array needs at least two entries: the
        // first is the fill color and the second is the gradient end.
        textColor = colorAdapter.getItem(0).color;
        gradientColor = colorAdapter.getItem(1).color;

        // A color that fails to parse leaves the two mode buttons untinted, with no message.
        try {
            singleColorButton.setColorFilter(Color.parseColor(textColor));
            multiColorButton.setColorFilter(Color.parseColor(gradientColor));
        } catch (Exception e) {
        }

        shadowColorAdapter = new ColorAdapter(activity);
        shadowColorGallery = findViewById(R.id.shadowcolorGallery);
        shadowColorGallery.setAdapter(shadowColorAdapter);
        shadowColorAdapter.setItems(colorList);
        shadowColorGallery.setOnItemClickListener(shadowColorItemListener);
        // Index 10 makes the 11th color the default shadow color, so colorArray needs at least 11
        // entries. Both color galleries are fed from the same colorList.
        shadowColor = shadowColorAdapter.getItem(10).color;

        sizeSeekBar = findViewById(R.id.seekBar);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar = findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadwoXYSeekBar = findViewById(R.id.shadwoXYSeekBar);
        shadwoXYSeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowRadiosSeekBar = findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiosSeekBar.setOnSeekBarChangeListener(seekBarListener);



        colorCheckBox = findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(colorCheckListener);


        // Applies the first font and, because colorLinked starts true, a solid textColor fill. Any
        // failure is only logged, and the text keeps its default look.
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), fontAdapter.getItem(0).fontPath);
            textView.setTypeface(typeface);

            if (colorLinked)
                applyTextGradient(textColor, textColor);
            else
                applyTextGradient(textColor, gradientColor);

       } catch (Exception e) {
            e.printStackTrace();
        }


        imgDone.setOnClickListener(this);

    }

    /**
     * Closes any open dialog first, so the dialog field references at most one. The EditText is
     * prefilled with the current text. Because the dialog is not cancelable, back or an outside
     * touch won't close it; only the Ok and Cancel listeners, which receive the activity and the
     * EditText, can.
     */
    public static void showTextInputDialog(TextActivity textActivity) {
        try {
            textActivity.dismissDialog();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(textActivity.activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
            dialogBuilder.setTitle("Enter Text").setCancelable(false);

            final EditText editText = new EditText(textActivity.activity);
            editText.setHint("Enter Your Text");
            editText.setTextColor(Color.BLACK);


            editText.setText(textActivity.textView.getText().toString());
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            dialogBuilder.setView(editText);

            dialogBuilder.setPositiveButton("Ok", new TextEditDialogListener(textActivity, editText));
            dialogBuilder.setNegativeButton("Cancel", new TextDialogCancelListener(textActivity));

            textActivity.dialog = dialogBuilder.show();

        } catch (Exception e) {
        }
    }

    /**
     * Dismisses a showing dialog, then cancels it and clears the field so repeated calls do
     * nothing. Any exception is ignored.
     */
    public final void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static entry point so listener classes holding only the activity can close its dialog.
     */
    public static void closeDialog(TextActivity textActivity) {
        textActivity.dismissDialog();
    }

    /**
     * Hides all three option panels so that each toolbar tap can then show exactly one.
     */
    public static void hideOptionLayouts(TextActivity textActivity) {

        textActivity.colorLayout.setVisibility(View.GONE);
        textActivity.fontLayout.setVisibility(View.GONE);
        textActivity.textStyleLayout.setVisibility(View.GONE);
    }

    /**
     * Matches the tapped view by identity against the stored buttons. The panel buttons switch
     * which option panel is visible, and the two color buttons switch singleColorMode.
     */
    public View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == insertKet) {
                showTextInputDialog(TextActivity.this);
            } else if (v == fontButton) {
                hideOptionLayouts(TextActivity.this);
                fontLayout.setVisibility(View.VISIBLE);
            } else if (v == textColorButton) {
                hideOptionLayouts(TextActivity.this);
                colorLayout.setVisibility(View.VISIBLE);
                singleColorSelected.setVisibility(View.VISIBLE);
            } else if (v == textStyleButton) {
                hideOptionLayouts(TextActivity.this);
                textStyleLayout.setVisibility(View.VISIBLE);
            } else if (v == boldFontButton) {
                try {

                    dismissDialog();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
                    dialogBuilder.setTitle("Font Style");
                    // The current fontStyleIndex is preselected, and the choice goes to
                    // TextStyleDialogListener. The dialog is stored so dismissDialog can close it
                    // later.
                    final int taskItem = fontStyleIndex;
                    final TextStyleDialogListener listener = new TextStyleDialogListener(TextActivity.this);
                    dialogBuilder.setSingleChoiceItems(R.array.FontStyle, taskItem, listener);
                    dialog = dialogBuilder.show();
                } catch (Exception e) {
                }


            } else if (v == singleColorButton) {
                // Single mode: color-gallery taps now replace textColor. The marker and the hover
                // drawable move to the single-color button.
                singleColorSelected.setVisibility(View.VISIBLE);
                multiColorSelected.setVisibility(View.GONE);
                singleColorMode = true;
                singleColorButton.setImageResource(R.drawable.btn_color1_hover);
                multiColorButton.setImageResource(R.drawable.btn_color2);
            } else if (v == multiColorButton) {

                // Gradient mode: color-gallery taps now replace gradientColor instead.
                multiColorSelected.setVisibility(View.VISIBLE);
                singleColorSelected.setVisibility(View.GONE);
                singleColorMode = false;
                singleColorButton.setImageResource(R.drawable.btn_color1);
                multiColorButton.setImageResource(R.drawable.btn_color2_hover);
            }
        }
    };


    /**
     * Builds a vertical gradient running from y = textSize to y = 2 × textSize, and CLAMP extends
     * the end colors beyond it. With textSize 30, rows above 30 are startColor, 30 to 60 blend,
     * and below 60 is endColor. Passing the same color twice yields a solid fill. The shader takes
     * precedence over the view's text color until it is set to null.
     */
    public void applyTextGradient(String startColor, String endColor) {
        Shader shader = new LinearGradient(0, textSize, 0, textSize * 2, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, new float[]{0, 1},
                Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.getPaint().setStrokeWidth(5);
        textView.invalidate();
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

            // Dispatches on the seek bar's id, since one listener serves all four bars.
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    // setTextSize(float) takes sp units. The gradient is not rebuilt here, so its
                    // bounds follow the new size only on the next applyTextGradient call.
                    textSize = progress;
                    textView.setTextSize(progress);
                    break;
                case R.id.shadwoXYSeekBar:
                    // Integer division, then a shift of 10: progress 0 gives -10, 37 gives 7 - 10
                    // = -3, and 50 gives 0. The same value offsets the shadow in x and y, so it
                    // moves diagonally.
                    shadowX = (progress / 5) - 10;
                    textView.setShadowLayer(shadowRadius, shadowX, shadowX, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.shadowRadiosSeekBar:
                    // Integer division, so progress 23 gives a radius of 4, and 0 to 4 give 0,
                    // which removes the shadow layer.
                    shadowRadius = (progress / 5);
                    textView.setShadowLayer(shadowRadius, shadowX, shadowX, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // The cast comes before the division, so progress 50 gives 0.5 rather than
                        // 0. The alpha applies to the whole view, shadow included.
                        textView.setAlpha((float) progress / 100);
                    } catch (Exception e) {
                    }
                    break;
            }

        }
    };

    public View.OnClickListener colorCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checked unlinks the colors and shows the textColor-to-gradientColor gradient;
            // unchecked goes back to a solid textColor.
            if (((CheckBox) view).isChecked()) {
                colorLinked = false;
                applyTextGradient(textColor, gradientColor);
            } else {
                colorLinked = true;
                applyTextGradient(textColor, textColor);
            }
        }

    };

    public AdapterView.OnItemClickListener shadowColorItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Clears every selected flag so only the tapped position is marked afterwards.
            for (int i = 0; i < colorList.size(); ++i) {
                colorList.get(i).selected = false;
            }

            colorList.get(position).selected = true;

            shadowColorAdapter.setItems(colorList);

            // The shadow color is read back from the adapter's list at the tapped position.
            shadowColor = shadowColorAdapter.items.get(position).color;


            // Removing the shader lets the solid textColor show, so any gradient is dropped until
            // applyTextGradient runs again.
            textView.getPaint().setShader(null);
            textView.setShadowLayer(shadowRadius, shadowX, shadowX, Color.parseColor(shadowColor));
            textView.setTextColor(Color.parseColor(textColor));
            textView.invalidate();
        }
    };

    public AdapterView.OnItemClickListener colorItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Logs the tapped position with the tag "check".
            Log.i("check","in textcolor text"+position);
            for (int i = 0; i < colorList.size(); ++i) {
                colorList.get(i).selected = false;
            }

            colorList.get(position).selected = true;
            colorAdapter.setItems(colorList);

            // Writes only the color that the current mode targets; the other one keeps its value.
            if (singleColorMode)
                textColor = colorAdapter.items.get(position).color;
            else
                gradientColor = colorAdapter.items.get(position).color;

            // Redraws with the updated colors, solid or gradient depending on colorLinked.
            if (colorLinked)
                applyTextGradient(textColor, textColor);
            else
                applyTextGradient(textColor, gradientColor);

            // Tints the two mode buttons so each shows the color it currently holds.
            try {
                singleColorButton.setColorFilter(Color.parseColor(textColor));
                multiColorButton.setColorFilter(Color.parseColor(gradientColor));
            } catch (Exception e) {
            }
        }
    };

    public AdapterView.OnItemClickListener fontItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Resets every flag, marks the tapped font and rebuilds the adapter's list so the
            // highlight moves.
            for (int i = 0; i < fontList.size(); ++i)
                fontList.get(i).selected = false;

            fontList.get(position).selected = true;

            try {
                fontAdapter.fonts.clear();
                fontAdapter.fonts.addAll(fontList);
            } catch (Exception e) {
            }
            fontAdapter.notifyDataSetChanged();

            // Unlike the load in onCreate, this asset load is not inside a try, so a bad font path
            // throws from the click.
            typeface = Typeface.createFromAsset(activity.getAssets(), fontAdapter.fonts.get(position).fontPath);
            textView.setTypeface(typeface);

        }
    };


    @Override
    public void onClick(View view) {
        // The sticker is captured only inside the ad's close callback, so the screen stays open
        // until the interstitial is gone.
        if (view.getId() == R.id.imgDone) {
            AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                @Override
                public void onClosed() {
                    // A millisecond timestamp names the file. It is appended straight to the
                    // folder path, so that path has to end with a separator.
                    String filename = System.currentTimeMillis() + ".png";
                    stickerFile = new File(AppUtils.getAppFolderPath(".Sticker") + filename);
                    Intent intent = new Intent();
                    textLayout.setVisibility(View.GONE);
                    textLayout.setDrawingCacheEnabled(true);
                    // Lays the view out at its measured size so the drawing-cache bitmap has those
                    // dimensions.
                    textLayout.layout(0, 0, textLayout.getMeasuredWidth(), textLayout.getMeasuredHeight());
                    Bitmap b = textLayout.getDrawingCache(true);
                    try (FileOutputStream out = new FileOutputStream(stickerFile)) {
                        // PNG is lossless, so the quality 100 is ignored. If the file can't be
                        // written, the screen closes with no sticker and says so.
                        b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        Toast.makeText(activity, "Can't save the sticker.", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // The absolute path goes back in the "stickerPath" extra with RESULT_OK, and
                    // this is reached only after the PNG was written.
                    intent.putExtra("stickerPath", stickerFile.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            });

        }
    }
}
