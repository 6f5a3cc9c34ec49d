/*
 * Adapts a list of GameUser objects for a spinner, showing each user's game username in the
 * spinner_items layout. It subclasses ArrayAdapter but overrides count, item, id and row view so
 * that they read its own list reference. Rows are recycled through a ViewHolder held in each
 * view's tag.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.helper.GameUser;

import java.util.List;

public class GameUserAdapter extends ArrayAdapter {
    private List<GameUser> spinnerList;
    private Context mContext;
    private LayoutInflater inflater;

    public GameUserAdapter(Context context, int textViewResourceId, List<GameUser> spinnerList) {
        // The resource id passed here serves only ArrayAdapter's inherited views, such as its
        // default dropdown rows. getView below ignores it and inflates spinner_items itself.
        super(context, textViewResourceId, spinnerList);


        this.spinnerList = spinnerList;
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return spinnerList.size();
    }

    @Override
    public Object getItem(int i) {
        return spinnerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a missing convertView is inflated. Recycled views reuse the TextView cached in
        // their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_items, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.spinner_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(spinnerList.get(i).getGameusername());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
