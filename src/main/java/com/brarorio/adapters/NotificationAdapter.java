/*
 * Shows NotificationsPojo entries in a RecyclerView, each row with a title, creation-time text and
 * message. An image is loaded through Glide when the notification carries one. Each holder finds
 * its four views once, and onBindViewHolder fills them for the position being shown.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.activitys.ComplaintActivity;
import com.brarorio.helper.NotificationsPojo;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyviewHolder> {
    private static final String TAG = NotificationAdapter.class.getSimpleName();
    Context context;
    private ArrayList<NotificationsPojo> arrayList;


    /**
     * The list is held by reference, and getItemCount reads its size directly, so it must not be
     * null.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationsPojo> notifications) {
        this.context = context;
        this.arrayList = notifications;
    }

    @Override
    public NotificationAdapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificationadapter, null);
        return new NotificationAdapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int i) {
        ComplaintActivity.Checkedtagslist = new ArrayList<>();
        final NotificationsPojo details = arrayList.get(i);
        holder.t_title.setText(details.getNoti_title());
        holder.t_date.setText(details.getNoti_cr_on());
        holder.t_message.setText(details.getNoti_msg());
        // An empty image string hides the ImageView, and a null string would throw. The other
        // branch sets VISIBLE again because a recycled holder may have been hidden for an earlier
        // row.
        if (details.getNoti_image().isEmpty()) {
            holder.img_notification.setVisibility(View.GONE);
        } else {
            holder.img_notification.setVisibility(View.VISIBLE);
            // Glide shows gm_round if the image cannot be loaded.
            Glide.with(context).load(details.getNoti_image())
                    .error(R.drawable.gm_round)
                    .into(holder.img_notification);
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView t_date, t_message, t_title;
        ImageView img_notification;


        public MyviewHolder(View itemView) {
            super(itemView);

            t_date = (TextView) itemView.findViewById(R.id.t_date);
            t_message = (TextView) itemView.findViewById(R.id.t_message);
            t_title = (TextView) itemView.findViewById(R.id.t_title);
            img_notification = (ImageView) itemView.findViewById(R.id.img_notification);
        }
    }
}
