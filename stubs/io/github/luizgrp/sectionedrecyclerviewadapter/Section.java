// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters params;

    public Section(SectionParameters params) {
        this.params = params;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
