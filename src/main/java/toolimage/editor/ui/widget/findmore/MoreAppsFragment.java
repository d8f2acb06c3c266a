/*
 * Shows a grid of apps fetched from a remote service, with a native ad header that fills the first
 * row. onCreate reads resource ids and the theme from the arguments a Builder packs. initViews
 * then measures the screen, builds the grid, and either reuses the list cached on the
 * AppApplication or calls loadData. loadData sends one request at a time, decodes the reply into
 * an AppListResponse, stores it back on the application and rebuilds the section through
 * setupAdapter. Each click goes to an OnAppClickListener with the AppItem at that position in the
 * cached list.
 */
package toolimage.editor.ui.widget.findmore;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import com.google.gson.Gson;

import moreapps.lib.R;
import moreapps.lib.core.AppApplication;
import moreapps.lib.core.AppConstants;
import moreapps.lib.core.CommonUtils;
import moreapps.lib.core.Preferences;
import moreapps.lib.data.remote.client.ApiClient;
import moreapps.lib.data.remote.model.ApiResponse;
import moreapps.lib.data.remote.param.RequestParams;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toolimage.editor.data.model.AppListResponse;
import toolimage.editor.ui.widget.findmore.adapter.AppAdapter;
import toolimage.editor.ui.widget.findmore.model.AppItem;
import toolimage.editor.ui.widget.findmore.util.ResponseUtils;

