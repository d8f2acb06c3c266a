// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// Holds one section (its callers add one): the header, then the items.
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_ITEM = 1;
    private Section section;

    public void removeAllSections() {
        section = null;
    }

    /**
     * Replaces the held section; the library appends, keeping every added section.
     */
    public void addSection(Section section) {
        this.section = section;
    }

    // View type inside the section.
    public int getSectionItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Always counts a header; the library counts it only when the section has one.
        return section == null ? 0 : section.getContentItemsTotal() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(type == VIEW_TYPE_HEADER ? section.params.header : section.params.item, parent, false);
        return type == VIEW_TYPE_HEADER ? section.getHeaderViewHolder(v) : section.getItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getSectionItemViewType(position) == VIEW_TYPE_HEADER) section.onBindHeaderViewHolder(holder);
        else section.onBindItemViewHolder(holder, position - 1);
    }
}
