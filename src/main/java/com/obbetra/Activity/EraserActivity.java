/*
 * Hosts the background eraser screen: it previews the image named by the "output" intent extra
 * and, after a one-second delay, hands that image to AutoCutter with EraserBitmapCallback.
 * loadImage takes importedBitmap, fits it to the screen on a worker thread, pads it with a 42dp
 * transparent border, and on the UI thread builds the EraserView, the green preview and the shader
 * overlay from it. Tool buttons switch the EraserView between erase (mode 1), restore (mode 4) and
 * pan/zoom (mode 0), and the two seek bars feed its offset and radius. Smoothing and Done both
 * strip the padding from the view's final bitmap and use its alpha to cut baseBitmap through
 * mergeBitmaps; the smoothed result returns through onActivityResult and reloads the editor.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.editor.core.EraserView;
import app.ads.ImageTouchListener;
import app.editor.core.ShaderOverlayView;
import app.editor.listeners.DismissDialogRunnable;
import app.editor.listeners.EraserBitmapCallback;
import app.editor.listeners.EraserProgressListener;
import app.editor.listeners.EraserUndoRedoListener;
import app.imaging.common.utils.ImageUtils;
import app.autocut.AutoCutter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;

public class EraserActivity extends AppCompatActivity implements View.OnClickListener
{

	/**
	 * Source bitmap that loadImage reads; onActivityResult replaces it with the smoothed result
	 * before loading again.
	 */
	public static Bitmap importedBitmap;
	public Activity hostActivity;
	public ShaderOverlayView overlayView;
	public SeekBar offsetSeekBar;
	public SeekBar radiusSeekBar;
	/**
	 * Slots 0 to 3 hold the erase, restore, smooth and zoom tool containers found in onCreate.
	 */
	public View[] toolLayouts=new View[5];
	public RelativeLayout seekContainer;
	public LinearLayout eraseLayout;

	public LinearLayout restoreLayout;

	public LinearLayout smoothLayout;
	public LinearLayout zoomLayout;

	public LinearLayout offsetLayout;
	public ImageView eraseButton;
	public ImageView restoreButton;
	public ImageView smoothButton;
	public ImageView zoomButton;

	public ImageView undoButton;
	public ImageView redoButton;
	public RelativeLayout upButtons;

	public ImageView backButton;
	public ImageView doneButton;
	public TextView eraseLabel;
	public TextView restoreLabel;
	public TextView smoothLabel;
	public TextView zoomLabel;
	public RelativeLayout mainLayout;
	public EraserView editView;
	public ImageView previewImage;
	public ImageView tbgImage;
	public ImageView originalImage;
	/**
	 * Width of the fitted image before padding, set by loadImage; the crop steps use it with
	 * imageHeight to strip the 42dp border again.
	 */
	public static int imageWidth;
	public Dialog alertDialog;
	public Uri outputUri;
	public static int imageHeight;
	/**
	 * Set from AppUtils.smoothedBitmap when smoothing returns successfully.
	 */
	public static Bitmap originalBitmap;
	/**
	 * Bitmap that loadImage prepares: first the fitted image, then its padded copy, which becomes
	 * the EraserView's content.
	 */
	public Bitmap workingBitmap = null;

	public int screenWidth;
	/**
	 * Screen height minus 120dp; with screenWidth it bounds every fitted and padded bitmap.
	 */
	public int usableHeight;

	/**
	 * Opens ImageEditor1Activity once the processing dialog shown after Done is dismissed.
	 */
	public class ReturnToEditorListener implements DialogInterface.OnDismissListener
	{
		public ReturnToEditorListener()
		{
		}

		public void onDismiss(DialogInterface dialog)
		{
			startActivity(new Intent(hostActivity, ImageEditor1Activity.class));
		}
	}

	/**
	 * Passed to AdHelper.showInterstitial by the Done button; the save pipeline continues here
	 * when AdHelper calls onClosed.
	 */
	private class DoneAdClosedListener implements AdHelper.AdClosedListener
	{
		public void onClosed()
		{
			resultBitmap = editView.getFinalBitmap();

			if(resultBitmap!=null)
			{
				try
				{

					// Example: at density 2 the margin is 84px, so for an 800x600 image the final
					// bitmap is resized to 968x768; cropping 84px from each edge leaves 800x600,
					// and createScaledBitmap then forces exactly imageWidth by imageHeight.
					int margin = ImageUtils.dpToPx(hostActivity, 42);
					resultBitmap = ImageUtils.resizeBitmap(resultBitmap, (imageWidth + (margin + margin)), (imageHeight + (margin + margin)));
					int diff = margin + margin;
					resultBitmap = Bitmap.createBitmap(resultBitmap, margin, margin, (resultBitmap.getWidth() - diff), (resultBitmap.getHeight() - diff));

					resultBitmap = Bitmap.createScaledBitmap(resultBitmap, imageWidth, imageHeight, true);


					// baseBitmap supplies the colours and the edited bitmap only its alpha, so
					// erased areas become transparent over unaltered pixels.
					resultBitmap = mergeBitmaps(baseBitmap, resultBitmap);

					ProgressDialog progress = ProgressDialog.show(EraserActivity.this, "", "Processing image...", true);
					progress.setCancelable(false);
					// DismissDialogRunnable closes the dialog from its own thread, and the dismiss
					// listener set below then opens the next editor.
					new Thread(new DismissDialogRunnable(EraserActivity.this, progress)).start();
					progress.setOnDismissListener(new ReturnToEditorListener());
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
					Toast.makeText(hostActivity, "Not enough memory to save the image.", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				// Without a final bitmap the screen closes with no output.
				finish();
			}
		}

		public DoneAdClosedListener()
		{
		}


	}

	public static Bitmap baseBitmap;
	/**
	 * DST_IN keeps the destination pixels only where the bitmap drawn with this paint has alpha,
	 * scaling them by that alpha.
	 */
	public static final Paint maskPaint = new Paint();
	static
	{
		maskPaint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
	}

	/**
	 * The output has overlay's size and colours, with each pixel's alpha multiplied by mask's
	 * alpha at the same position, both drawn from the top-left corner. Mask pixels outside overlay
	 * are cut off, and overlay pixels the mask does not cover become transparent; for example, an
	 * opaque overlay pixel under mask alpha 0 is cleared.
	 */
	public static final Bitmap mergeBitmaps(Bitmap overlay, Bitmap mask)
	{
		Bitmap result = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);

		canvas.drawBitmap(overlay, 0, 0, null);
		canvas.drawBitmap(mask, 0, 0, maskPaint);

		return result;
	}

	/**
	 * Repeating shader over the padded base image fitted to the screen, built when loadImage's
	 * dialog closes.
	 */
	public static BitmapShader maskShader;
	/**
	 * Set by loadImage's worker when scaling fails or memory runs out; the dismiss listener reads
	 * it to decide between building the editor and closing.
	 */
	public boolean loadFailed = false;

	public void onBackPressed()
	{

		// The button roles are swapped: the negative "Yes" finishes the screen, the positive "No"
		// only cancels the dialog.
		this.alertDialog = (new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)).setTitle("Unsaved work").setIcon(R.mipmap.ic_launcher).setMessage("Do you want to exit without saving?").setNegativeButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				finish();
			}

		}).setPositiveButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}

		}).create();
		// The animation style goes into the window attributes before show() so that the dialog
		// uses it.
		WindowManager.LayoutParams wmlp = this.alertDialog.getWindow().getAttributes();

		wmlp.windowAnimations = R.style.MyDialogTheme;
		this.alertDialog.show();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eraser);

		// The "output" extra names the image that Glide previews and AutoCutter processes.
		outputUri = Uri.parse(getIntent().getStringExtra("output"));

		this.hostActivity = this;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		// usableHeight excludes 120dp of screen height from the area that images are fitted to.
		usableHeight = screenHeight - ImageUtils.dpToPx(this, 120);

		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);

		seekContainer = (RelativeLayout) findViewById(R.id.rel_seek_container);

		eraseLayout = (LinearLayout) findViewById(R.id.erase_btn_rel);
		restoreLayout = (LinearLayout) findViewById(R.id.restore_btn_rel);
		smoothLayout = (LinearLayout) findViewById(R.id.llSmooth);
		zoomLayout = (LinearLayout) findViewById(R.id.zoom_btn_rel);

		this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		this.offsetLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);

		undoButton = (ImageView) findViewById(R.id.imgUndo);
		redoButton = (ImageView) findViewById(R.id.imgRedo);

		upButtons = (RelativeLayout) findViewById(R.id.rel_up_btns);

		this.eraseButton = (ImageView) findViewById(R.id.erase_btn);
		this.restoreButton = (ImageView) findViewById(R.id.restore_btn);
		this.smoothButton = (ImageView) findViewById(R.id.imgSmooth);
		this.zoomButton = (ImageView) findViewById(R.id.zoom_btn);
		tbgImage = (ImageView) findViewById(R.id.tbg_img);
		originalImage = (ImageView) findViewById(R.id.imgOriginal);

		this.undoButton.setOnClickListener(this);
		this.redoButton.setOnClickListener(this);
		// Undo and redo start disabled because no editor or history exists yet.
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);
		this.eraseButton.setOnClickListener(this);
		this.restoreButton.setOnClickListener(this);
		this.smoothButton.setOnClickListener(this);
		this.zoomButton.setOnClickListener(this);

		this.toolLayouts[0]=findViewById(R.id.erase_btn_lay);
		this.toolLayouts[1]=findViewById(R.id.restore_btn_lay);
		this.toolLayouts[2]=findViewById(R.id.rlSmooth);
		this.toolLayouts[3]=findViewById(R.id.zoom_btn_lay);

		this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
		this.offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
		this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
		this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener());

		// Consumes every touch on the offset panel so it never reaches the views beneath.
		this.offsetLayout.setOnTouchListener(new BlockingTouchListener());
		this.tbgImage.setImageResource(R.drawable.ic_background);

		// Builds checkerBitmap: a 150dp square filled with the background pattern, decoded at
		// native size (inScaled off) and repeated in both directions, then cut to the circle
		// drawable's shape by mergeBitmaps.
		Activity activity =hostActivity;
		int size = ImageUtils.dpToPx(activity, 150);
		Rect bounds = new Rect(0, 0, size, size);
		Paint paint = new Paint();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;

		Bitmap patternSource =
				BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_background, options);
		paint.setShader(new BitmapShader(patternSource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		canvas.drawRect(bounds, paint);

		Bitmap mask =
				Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.circle),
						size, size, true);
		checkerBitmap = mergeBitmaps(result, mask);


		// Glide shows the source image in originalImage, with the launcher icon as placeholder and
		// a loading GIF as thumbnail.
		RequestManager requestManager = Glide.with(hostActivity);
		RequestBuilder drawableTypeRequest = requestManager.asDrawable();
		drawableTypeRequest.load(outputUri);
		drawableTypeRequest = drawableTypeRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
		drawableTypeRequest.thumbnail(Glide.with(hostActivity).load(R.drawable.ic_loading_gif));
		drawableTypeRequest.into(this.originalImage);

		backButton = (ImageView) findViewById(R.id.imgBackToolbar);
		doneButton = (ImageView) findViewById(R.id.imgDone);
		eraseLabel = (TextView) findViewById(R.id.txt_erase);
		restoreLabel = (TextView) findViewById(R.id.txt_restore);
		smoothLabel = (TextView) findViewById(R.id.tvSmooth);
		zoomLabel = (TextView) findViewById(R.id.txt_zoom);
		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		// After one second the progress dialog opens and AutoCutter runs on the image with a
		// 1024x1024 target; EraserBitmapCallback receives its result.
		this.mainLayout.postDelayed(new Runnable()
		{
			public void run()
			{
				AppUtils.showProgressDialog(hostActivity);

				AutoCutter.Builder builder = new AutoCutter.Builder(EraserActivity.this);

				builder.imageUri = outputUri;
				builder.size = 0;
				builder.setTargetSize(1024, 1024);

				builder.callback = new EraserBitmapCallback(EraserActivity.this);

				builder.build();
			}
		}, 1000L);
	}

	/**
	 * Only status is applied; posting to the UI thread lets worker threads call this.
	 */
	public void setEnabledOnUi (final int tag,final ImageView imageView,final int color,final boolean status)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				imageView.setEnabled(status);
			}
		});
	}

	/**
	 * Writes a PNG at quality 100 into the ".CutOut" app folder, named by the current
	 * milliseconds, then asks the media scanner to index it; write failures are only printed.
	 */
	public void saveBitmap(Bitmap outputBitmap) {

		File myDir = new File(AppUtils.getAppFolderPath(".CutOut"));
		if ((!myDir.exists()) && (!myDir.mkdirs()))
		{
			Log.d("", "Can't create directory to save image.");
			Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			final String name = System.currentTimeMillis()+".png";
			File file = new File(myDir.getPath() + File.separator + name);
			try
			{
				if (!file.exists())
					file.createNewFile();

				FileOutputStream out = new FileOutputStream(file);

				outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();

				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}
	public void highlightTool(ImageView button)
	{
		// The two arrays are parallel, so index i pairs a tool icon with its label; the chosen
		// pair is tinted colorPrimary, all others black.
		ImageView[] tabs ={eraseButton,restoreButton,smoothButton,zoomButton};
		TextView[]texttvs ={eraseLabel,restoreLabel,smoothLabel,zoomLabel};
		for(int i=0;i<tabs.length;i++)
		{
			if(tabs[i]==button)
			{
				tabs[i].setColorFilter((ContextCompat.getColor(hostActivity,R.color.colorPrimary)), PorterDuff.Mode.SRC_IN);
				int ii=R.color.colorPrimary;
				texttvs[i].setTextColor(getResources().getColor(ii));
			}
			else
				{
				tabs[i].setColorFilter((ContextCompat.getColor(hostActivity,R.color.black)), PorterDuff.Mode.SRC_IN);
				int ii=R.color.black;
				texttvs[i].setTextColor(getResources().getColor(ii));
			}
		}
	}
	public void updateToolVisibility (int id)
	{
		for(int i=0;i<this.toolLayouts.length;i++)
		{
		}


		// Erase and restore show the offset panel; smooth and zoom hide it with INVISIBLE, which
		// keeps its space in the layout.
		if(id==R.id.erase_btn_lay)
		{
			this.offsetLayout.setVisibility(View.VISIBLE);
		}
		if(id==R.id.restore_btn_lay)
		{
			this.offsetLayout.setVisibility(View.VISIBLE);
		}
		if(id==R.id.rlSmooth)
		{
			this.offsetLayout.setVisibility(View.INVISIBLE);
		}
		if(id==R.id.zoom_btn_lay)
		{
			this.offsetLayout.setVisibility(View.INVISIBLE);
		}

		// The green-tinted preview is visible only in restore mode.
		if(id==R.id.restore_btn_lay)
		{
			this.previewImage.setVisibility(View.VISIBLE);
		}
		else
			{
			this.previewImage.setVisibility(View.GONE);
		}

		// Except for zoom, the view receives the scale that pinch zooming left on mainLayout.
		if(id!=R.id.zoom_btn_lay)
			this.editView.setZoomScale(this.mainLayout.getScaleX());
	}

	@Override
	public void onClick(View v)
	{
		// Every tool needs the editor that loadImage builds; before that exists, a click only
		// shows a toast.
		if(editView!=null)
		{
			switch (v.getId()) {
				case R.id.imgUndo:
				{


					// The worker posts the undo to the UI thread and sleeps 500ms so the dialog
					// stays visible at least that long; history is changed only on the UI thread.
					final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Undoing...", true);
					progressDialog.setCancelable(false);
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								runOnUiThread(new UndoUpdater());
								Thread.sleep(500);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							progressDialog.dismiss();
						}

						public class UndoUpdater implements Runnable {
							@Override
							public void run() {
								// Load the snapshot back before replaying history
								editView.setImageBitmap(editView.snapshot);
								Log.i("testings", "Performing UNDO Curindx "+ editView.historyIndex+"  "+editView.history.size());
								// historyIndex is the last applied entry, and -1 means none.
								// Example: with index 0 and three entries, undo moves to -1,
								// applyHistory replays nothing over the snapshot, and
								// onUndoChanged(false, 0) switches undo off.
								if(editView.historyIndex >= 0)
								{
									editView.historyIndex--;
									editView.applyHistory();
									Log.i("testings", " Curindx "+ editView.historyIndex+"  "+editView.history.size());
									if(editView.listener != null)
									{
										// The undo count is historyIndex + 1; the redo count is
										// what redoHistory holds beyond it.
										editView.listener.onUndoChanged(true, editView.historyIndex + 1);
										editView.listener.onRedoChanged(true,
												editView.redoHistory.size() - (editView.historyIndex + 1));
									}
									if(editView.historyIndex < 0 && editView.listener != null)
									{
										editView.listener.onUndoChanged(false, editView.historyIndex + 1);
									}
								}
							}
						}
					});
					thread.start();


				}
				break;
				case R.id.imgRedo: {
					final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Redoing...", true);
					progressDialog.setCancelable(false);
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								runOnUiThread(new RedoUpdater());
								Thread.sleep(500);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							progressDialog.dismiss();
						}

						public class RedoUpdater implements Runnable {
							@Override
							public void run() {
								Log.i("testings", "" + (editView.historyIndex + 1 >= editView.history.size()) + " Curindx " + editView.historyIndex + " " + editView.history.size());
								// Redo runs only if an entry exists past historyIndex. Example:
								// three entries at index 1 move to index 2, all three replay over
								// the snapshot, and since 3 >= 3 redo is reported off.
								if (editView.historyIndex + 1 < editView.history.size()) {

									// As in undo, the replay starts from the snapshot.
									editView.setImageBitmap(editView.snapshot);

									editView.historyIndex++;
									editView.applyHistory();
									if (editView.listener != null) {
										editView.listener.onUndoChanged(true, editView.historyIndex + 1);
										editView.listener.onRedoChanged(true,
												editView.redoHistory.size() - (editView.historyIndex + 1));
									}
									if (editView.historyIndex + 1 >= editView.history.size()) {
										if (editView.listener != null) {
											editView.listener.onRedoChanged(false,
													editView.redoHistory.size() - (editView.historyIndex + 1));
										}
									}
								}
							}
						}
					});
					thread.start();

				}
				break;
			case R.id.erase_btn_rel:
			case R.id.erase_btn:
				{
				highlightTool(eraseButton);
				updateToolVisibility(R.id.erase_btn_lay);
				// Erase turns drawing on, removes the pan/zoom listener so touches reach the view,
				// and selects mode 1.
				editView.setErasing(true);
				this.mainLayout.setOnTouchListener(null);
				this.editView.setMODE(1);
				this.editView.invalidate();
			}
			break;
			case R.id.restore_btn_rel:
			case R.id.restore_btn:
				{
				highlightTool(restoreButton);
				updateToolVisibility(R.id.restore_btn_lay);
				editView.setErasing(true);
				this.mainLayout.setOnTouchListener(null);
				// Restore is mode 4; updateToolVisibility has already shown the green preview.
				this.editView.setMODE(4);
				this.editView.invalidate();
			}
			break;
			case R.id.llSmooth:
			case R.id.imgSmooth:

				{
				highlightTool(smoothButton);

				// Same crop-and-merge pipeline as Done; the result stays in the static
				// resultBitmap, and the smoothed image comes back through onActivityResult with
				// REQUEST_SMOOTHEN.
				resultBitmap = editView.getFinalBitmap();

				if(resultBitmap!=null)
				{
					try
					{

						int margin = ImageUtils.dpToPx(hostActivity, 42);
						resultBitmap = ImageUtils.resizeBitmap(resultBitmap, (imageWidth + (margin + margin)), (imageHeight + (margin + margin)));
						int diff = margin + margin;
						resultBitmap = Bitmap.createBitmap(resultBitmap, margin, margin, (resultBitmap.getWidth() - diff), (resultBitmap.getHeight() - diff));

						resultBitmap = Bitmap.createScaledBitmap(resultBitmap, imageWidth, imageHeight, true);


						resultBitmap = mergeBitmaps(baseBitmap, resultBitmap);

						Intent intent = new Intent(hostActivity, SmootheningActivity.class);
						startActivityForResult(intent, AppUtils.REQUEST_SMOOTHEN);
					}
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}

			}
			break;
			case R.id.zoom_btn_rel:
			case R.id.zoom_btn:
				{
				highlightTool(zoomButton);
				editView.setErasing(false);
				// Zoom turns drawing off, selects mode 0, and lets mainLayout pan and pinch down
				// to a scale of 0.1.
				ImageTouchListener listener = new ImageTouchListener();
				listener.isTranslateEnabled = true;listener.allowZoom = true;
				listener.minimumScale = (0.1f);
				this.mainLayout.setOnTouchListener(listener);
				updateToolVisibility(R.id.zoom_btn_lay);
				this.editView.setMODE(0);
				this.editView.invalidate();
			}
			break;
			case R.id.imgBackToolbar:

				onBackPressed();

				break;
			case R.id.imgDone:

				// The Done flow continues in DoneAdClosedListener.
				AdHelper.showInterstitial(hostActivity, new DoneAdClosedListener());

				break;
			default:
				break;
		}
		}
		else
		{
			Toast.makeText(this, "Please import image!!!", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onDestroy() {
		// Frees the bitmap that loadImage left behind, if any.
		if(this.workingBitmap != null){
			this.workingBitmap.recycle();
			this.workingBitmap = null;
		}
		// The editor's loading dialog is dismissed here only when the activity is not finishing.
		// editView is still null when the activity goes before an image has loaded.
		if(!this.isFinishing() && this.editView != null &&
				this.editView.loadingDialog != null && this.editView.loadingDialog.isShowing())
			this.editView.loadingDialog.dismiss();
		super.onDestroy();
	}

public void loadImage()
{
	// loadFailed is reset so that an earlier failure does not block this reload.
	this.workingBitmap = EraserActivity.importedBitmap;
	this.loadFailed = false;
	final ProgressDialog progress = ProgressDialog.show(this, "", "Importing image...", true);
	progress.setCancelable(false);
	Thread thread = new Thread(new Runnable()
	{
		public void run()
		{
			try
			{
				if(EraserActivity.this.workingBitmap != null)
				{
					//scale
					Bitmap scaled;
					try
					{
						// Scales so the longest side is at most max(screenWidth, usableHeight). If
						// this throws, scaled is null, the next getWidth throws, and the outer
						// catch sets loadFailed.
						scaled = ImageUtils.scaleToMaxSide(EraserActivity.this.workingBitmap,
								Math.max(screenWidth, usableHeight));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						scaled = null;
					}
					EraserActivity.this.workingBitmap = scaled;
					StringBuilder message = new StringBuilder();
					message.append(EraserActivity.this.workingBitmap.getWidth());
					message.append(" ");
					message.append(screenWidth);
					message.append(" Resizing Image ");
					// Builds the log line; an image that fits and is smaller in both directions is
					// also resized here.
					if (EraserActivity.this.workingBitmap.getWidth() <= screenWidth &&
							EraserActivity.this.workingBitmap.getHeight() <= usableHeight)
					{
						message.append(false);
						message.append(" ");
						message.append(EraserActivity.this.workingBitmap.getHeight());
						message.append(" ");
						message.append(usableHeight);
						Log.i("texting", message.toString());
						//resize if not fit
						if (EraserActivity.this.workingBitmap.getWidth() > screenWidth ||
								EraserActivity.this.workingBitmap.getHeight() > usableHeight ||
								(EraserActivity.this.workingBitmap.getWidth() < screenWidth && EraserActivity.this.workingBitmap
										.getHeight() < usableHeight)) {
							EraserActivity.this.workingBitmap =
									ImageUtils.resizeBitmap(EraserActivity.this.workingBitmap, screenWidth,
											usableHeight);
						}
					}
					Log.i("texting", message.append(true).append(" ").append(EraserActivity.this.workingBitmap.getHeight())
							.append(" ").append(usableHeight).toString());
					// Whatever the branch above did, the image is fitted to screenWidth by
					// usableHeight here, so the padded sizes below follow from the screen.
					EraserActivity.this.workingBitmap = ImageUtils.resizeBitmap(EraserActivity.this.workingBitmap, screenWidth, usableHeight);
				}
				else
				{
					Toast.makeText(EraserActivity.this, "Error while getting image.", Toast.LENGTH_SHORT).show();
					finish();
				}

				if(EraserActivity.this.workingBitmap == null)
				{
					EraserActivity.this.loadFailed = true;
				}
				else
				{
					// Mutable copy of the unpadded image; it keeps the original colours for
					// mergeBitmaps and the preview while workingBitmap gets padded.
					baseBitmap = EraserActivity.this.workingBitmap.copy(EraserActivity.this.workingBitmap.getConfig(), true);

					// Example: at density 2, diff is 84px, so a 1080x1500 image becomes 1248x1668
					// with the picture drawn at (84, 84) on a transparent border.
					int diff = ImageUtils.dpToPx(EraserActivity.this, 42);
					EraserActivity.imageWidth = EraserActivity.this.workingBitmap.getWidth();
					EraserActivity.imageHeight = EraserActivity.this.workingBitmap.getHeight();
					Bitmap enlarged =
							Bitmap.createBitmap(EraserActivity.this.workingBitmap.getWidth() + diff + diff,
									EraserActivity.this.workingBitmap.getHeight() + diff + diff,
									EraserActivity.this.workingBitmap.getConfig());
					Canvas canvas = new Canvas(enlarged);
					canvas.drawColor(Color.TRANSPARENT);
					canvas.drawBitmap(EraserActivity.this.workingBitmap, (float)diff, (float)diff, null);
					EraserActivity.this.workingBitmap = enlarged;


					// A padded bitmap that no longer fits the screen, or is smaller in both
					// directions, is fitted again.
					if (EraserActivity.this.workingBitmap.getWidth() > screenWidth ||
							EraserActivity.this.workingBitmap.getHeight() > usableHeight ||
							(EraserActivity.this.workingBitmap.getWidth() < screenWidth && EraserActivity.this.workingBitmap
									.getHeight() < usableHeight)) {
						EraserActivity.this.workingBitmap =
								ImageUtils.resizeBitmap(EraserActivity.this.workingBitmap, screenWidth,
										usableHeight);
					}
				}
				// Keeps the dialog up for at least one more second.
				Thread.sleep(1000);
			}
			catch(OutOfMemoryError error)
			{
				error.printStackTrace();
				EraserActivity.this.loadFailed = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				EraserActivity.this.loadFailed = true;
			}
			// Dismissing the dialog fires the listener below on the UI thread, where the views are
			// built.
			progress.dismiss();
		}
	});
	thread.start();
	progress.setOnDismissListener(new DialogInterface.OnDismissListener(){
		public void onDismiss(android.content.DialogInterface dialog)
		{
			if (!EraserActivity.this.loadFailed)
			{
				// The editor is created here rather than on the worker because views must be built
				// on the UI thread.
				EraserView erase = EraserActivity.this.editView = new EraserView(EraserActivity.this);

				EraserActivity.this.previewImage = new ImageView(EraserActivity.this);
				erase.setImageBitmap(EraserActivity.this.workingBitmap);
				ImageView preview = EraserActivity.this.previewImage;
				Bitmap base = EraserActivity.this.workingBitmap;
				// The preview is the base image centred in the padded size, with green at alpha 80
				// over the image area; restore mode shows it.
				Paint background = new Paint();
				background.setColor(Color.GREEN);
				background.setAlpha(80);
				int diff = ImageUtils.dpToPx(EraserActivity.this, 42);
				Bitmap mask = Bitmap.createBitmap(EraserActivity.imageWidth + diff + diff, EraserActivity
						.imageHeight + diff + diff, base.getConfig());

				Canvas canvas = new Canvas(mask);
				canvas.drawColor(Color.TRANSPARENT);
				canvas.drawBitmap(EraserActivity.baseBitmap, (float)diff, (float)diff, null);
				canvas.drawRect((float)diff, (float)diff, (float)(EraserActivity.imageWidth + diff), (float)(EraserActivity.imageHeight + diff), background);

				// The base image centred in transparent padding, fitted to the screen, becomes the
				// repeating maskShader.
				Bitmap overlay = Bitmap.createBitmap(EraserActivity.imageWidth + diff + diff, EraserActivity
						.imageHeight + diff + diff, base.getConfig());
				Canvas centered = new Canvas(overlay);
				centered.drawColor(Color.TRANSPARENT);
				centered.drawBitmap(EraserActivity.baseBitmap, (float)diff, (float)diff, null);
				EraserActivity.maskShader = new BitmapShader(ImageUtils.resizeBitmap(overlay, screenWidth, usableHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				preview.setImageBitmap(ImageUtils.resizeBitmap(mask, screenWidth, usableHeight));
				editView.setErasing(false);
				EraserActivity.this.editView.setMODE(0);
				EraserActivity.this.editView.invalidate();
				// Progress 225 through OffsetSeekListener gives offset 75, and 18 through
				// RadiusSeekListener gives radius 20, the same values set directly below.
				EraserActivity.this.offsetSeekBar.setProgress(225);
				EraserActivity.this.radiusSeekBar.setProgress(18);
				EraserActivity.this.editView.setRadius(20);
				EraserActivity.this.editView.setOffset(75);
				editView.invalidate();
				overlayView = new ShaderOverlayView(EraserActivity.this);
				overlayView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				((RelativeLayout) findViewById(R.id.main_rel_parent)).addView(overlayView);
				editView.setShaderView(overlayView);

				// Zoom and pan left from a previous image are reset; previewImage is added first
				// so the editor draws above it.
				EraserActivity.this.mainLayout.setScaleX(1f);
				EraserActivity.this.mainLayout.setScaleY(1f);
				EraserActivity.this.mainLayout.setTranslationX(0f);
				EraserActivity.this.mainLayout.setTranslationY(0f);

				EraserActivity.this.mainLayout.removeAllViews();
				EraserActivity.this.mainLayout.addView(EraserActivity.this.previewImage);
				EraserActivity.this.mainLayout.addView(EraserActivity.this.editView);

				EraserActivity.this.editView.invalidate();
				EraserActivity.this.previewImage.setVisibility(View.GONE);
				EraserActivity.this.editView.setUndoRedoListener(new EraserUndoRedoListener(EraserActivity.this));
				EraserActivity.this.workingBitmap.recycle();
				EraserActivity.this.editView.setActionListener(new EraserProgressListener(EraserActivity.this));
			}
			else
			{
				Toast.makeText(EraserActivity.this, "Error while getting image.", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	});
}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request 224 closes this screen with RESULT_OK.
		if(resultCode == RESULT_OK && requestCode == 224)
		{
			setResult(RESULT_OK);
			finish();
		}

		if(resultCode == RESULT_OK && requestCode == AppUtils.REQUEST_SMOOTHEN)
		{
			// Merging a bitmap with itself multiplies each alpha by itself: opaque and clear
			// pixels stay, while 50% edges drop to about 25%.
			originalBitmap = AppUtils.smoothedBitmap;


			importedBitmap = mergeBitmaps(originalBitmap, originalBitmap);

			loadImage();
		}

	}

	public class BlockingTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the event.
			return true;
		}
	}

	public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if(EraserActivity.this.editView != null)
			{
				// The bar is centred on 150: progress 0 gives offset -150, and 225 gives 75.
				EraserActivity.this.editView.setOffset(progress - 150);
				EraserActivity.this.editView.invalidate();
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	}

	public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if(EraserActivity.this.editView != null)
			{
				// Adding 2 keeps the radius at 2 or more, even at progress 0.
				EraserActivity.this.editView.setRadius(progress + 2);
				EraserActivity.this.editView.invalidate();
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	}


	/**
	 * 150dp circle of the checker pattern, built in onCreate.
	 */
	public static Bitmap checkerBitmap = null;
	/**
	 * Output of the crop-and-merge pipeline, held statically beyond this activity instance.
	 */
	public static Bitmap resultBitmap = null;
}
