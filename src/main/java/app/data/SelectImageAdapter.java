/*
 * Shows the device's photo albums as a grid and, once one is opened, the photos inside it; tapping
 * a photo adds it to a selection strip owned by SelectImageActivity. Each bound cell gets a
 * placeholder AsyncDrawable tied to a ThumbnailTask, which loads a MediaStore thumbnail in the
 * background. getTask reads that link back from the ImageView, so stale tasks can be cancelled and
 * late results dropped. The click handler works directly on the activity's state: it swaps this
 * adapter's items, changes the layout manager and appends to the activity's parallel selection
 * lists.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.ads.EditorType;
import app.editor.listeners.ScrollToStartRunnable;
import app.editor.listeners.SelectImageRemoveListener;
import app.editor.model.ImageItem;
import app.editor.ads.theme.display.ThemeApplier;

import com.obbetra.Activity.SelectImageActivity;
import com.obbetra.Activity.AlbumClickListener;
import com.obbetra.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * Only one view type is ever produced, so every position is bound as an ImageHolder.
     */
    public int viewTypeItem = 0;
    public List<ImageItem> items;
    public SelectListener listener;
    /**
     * Decoded once in the constructor and shared by every AsyncDrawable as the picture shown while
     * a thumbnail loads.
     */
    public Bitmap emptyBitmap;

    public SelectImageAdapter(Activity activity, List<ImageItem> items, SelectListener listener) {
        this.items = items;
        LayoutInflater mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bitmap mPic = BitmapFactory.decodeResource(activity.getResources(), R.drawable.empty_photo);
        this.emptyBitmap = mPic;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_select_image, parent, false);
            return new ImageHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == viewTypeItem) {
            ImageHolder itemHolder = (ImageHolder) holder;
            // Cells are square and sized from the screen width and the current column count. On a
            // 1080-pixel screen with spanCount 3, each cell is 1080 / 3 = 360 pixels wide and
            // high. Because the click handler changes the static spanCount, cells bound after an
            // album opens use the new count.
            int thumbWidth = ThemeApplier.screenWidth / SelectImageActivity.spanCount;
            itemHolder.container.getLayoutParams().width = thumbWidth;
            itemHolder.container.getLayoutParams().height = thumbWidth;

            String item = items.get(position).name;
            // A non-empty name marks an album entry, which shows its name bar and image count. A
            // null or empty name marks a single photo, which hides the bar and shows a badge only
            // once it has been selected. Visibility is set in both directions because a recycled
            // holder keeps whatever state its last item left.
            if (item != null && item.length() != 0) {
                // Folder
                if (itemHolder.lineView.getVisibility() == View.INVISIBLE) {
                    itemHolder.lineView.setVisibility(View.VISIBLE);
                }
                itemHolder.nameView.setText(item);
                itemHolder.countLabel.setText(items.get(position).imageCount);
                if (itemHolder.countView.getVisibility() == View.VISIBLE) {
                    itemHolder.countView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Single Photo
                if (itemHolder.lineView.getVisibility() == View.VISIBLE) {
                    itemHolder.lineView.setVisibility(View.INVISIBLE);
                }
                if (items.get(position).selectedCount > 0) {
                    // The badge shows the plain count; for example, a selectedCount of 2 reads
                    // "2".
                    itemHolder.countView.setText(new StringBuilder("").append(items.get(position).selectedCount).toString());
                    if (itemHolder.countView.getVisibility() == View.INVISIBLE) {
                        itemHolder.countView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (itemHolder.countView.getVisibility() == View.VISIBLE) {
                        itemHolder.countView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            final ImageView imageView = itemHolder.thumbView;
            final ImageItem imageItem = items.get(position);
            // The bound position becomes the task's id once doInBackground runs. A task whose id
            // is still 0 has not started, or was bound at position 0, so it is always cancelled
            // and replaced. A task for another item at the same position (an album opened over
            // the folders) is replaced too.
            final long imageId = position;
            ThumbnailTask task = getTask(imageView);
            boolean newTask = false;
            if (task != null) {
                long taskId = task.imageId;
                if (taskId == 0 || taskId != imageId || task.item != imageItem) {
                    // The old task is cancelled with interruption allowed, so its load can stop
                    // early. Even if it finishes, onPostExecute rejects the bitmap because the
                    // view's drawable no longer points to that task.
                    task.cancel(true);
                    newTask = true;
                } else {
                    newTask = false;
                }
            } else {
                newTask = true;
            }

            if (newTask) {
                task = new ThumbnailTask(imageView, imageItem);
                Resources res = activity.getResources();
                // Installing the AsyncDrawable before execute is what links the view to the new
                // task: getTask reads it back on the next bind and in onPostExecute. The empty
                // photo shows until the thumbnail arrives.
                imageView.setImageDrawable(new AsyncDrawable(res, emptyBitmap, task));
                task.execute(position);
            }

            itemHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener given to the constructor must be an AlbumClickListener, or this
                    // cast throws on the first tap. Its selectImageActivity gives access to the
                    // host's views and lists.
                    AlbumClickListener albumListener = (AlbumClickListener) listener;
                    SelectImageActivity host = albumListener.selectImageActivity;
                    // In album mode, position is an album index. After this branch runs, the grid
                    // holds that album's photos, and position in later binds indexes those photos.
                    if (host.showingAlbums) {
                        // Open the album as a three-column photo grid
                        SelectImageActivity.spanCount = 3;
                        host.gridLayoutManager = new GridLayoutManager(host.activity, 3);
                        host.recyclerView.setLayoutManager(host.gridLayoutManager);
                        // The adapter now refers to the album's own images list, so the
                        // selectedCount changes below are made on that album's ImageItem objects.
                        host.adapter.items = host.albums.get(position).images;
                        host.adapter.notifyDataSetChanged();
                        host.recyclerView.scrollToPosition(0);
                        host.showingAlbums = false;
                        // This must be recorded here because the photo branch reads the album's
                        // imageIds and orientations lists through it.
                        host.selectedAlbumIndex = position;
                        AppUtils.onAlbumOpened(host.activity, host.albums.get(position).albumName);
                    } else {
                        Toast toast;
                        // The strip holds at most 9 photos. At the limit, taps in any editor other
                        // than the photo collage return with no message; only the photo collage
                        // editor shows the max-count toast.
                        if (host.selectedContainer.getChildCount() >= 9) {
                            if (AppUtils.editorType != EditorType.PHOTO_COLLAGE) {
                                return;
                            }
                            toast = Toast.makeText(host.activity,
                                    String.format(host.getString(R.string.strMaxPhotoCount), 9),
                                    Toast.LENGTH_SHORT);
                        } else {
                            Bitmap bitmap = null;
                            View selectedView = View.inflate(host.activity, R.layout.list_image_selected_item, null);
                            ((ImageView) selectedView.findViewById(R.id.imageViewDelete))
                                    .setOnClickListener(new SelectImageRemoveListener(albumListener));
                            ImageView selectedImage = (ImageView) selectedView.findViewById(R.id.imageViewSelected);
                            // position indexes the album's imageIds and orientations lists in
                            // parallel with its images, so those lists must share the order of the
                            // adapter items.
                            int selectedId = host.albums.get(host.selectedAlbumIndex).imageIds.get(position);
                            Context context = host.activity;
                            int orientation = host.albums.get(host.selectedAlbumIndex).orientations.get(position);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A sample size of 2 halves both dimensions; for example, a 512 by 384
                            // source decodes to 256 by 192.
                            options.inSampleSize = 2;

                            try {
                                Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), selectedId, MediaStore.Images.Thumbnails.MINI_KIND, options);

                                Matrix matrix = new Matrix();
                                // Only 90, 180 and 270 add a rotation. For any other non-zero
                                // value, the thumbnail is copied through an unrotated matrix.
                                if (orientation == 90) {
                                    matrix.postRotate(90);
                                } else if (orientation == 180) {
                                    matrix.postRotate(180);
                                } else if (orientation == 270) {
                                    matrix.postRotate(270);
                                }

                                if (orientation != 0) {
                                    bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                                }
                                // For orientation 0, createBitmap is skipped, so the thumbnail is
                                // used as is. If getThumbnail returns null or throws, bitmap stays
                                // null and the unavailable-image toast is shown.
                                if (bitmap == null) {
                                    bitmap = thumbnail;
                                }
                            } catch (Exception e) {}

                            if (bitmap != null) {
                                // The id and orientation lists grow in step with the strip's child
                                // views, so the n-th child matches the n-th entry in each list.
                                host.selectedImageIds.add(selectedId);
                                host.selectedOrientations.add(host.albums.get(host.selectedAlbumIndex).orientations.get(position));
                                selectedImage.setImageBitmap(bitmap);
                                host.selectedContainer.addView(selectedView);
                                host.selectedScrollView.postDelayed(new ScrollToStartRunnable(albumListener), 100);
                                // The label reads "(n/9)"; for example, "(3/9)" after the third
                                // photo is added.
                                host.selectedCountText.setText(new StringBuilder("(").append(host.selectedContainer.getChildCount()).append("/")
                                        .append(9).append(")").toString());
                                // Each tap increments the count, so tapping the same photo twice
                                // adds it twice and its badge reads 2. The badge is found inside
                                // the tapped container rather than through the holder.
                                host.adapter.items.get(position).selectedCount++;
                                TextView countView = (TextView) view.findViewById(R.id.textviewSelectedImageCount);
                                countView.setText(new StringBuilder("").append(host.adapter.items.get(position).selectedCount).toString());
                                if (countView.getVisibility() == View.INVISIBLE) {
                                    countView.setVisibility(View.VISIBLE);
                                }
                                if (host.firstSelection) {
                                    host.firstSelection = false;
                                }
                                // Returning here skips the shared toast.show below, which is
                                // reached only at the collage limit or when no bitmap could be
                                // made.
                                return;
                            }
                            toast = Toast.makeText(host.activity, "This image not available!", Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                }
            });
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public RelativeLayout container;
        public TextView countView, countLabel, nameView;
        public View lineView;

        public ImageHolder(View itemView) {
            super(itemView);

            thumbView = (ImageView) itemView.findViewById(R.id.imagviewImageThumb);
            container = (RelativeLayout) itemView.findViewById(R.id.rMainPhoto);
            countView = (TextView) itemView.findViewById(R.id.textviewSelectedImageCount);
            lineView = itemView.findViewById(R.id.lineraContainer);
            countLabel = (TextView) itemView.findViewById(R.id.textviewIMageCount);
            nameView = (TextView) itemView.findViewById(R.id.textviewName);
        }
    }

    public class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {

        /**
         * The view is held weakly, so a pending load does not keep a discarded view alive; by
         * onPostExecute the reference may be cleared.
         */
        public final WeakReference<ImageView> imageViewRef;
        public ImageItem item;
        /**
         * Written on the background thread in doInBackground and read on the main thread by
         * onBindViewHolder.
         */
        public long imageId = 0;

        public ThumbnailTask(ImageView imageView, ImageItem item) {
            this.imageViewRef = new WeakReference<ImageView>(imageView);
            this.item = item;
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = null;
            imageId = params[0];
            Context context = item.context;
            // This local shadows the field set just above: the field keeps the bind position,
            // while the MediaStore query uses the item's media id.
            int imageId = item.imageId;
            int orientation = item.orientation;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            try {
                Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, options);

                Matrix matrix = new Matrix();
                if (orientation == 90) {
                    matrix.postRotate(90);
                } else if (orientation == 180) {
                    matrix.postRotate(180);
                } else if (orientation == 270) {
                    matrix.postRotate(270);
                }

                if (orientation != 0) {
                    bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                }
                if (bitmap == null) {
                    bitmap = thumbnail;
                }
            } catch (Exception e) {
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops its result even when the load has finished.
            if (isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null) {
                ImageView imageView = imageViewRef.get();
                // A recycled view may by now carry another task's AsyncDrawable, or a plain
                // drawable; only the task it still points to may set the bitmap.
                ThumbnailTask task = getTask(imageView);
                // Change bitmap only if this task is still associated with it
                if (this == task && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    public static class AsyncDrawable extends BitmapDrawable {
        /**
         * The reference is weak, so the drawable alone does not keep a finished or cancelled task
         * reachable. Once the task is collected, getTask yields null and the next bind starts a
         * fresh load.
         */
        public final WeakReference<ThumbnailTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<ThumbnailTask>(task);
        }
    }

    /**
     * Returns null when the view is null, the task has been collected, or the view shows any other
     * drawable. That includes a loaded thumbnail, because setImageBitmap replaces the
     * AsyncDrawable, so rebinding a loaded cell starts a new task.
     */
    public static ThumbnailTask getTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.taskRef.get();
            }
        }
        return null;
    }

    /**
     * Has no methods; the click handler casts the instance to AlbumClickListener to reach the host
     * activity.
     */
    public interface SelectListener {
    }

}
