/*
 * RecyclerView adapter over a list of Items owned by the caller: each row is inflated from
 * item_thumb, gets the selection colour as its background when the item's flag is set, and has its
 * thumbnail URL loaded by Picasso. The selected flags live on the items themselves, so the
 * caller's list holds the selection state that the adapter displays.
 */
package com.wellerix.gridphotocollage.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.wellerix.gridphotocollage.R;
import com.wellerix.gridphotocollage.myapplication.Object.Item;

import java.util.List;

/** A row of thumbnails, the selected one framed; a tap selects an item and reports it. */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final List<? extends Item> items;
    private final OnItemClickListener listener;

    /**
     * Package-private, so only the typed subclasses construct it.
     */
    ThumbAdapter(Context context, List<? extends Item> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Item item = items.get(position);
        // Resource 0 clears the background of unselected rows, which recycled holders need.
        holder.itemView.setBackgroundResource(item.isSelected() ? R.color.selected : 0);
        // Picasso loads asynchronously and cancels an earlier request for the same ImageView, so a
        // recycled row shows the new thumbnail.
        Picasso.get().load(item.getThumb()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.thumb);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Clears every flag first so exactly one item stays selected, then rebinds all rows
            // before telling the listener.
            for (Item item : items)
                item.setSelected(false);
            items.get(pos).setSelected(true);
            notifyDataSetChanged();
            listener.onItemClick(pos);
        }
    }
}
