/*
 * Lets the user search an online image service and choose a result as a background. onCreate wires
 * the search box's IME search action and the search icon to searchImages, adds a fixed row of
 * category tabs handled by a PixaBayTabListener, and starts a first search for "Background".
 * searchImages clears items, sends the query through AppUtils.apiService, parses the JSON "hits"
 * array into PixaBayItem objects, and then calls refreshGrid, which builds a new two-column layout
 * manager and adapter over items. When a result for AppUtils.REQUEST_IMAGE_VIEWER comes back OK,
 * the chosen imageUrl is passed on to this activity's caller and the activity finishes.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppUtils;
import app.data.PixaBayAdapter;
import app.editor.listeners.PixaBayTabListener;
import app.editor.model.PixaBayItem;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PixaBayActivity extends AppCompatActivity {

    /**
     * Replaced with a new two-column manager on every refreshGrid call.
     */
    public GridLayoutManager layoutManager;
    // The keyword dialog's three-column grid, set by PixaBayKeywordDialogCallback.
    public GridLayoutManager mLayoutManager;
    public PixaBayAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Search results in response order. After refreshGrid it also holds null entries, which the
     * grid shows as full-width rows.
     */
    public ArrayList<PixaBayItem> items = new ArrayList<>();
    public EditText searchBox;
    public ImageView searchImage;
    public TextView noResultText;
    /**
     * Set to this activity in onCreate and used as the Context by the listeners and network
     * callbacks.
     */
    public Activity activity;
    public Intent resultIntent;
    public TabLayout tabLayout;

    /**
     * Shows or hides the no-result text, then lays items out in two columns with a null row before
     * each group of up to four results, and binds a new PixaBayAdapter to them.
     */
    public void refreshGrid() {
        // Checked before any nulls are inserted, so the message depends only on real results; an
        // empty list also skips the insert loop below.
        if (items.size() == 0) {
            noResultText.setVisibility(View.VISIBLE);
        } else {
            noResultText.setVisibility(View.GONE);
        }
        layoutManager = new GridLayoutManager(activity, 2);
        // null entries take the full row width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) == null) {
                    return 2;
                }
                return 1;
            }
        });
        // The span lookup reads items when the grid lays out, which happens after the nulls below
        // are inserted, so it sees their final positions.
        recyclerView.setLayoutManager(layoutManager);
        // items.size() grows with each insert, so the nulls land at 0, 5, 10 and so on. Trace with
        // six results A to F: at i=0 the list becomes [null,A,B,C,D,E,F]; at i=5 it becomes
        // [null,A,B,C,D,null,E,F]; the loop ends when i reaches 8.
        for (int i = 0; i < items.size(); i++) {
            if (i % 5 == 0)
                items.add(i, null);
        }
        // A new adapter on each refresh; searchImages notifies whichever adapter is current before
        // it clears the list.
        adapter = new PixaBayAdapter(activity, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixa_bay);
        // Kept as a field because the anonymous listeners and Retrofit callbacks below need a
        // Context.
        activity = PixaBayActivity.this;
        AppUtils.setupToolbar(activity, "Background");

        searchBox = findViewById(R.id.etSearch);
        searchImage = findViewById(R.id.imgSearch);
        tabLayout = findViewById(R.id.tabLayout);
        noResultText = findViewById(R.id.tvNoResult);
        recyclerView = findViewById(R.id.recyclerView);

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query. An empty box consumes the
                // action but sends no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!v.getText().toString().equals("")) {
                        searchImages(v.getText().toString());
                    }
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-text guard as the keyboard path.
                if (!searchBox.getText().toString().equals("")) {
                    searchImages(searchBox.getText().toString());
                }
            }
        });

        // Tabs are added in this fixed order, 32 in all, with Trending first, so each tab position
        // matches one label here.
        TabLayout tabLayout = this.tabLayout;
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Trending");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Animals");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Music");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Flowers");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Nature");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Backgrounds");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Textures");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Beauty");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Fashion");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Places");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Architecture");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Business");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Finance");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Computer");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Communication");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Education");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Emotions");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Food");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Drink");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Health");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Medical");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Industry");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Craft");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("People");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Religion");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Science");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Technology");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Sports");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Transportation");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Traffic");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Travel");
        tabLayout.addTab(tab);
        tabLayout = this.tabLayout;
        tab = tabLayout.newTab();
        tab.setText("Vacation");
        tabLayout.addTab(tab);
        TabLayout tabLayout2 = this.tabLayout;
        // Registered only after every tab is added, so adding the tabs does not reach the
        // listener; the first grid comes from the searchImages call below.
        PixaBayTabListener tabListener = new PixaBayTabListener(this);
        tabLayout2.addOnTabSelectedListener(tabListener);
        // The first search uses "Background" whatever tab is selected.
        searchImages("Background");
    }

    /**
     * Clears items, telling the shown grid, and shows the progress dialog. Every callback path
     * below dismisses the dialog again.
     */
    public void searchImages(String query) {
        // Closes the soft keyboard, so a search from the IME action leaves the results visible.
        AppUtils.hideKeyboard(activity);
        items.clear();
        // adapter is null until the first refreshGrid, so the first search skips this
        // notification.
        if (adapter != null) adapter.notifyDataSetChanged();
        AppUtils.showProgressDialog(activity);
        final Call<ResponseBody> response;
        // The query is appended as is to AppUtils.imageSearchUrl to form the request argument.
        response = AppUtils.apiService.getImages(AppUtils.imageSearchUrl + query);
        // The request runs asynchronously; the progress dialog stays up until a callback dismisses
        // it.
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or request failures show the same message as a bad response body.
                AppUtils.dismissProgressDialog();
                Toast.makeText(activity, "Some problems occur from Server side. Please try again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The whole body is read as one string. Any JSONException or IOException skips
                    // the return below and ends in the error toast.
                    JSONObject object = new JSONObject(response.body().string());
                    int total = object.optInt("total");
                    int totalHits = object.optInt("totalHits");
                    // Each hit becomes one PixaBayItem. optInt and optString fill absent fields
                    // with their defaults instead of throwing.
                    JSONArray hits = object.optJSONArray("hits");
                    for (int i = 0; i < hits.length(); i++) {
                        JSONObject data = hits.optJSONObject(i);

                        int id = data.optInt("id");
                        String pageURL = data.optString("pageURL");
                        String type = data.optString("type");
                        String tags = data.optString("tags");
                        String previewURL = data.optString("previewURL");
                        int previewWidth = data.optInt("previewWidth");
                        int previewHeight = data.optInt("previewHeight");
                        String webformatURL = data.optString("webformatURL");
                        int webformatWidth = data.optInt("webformatWidth");
                        int webformatHeight = data.optInt("webformatHeight");
                        String largeImageURL = data.optString("largeImageURL");
                        int imageWidth = data.optInt("imageWidth");
                        int imageHeight = data.optInt("imageHeight");
                        int imageSize = data.optInt("imageSize");
                        int views = data.optInt("views");
                        int downloads = data.optInt("downloads");
                        int favorites = data.optInt("favorites");
                        int likes = data.optInt("likes");
                        int comments = data.optInt("comments");
                        int user_id = data.optInt("user_id");
                        String user = data.optString("user");
                        String userImageURL = data.optString("userImageURL");

                        // The argument order must match the PixaBayItem constructor's parameter
                        // order.
                        items.add(new PixaBayItem(id, pageURL, type, tags, previewURL, previewWidth, previewHeight,
                                webformatURL, webformatWidth, webformatHeight, largeImageURL, imageWidth, imageHeight,
                                imageSize, views, downloads, favorites, likes, comments, user_id, user, userImageURL));
                    }
                    // On success the dialog is dismissed before the grid is rebuilt, and the
                    // return skips the error handling below.
                    AppUtils.dismissProgressDialog();
                    refreshGrid();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after one of the caught exceptions.
                AppUtils.dismissProgressDialog();
                Toast.makeText(activity, "Some problems occur from Server side. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and cancelled results, are ignored here and leave the activity
        // open.
        if (requestCode == AppUtils.REQUEST_IMAGE_VIEWER && resultCode == Activity.RESULT_OK) {
            String imageUrl = data.getStringExtra("imageUrl");
            // setResult delivers this intent's extras to the activity that started this one; the
            // component class set here does not decide where it goes.
            resultIntent = new Intent(activity, BackgroundActivity.class);
            resultIntent.putExtra("imageUrl", imageUrl);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            // Finishing right after setResult returns the URL to the caller.
            activity.finish();
        }
    }
}