public class MoreAppsFragment extends AppListFragment {
    private AppAdapter appAdapter;
    private AppApplication app;
    private Gson gson;
    private OnLoadMoreListener loadMoreListener;
    private GridLayoutManager layoutManager;
    /**
     * Scroll bookkeeping for the load-more check. visibleThreshold is how close, in items, the
     * first visible position must come to the end before onLoadMore fires.
     */
    private int firstVisibleItem = 0, visibleItemCount = 0, totalItemCount = 0, visibleThreshold = 1;
    private OnAppClickListener listener;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the grid after rotation, because the span count depends on the
        // orientation-aware width and the header layout depends on landscape. screenSize is not
        // read again, and getItemWidth's min/max choice makes that unnecessary.
        setupLayoutManager();
        setupAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Keys missing from the bundle fall back to the same defaults as a missing bundle, so a
        // Builder that left a value unset still gives a usable fragment.
        if (bundle != null) {
            adsPlace = bundle.getInt(Builder.KEY_ADS_PLACE, R.drawable.bg_ads_place_holder);
            itemId = bundle.getInt(Builder.KEY_ITEM_ID, R.layout.item_game_category_white);
            defaultIcon = bundle.getInt(Builder.KEY_DEFAULT_ICON, R.drawable.ic_placeholding);
            darkTheme = bundle.getBoolean(Builder.KEY_THEME);
        } else {
            adsPlace = R.drawable.bg_ads_place_holder;
            itemId = R.layout.item_game_category_white;
            defaultIcon = R.drawable.ic_placeholding;
            darkTheme = false;
        }
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling toward the start (dy < 0) runs the distance check below.
                if (dy < 0) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (loadMoreListener != null) {
                        // With 20 items, 8 attached views and a first visible position of 11, 20 -
                        // 8 = 12 <= 11 + 1, so onLoadMore fires. At position 10 the test is 12 <=
                        // 11, which is false, so onLoadMoreCancel fires instead.
                        if (((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
                            loadMoreListener.onLoadMore();
                        } else {
                            loadMoreListener.onLoadMoreCancel();
                        }
                    }
                } else if (dy > 0) {
                    // Any scroll toward the end calls onLoadMore with no position check. A dy of 0
                    // calls nothing.
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        // Clearing first keeps repeated calls, after each load and each rotation, from stacking
        // duplicate sections.
        adapter.removeAllSections();
        // Only a non-empty list creates the section, because AppAdapter calls items.size()
        // directly and must never get a null list.
        if (app.getAppListResponse() != null && app.getAppListResponse().getApps() != null && !app.getAppListResponse().getApps().isEmpty()) {
            appAdapter = new AppAdapter(getActivity(), CommonUtils.isLandscape(getResources()), app.getAppListResponse().getApps(), itemId, defaultIcon, adsPlace, new AppAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (listener != null) {
                        // The position counts from the section's first item, so it indexes the
                        // same cached list the section was built from.
                        listener.onAppClick(app.getAppListResponse().getApps().get(position));
                    }
                }
            });
            adapter.addSection(appAdapter);
        } else {
            // A missing or empty list shows a text message on the loading widget instead of a
            // grid.
            showMessage(getString(R.string.empty_list));
        }
        // Notifies even when no section was added, so the old rows disappear after
        // removeAllSections.
        adapter.notifyDataSetChanged();
    }

    private void setupLayoutManager() {
        // The span count is the width in dp divided by the _100sdp dimension converted to dp. For
        // example, a 360 dp width and a 100 dp dimension give 3 columns, with integer division
        // dropping the remainder.
        int spans = getItemWidth() / (int) (getResources().getDimension(R.dimen._100sdp) / getResources().getDisplayMetrics().density);
        // Never fewer than 2 columns.
        if (spans < 2) {
            spans = 2;
        }
        // A final copy is needed because the anonymous lookup below captures it.
        final int finalSpans = spans;
        layoutManager = new GridLayoutManager(getActivity(), spans);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The section header (the native ad) fills the whole row.
                if (adapter.getSectionItemViewType(position) != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                    return 1;
                } else {
                    return finalSpans;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initViews(View view) {
        // Must come first, because it creates adapter, recyclerView and swipeRefreshLayout, which
        // the steps below use.
        super.initViews(view);
        gson = new Gson();
        app = (AppApplication) getActivity().getApplication();
        // The screen size is read before the layout manager is built, because the span count
        // depends on it.
        updateScreenSize();
        setupLayoutManager();
        // A cached response skips the network entirely. Pull-to-refresh stays disabled on this
        // path, because only a finished request enables it.
        if (app.getAppListResponse() != null) {
            swipeRefreshLayout.setEnabled(false);
            setupAdapter();
        } else {
            try {
                loadData(LoadType.GETNEW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupScrollListener();
    }

    @Override
    protected void loadData(LoadType loadType) throws Exception {
        // Calls made while a request is in flight are dropped, not queued. Both callbacks clear
        // isLoading.
        if (!isLoading) {
            isLoading = true;
            // A fresh load shows the full loading view and locks the swipe gesture. A refresh
            // hides that view and shows the swipe spinner instead.
            if (loadType == LoadType.GETNEW) {
                showLoading();
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);
            } else {
                hideLoading();
                swipeRefreshLayout.setRefreshing(true);
            }

            // The third argument is the current Unix time in seconds, passed through
            // CommonUtils.encode. enqueue returns at once, and the reply arrives in one of the
            // callbacks.
            ApiClient.getInstance().getService().getApps(AppConstants.APP_KEY, RequestParams.create(getActivity()), CommonUtils.encode(System.currentTimeMillis() / 1000 + "")).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Both callbacks reset the same state: they clear the loading flag, enable
                    // pull-to-refresh and hide progress, so a later pull can retry.
                    isLoading = false;
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                    if (response != null && response.body() != null) {
                        ApiResponse apiResponse = response.body();
                        try {
                            // The payload's data field is decoded to JSON text. Its data_apps
                            // member is read as text and parsed by Gson.
                            String responseJson = ResponseUtils.decode(apiResponse.getData());
                            JSONObject jsonObject = new JSONObject(responseJson);
                            AppListResponse currentAppListResponse = gson.fromJson(jsonObject.optString("data_apps"), AppListResponse.class);
                            // A reply without the apps section keeps the cached list, which the
                            // shown grid still reads at click time.
                            if (currentAppListResponse != null) {
                                app.setAppListResponse(currentAppListResponse);
                                // The config is saved only when the reply carries one, so
                                // otherwise the previously saved config stays.
                                if (currentAppListResponse.getConfig() != null)
                                    Preferences.getInstance(getActivity()).saveConfig(currentAppListResponse.getConfig());
                                setupAdapter();
                            } else {
                                showEmptyState();
                            }
                        } catch (Exception e) {
                            // Any decoding, JSON or Gson error ends in the error view, and the
                            // exception is not logged.
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    isLoading = false;
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                    // A failed request shows the error view only when nothing usable is cached, so
                    // a failed refresh leaves the current grid in place.
                    if (app.getAppListResponse() == null || app.getAppListResponse().getApps() == null || app.getAppListResponse().getApps().isEmpty()) showEmptyState();
                }
            });
        }
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {

        /**
         * Argument keys shared with onCreate. Changing a key on one side only makes onCreate fall
         * back to its defaults.
         */
        public final static String KEY_ADS_PLACE = "KEY_ADS_PLACE",
                KEY_ITEM_ID = "KEY_ITEM_ID",
                KEY_DEFAULT_ICON = "KEY_DEFAULT_ICON",
                KEY_THEME = "KEY_THEME";
        private int adsPlace, itemId, defaultIcon;
        private boolean darkTheme;

        public Builder() {
            // -1 marks a value as unset, and build leaves unset values out of the bundle so the
            // defaults in onCreate apply.
            adsPlace = -1;
            itemId = -1;
            defaultIcon = -1;
            darkTheme = false;
        }

        public Builder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public Builder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public MoreAppsFragment build() {
            MoreAppsFragment fragment = new MoreAppsFragment();
            Bundle bundle = new Bundle();
            if (adsPlace != -1) {
                bundle.putInt(KEY_ADS_PLACE, adsPlace);
            }
            if (itemId != -1) {
                bundle.putInt(KEY_ITEM_ID, itemId);
            }
            if (defaultIcon != -1) {
                bundle.putInt(KEY_DEFAULT_ICON, defaultIcon);
            }
            // The theme is always written, so it never relies on the default of getBoolean.
            bundle.putBoolean(KEY_THEME, darkTheme);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Receives the AppItem from the cached list, not its position.
     */
    public interface OnAppClickListener {
        void onAppClick(AppItem item);
    }

    /**
     * Called from the scroll listener: onLoadMore on scrolls toward the end or near it, and
     * onLoadMoreCancel on scrolls toward the start that stay far from it.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();

        void onLoadMoreCancel();
    }

}
