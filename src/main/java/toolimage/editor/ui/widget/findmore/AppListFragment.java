/*
 * Base fragment for a list screen. onCreateView inflates a dark or light layout according to
 * darkTheme, then initViews connects a RecyclerView to an empty sectioned adapter, a
 * pull-to-refresh container and a loading widget. Both a tap on the widget and a swipe refresh
 * call loadData, which does nothing here and is overridden by subclasses. The show and hide
 * helpers drive the widget. updateScreenSize stores the display size that getItemWidth later turns
 * into a dp width, so it must run first.
 */
package toolimage.editor.ui.widget.findmore;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import moreapps.lib.R;
import moreapps.lib.core.CommonUtils;

import toolimage.editor.ui.widget.LoadingWidget;

public class AppListFragment extends Fragment {
    protected RecyclerView recyclerView;
    protected SectionedRecyclerViewAdapter adapter;
    /**
     * Resource values that subclasses set before the view is built: itemId is the item layout and
     * defaultIcon the icon placeholder, and both are passed on to the adapter along with adsPlace.
     */
    protected int defaultIcon, adsPlace, itemId;
    /**
     * isLoading is left to subclasses to block overlapping loads. darkTheme must be set before
     * onCreateView, since that method reads it to pick the layout.
     */
    protected boolean isLoading = false, darkTheme = false;
    /**
     * Filled by updateScreenSize and 0 by 0 until then, so getItemWidth needs that call first.
     */
    private Point screenSize = new Point();
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected LoadingWidget loadingWidget;

    protected void initViews(View view) {
        loadingWidget = view.findViewById(R.id.myLoadingWidget);
        // A tap on the widget starts a fresh load. An exception here is only logged, and the
        // widget keeps its current state.
        loadingWidget.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    loadData(LoadType.GETNEW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView = view.findViewById(R.id.recycleview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The adapter is attached with no sections. Subclasses add sections later and notify it.
        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh starts disabled, so a swipe cannot fire a load before a subclass enables
        // it.
        hideLoading();
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
        // An exception from a refresh load switches the widget to its error view, unlike the tap
        // handler, which only logs it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    loadData(LoadType.REFRESH);
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyState();
                }
            }
        });
    }

    // Width of the screen in dp along the current orientation, at least 360.
    protected int getItemWidth() {
        // Landscape takes the longer side and portrait the shorter, so the result follows the
        // current orientation even if screenSize was read in another rotation.
        int min;
        if (CommonUtils.isLandscape(getResources())) {
            min = Math.max(screenSize.x, screenSize.y);
        } else {
            min = Math.min(screenSize.x, screenSize.y);
        }
        int itemSize = (int) CommonUtils.pxToDp(min, getActivity());
        // For example, a converted width of 320 becomes 360, while 411 is kept.
        if (itemSize < 360) {
            itemSize = 360;
        }
        return itemSize;
    }

    protected void hideLoading() {
        // The widget exists only after initViews, so this helper and the ones below do nothing
        // when called earlier.
        if (loadingWidget != null) {
            loadingWidget.hide();
        }
    }

    protected void showLoading() {
        if (loadingWidget != null) {
            loadingWidget.showLoading();
        }
    }

    protected void showEmptyState() {
        if (loadingWidget != null) {
            loadingWidget.showError();
        }
    }

    protected void updateScreenSize() {
        // Needs an attached activity, since getActivity() returns null otherwise.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // getRealSize reports the full display including system decorations, while getSize on
        // older devices leaves some decor areas out, so the width can come out smaller there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // onCreate runs before this, so a subclass that sets darkTheme there gets the matching
        // layout.
        if (darkTheme) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_more_app_dark, container, false);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_more_app_light, container, false);
        }
        initViews(view);
        return view;
    }

    protected void showMessage(String text) {
        if (loadingWidget != null) {
            loadingWidget.showMessage(text);
        }
    }

    // Implemented by subclasses to fetch the list content.
    protected void loadData(LoadType loadType) throws Exception {
    }

    /**
     * MoreAppsFragment uses this to choose between the full loading view (GETNEW) and the swipe
     * spinner (REFRESH).
     */
    protected enum LoadType {
        GETNEW, REFRESH
    }
}
