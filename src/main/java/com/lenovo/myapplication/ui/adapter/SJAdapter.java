/*
 * Turns a list of SHJBean entries into RecyclerView rows inflated from item_sj, each showing only
 * the entry's name. The adapter reads the caller's list directly rather than a copy, so position i
 * always shows element i of that list.
 */
package com.lenovo.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.myapplication.R;
import com.lenovo.myapplication.ui.bean.SHJBean;

import java.util.List;

/**
 * One row per entry, showing its name.
 */
public class SJAdapter extends RecyclerView.Adapter<SJAdapter.ViewHolder> {

    private List<SHJBean> list;
    private Context context;

    public SJAdapter(List<SHJBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sj, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so rebinding a recycled row skips findViewById.
         */
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
