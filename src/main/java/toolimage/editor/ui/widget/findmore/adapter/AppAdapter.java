/*
 * One section of a SectionedRecyclerViewAdapter, with a native ad as its header and one tile per
 * AppItem below it. The constructor picks the section's layouts from an item layout id and a
 * small-or-regular header choice. The library then asks this class for view holders and the item
 * count, and calls the bind methods. Each item bind sets the name, loads the icon with Picasso and
 * reports taps by position to an OnItemClickListener.
 */
package toolimage.editor.ui.widget.findmore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

import moreapps.lib.R;

import toolimage.editor.ui.widget.findmore.model.AppItem;
import toolimage.editor.ui.widget.medium.NativeAdView;

public class AppAdapter extends Section {
    private List<AppItem> items;
    private OnItemClickListener listener;
    /**
     * adPosition is passed unchanged to NativeAdView.loadAd. placeholderRes is shown while an icon
     * loads and when loading fails.
     */
    private int adPosition = -1, placeholderRes;


    public AppAdapter(Context context, boolean smallHeader, List<AppItem> items, int itemId, int placeholderRes, int adPosition, OnItemClickListener listener) {
        // The layouts are chosen in a static helper because the super call must happen before any
        // field is set.
        super(setupItemConfig(itemId, smallHeader));
        this.items = items;
        this.listener = listener;
        this.adPosition = adPosition;
        this.placeholderRes = placeholderRes;
    }

    private static SectionParameters setupItemConfig(int itemId, boolean headerSmall) {
        SectionParameters.Builder builder = SectionParameters.builder();
        // -1 means no layout was supplied, and the default item layout is used instead.
        itemId = itemId != -1 ? itemId : R.layout.item_game_category_white;
        builder.itemResourceId(itemId);
        // The caller passes whether the screen is landscape, which selects the small header.
        builder.headerResourceId(headerSmall ? R.layout.item_more_header_small : R.layout.item_more_header);
        return builder.build();
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        appViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // The guard avoids indexing an empty list, for which getContentItemsTotal would report 0
        // anyway.
        if (items != null && items.size() > 0) {
            AppItem item = items.get(position);
            appViewHolder.categoryText.setText(item.getName());
            // The same placeholder covers both loading and errors, so a failed icon looks the same
            // as one still loading.
            Picasso.get()
                    .load(item.getIcon())
                    .placeholder(placeholderRes)
                    .error(placeholderRes).into(appViewHolder.icon);
        }
    }

    /**
     * A timer per instance: a new AppAdapter starts at 0, so its first header bind always loads an
     * ad.
     */
    private long lastImpressionTime = 0;

    // Binds the header ad, reloading it at most once every 5 seconds.
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
        long currentTime = new Date().getTime();
        // For example, after a load at 0 ms, a bind at 3000 ms is skipped and one at 5000 ms or
        // later loads again.
        if (currentTime - lastImpressionTime >= 5000) {
            lastImpressionTime = currentTime;
            nativeAdViewHolder.nativeAdView.loadAd(adPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new AppViewHolder(view);
    }

    @Override
    public int getContentItemsTotal() {
        // items must not be null here. MoreAppsFragment creates this section only with a non-empty
        // list.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new NativeAdViewHolder(view);
    }


    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryText;
        public RoundedImageView icon;
        public ConstraintLayout itemLayout;

        public AppViewHolder(@NonNull View viewApp) {
            super(viewApp);
            // These ids must exist in whichever layout itemId names, or the fields stay null.
            categoryText = viewApp.findViewById(R.id.myTextViewCategory);
            icon = viewApp.findViewById(R.id.myImageViewIcon);
            itemLayout = viewApp.findViewById(R.id.item);
        }
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdView nativeAdView;

        public NativeAdViewHolder(@NonNull View viewAds) {
            super(viewAds);
            // Both header layouts, small and regular, must contain this id.
            nativeAdView = viewAds.findViewById(R.id.myNativeAdsLayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
