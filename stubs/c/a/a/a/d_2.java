// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves.
package c.a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class d_2 {
    final b_2 params;

    public d_2(b_2 params) {
        this.params = params;
    }

    public abstract int a();

    public abstract RecyclerView.ViewHolder e(View view);

    public abstract RecyclerView.ViewHolder d(View view);

    public abstract void b(RecyclerView.ViewHolder holder, int position);

    public void d(RecyclerView.ViewHolder holder) {
    }
}
