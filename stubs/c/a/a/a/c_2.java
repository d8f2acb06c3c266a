// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves.
package c.a.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// Holds one section (its callers add one): the header, then the items.
public class c_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private d_2 section;

    // Removes all sections.
    public void a() {
        section = null;
    }

    public void a(d_2 section) {
        this.section = section;
    }

    // View type inside the section: 0 for the header, 1 for an item.
    public int c(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return section == null ? 0 : section.a() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(type == 0 ? section.params.header : section.params.item, parent, false);
        return type == 0 ? section.d(v) : section.e(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) section.d(holder);
        else section.b(holder, position - 1);
    }
}
