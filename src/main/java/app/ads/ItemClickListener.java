/*
 * Reports a click on a list item's view, along with its position.
 */
package app.ads;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
