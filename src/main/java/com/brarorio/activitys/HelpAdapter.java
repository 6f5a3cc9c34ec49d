/*
 * Shows one help image per row of a RecyclerView, one GlobalPojo per row. onCreateViewHolder
 * inflates help_row and keeps its img_help view in a MyviewHolder. onBindViewHolder then loads
 * that row's helpimage URL into it through Glide, so a recycled holder just gets the new row's
 * image loaded over the old one.
 */
package com.brarorio.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarorio.R;

import java.util.ArrayList;

/**
 * One full-width help image per row, for Help's two sections.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MyviewHolder> {
    /**
     * Held by reference, so the rows follow the caller's list. The row count and each bind both
     * read it, so it must not be null.
     */
    private ArrayList<GlobalPojo> arrayList;
    Context context;

    public HelpAdapter(Context context, ArrayList<GlobalPojo> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_row, parent, false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        GlobalPojo details = arrayList.get(position);
        Glide.with(context)
                .load(details.getHelpimage())
                .error(R.drawable.ic_no_item)
                .into(holder.img_help);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView img_help;

        public MyviewHolder(View itemView) {
            super(itemView);
            img_help = itemView.findViewById(R.id.img_help);
        }
    }
}
