/*
 * Shows one checkbox per GlobalPojo tag and keeps the ids of the checked tags in the static
 * ComplaintActivity.Checkedtagslist. Creating the adapter resets that list, binding reads it to
 * restore each box, and clicks add or remove the bound tag's id. Because the list is static, each
 * new adapter discards the selections held for the previous one.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.activitys.ComplaintActivity;
import com.brarorio.activitys.GlobalPojo;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.MyviewHolder>{
    private ArrayList<GlobalPojo> arrayList;
    private static final String TAG = TagsAdapter.class.getSimpleName();
    Context context;


    public TagsAdapter(Context context, ArrayList<GlobalPojo> arrayList) {
        this.context = context;
        this.arrayList=arrayList;
        // A new tag list starts with every box unchecked, so the shared list starts empty.
        ComplaintActivity.Checkedtagslist = new ArrayList<>();
    }


    @NonNull
    @Override
    public TagsAdapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tagsadapter,parent,false);
        return new TagsAdapter.MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagsAdapter.MyviewHolder holder, int position) {

        final GlobalPojo details = arrayList.get(position);
        holder.checkbox_tagitem.setText(details.getTag_name());
        // A recycled row shows this tag's own state, not the last tag it was bound to.
        holder.checkbox_tagitem.setChecked(ComplaintActivity.Checkedtagslist.contains(details.getTag_id()));

        // setChecked above fires no click, so binding never changes the shared list. A fresh
        // listener is set on every bind, so a recycled holder acts on the tag it now shows, not
        // the one it showed before.
        holder.checkbox_tagitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A CheckBox toggles its state before calling its click listener, so
                    // isChecked() here is the new state: true means the user just ticked it.
                    if(holder.checkbox_tagitem.isChecked())
                    {
                        ComplaintActivity.Checkedtagslist.add(details.getTag_id());
                    }
                    else {
                        ComplaintActivity.Checkedtagslist.remove(details.getTag_id());
                    }

                } catch (Exception e) {
                    // The exception is only printed, so the box keeps its new state even if the
                    // shared list was not updated.
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return(arrayList.size());
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView gameImage;
        LinearLayout R_Solo;
        CheckBox checkbox_tagitem;
        public MyviewHolder(View itemView) {
            super(itemView);
            checkbox_tagitem = (CheckBox) itemView.findViewById(R.id.checkbox_tagitem);


        }
    }
}
