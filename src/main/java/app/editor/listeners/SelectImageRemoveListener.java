package app.editor.listeners;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.common.helpers.PolygonSplitter;

import com.obbetra.Activity.SelectImageActivity;
import com.obbetra.Activity.AlbumClickListener;
import com.obbetra.R;

import app.editor.model.ImageItem;

import java.util.List;

public class SelectImageRemoveListener implements View.OnClickListener {
    private final AlbumClickListener holder;

    public SelectImageRemoveListener(AlbumClickListener albumClickListener) {
        this.holder = albumClickListener;
    }

    public void onClick(View view) {
        // The clicked view sits two levels below the row that is a direct child of
        // selectedContainer.
        View view2 = (View) view.getParent().getParent();
        // The index is read before removal; selectedImageIds and selectedOrientations are indexed the same
        // way as the rows.
        int indexOfChild = ((ViewGroup) view2.getParent()).indexOfChild(view2);
        holder.selectImageActivity.selectedContainer.removeView(view2);
        // Shows the remaining row count over 9, e.g. "(3/9)".
        holder.selectImageActivity.selectedCountText.setText(PolygonSplitter.buildName("(").append(holder.selectImageActivity.selectedContainer.getChildCount()).append("/").append(9).append(")").toString());
        // remove(int) removes by index, not by value.
        int intValue = holder.selectImageActivity.selectedImageIds.remove(indexOfChild).intValue();
        holder.selectImageActivity.selectedOrientations.remove(indexOfChild);
        // Locate the removed image as (album index, image index)
        SelectImageActivity activity = holder.selectImageActivity;
        long imageId = intValue;
        Point point = null;
        search:
        for (int albumIndex = 0; albumIndex < activity.albums.size() - 1; albumIndex++) {
            List<ImageItem> images = activity.albums.get(albumIndex).images;
            for (int imageIndex = 0; imageIndex < images.size(); imageIndex++) {
                if (images.get(imageIndex).imageId == imageId) {
                    point = new Point(albumIndex, imageIndex);
                    break search;
                }
            }
        }
        if (point != null) {
            // selectedCount counts the selections of this image, so one removal lowers it by one.
            holder.selectImageActivity.albums.get(point.x).images.get(point.y).selectedCount--;
            int count = holder.selectImageActivity.albums.get(point.x).images.get(point.y).selectedCount;
            // The cell is touched only when the adapter shows this album and the image lies
            // between the first and last visible positions.
            if (holder.selectImageActivity.albums.get(point.x).images == holder.selectImageActivity.adapter.items && holder.selectImageActivity.gridLayoutManager.findFirstVisibleItemPosition() <= point.y && point.y <= holder.selectImageActivity.gridLayoutManager.findLastVisibleItemPosition()) {
                // Children are attached starting at the first visible position
                View child = holder.selectImageActivity.recyclerView.getChildAt(point.y - holder.selectImageActivity.gridLayoutManager.findFirstVisibleItemPosition());
                if (child != null) {
                    TextView textView = (TextView) child.findViewById(R.id.textviewSelectedImageCount);
                    textView.setText(String.valueOf(count));
                    // The badge is hidden once no selection of this image remains.
                    if (count <= 0 && textView.getVisibility() == View.VISIBLE) {
                        textView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
