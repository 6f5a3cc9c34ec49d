/*
 * Fills a spinner or list with one row per DashBoardPojo, showing its game type name in the
 * levelgames layout. Count and items come straight from the list reference given to the
 * constructor. Row views are recycled, with the TextView cached in a tag-held ViewHolder.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.activitys.DashBoardPojo;

import java.util.List;

public class GamesLevelAdapter extends BaseAdapter {
    private List<DashBoardPojo> spinnerList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference. A null list throws as soon as getCount is called.
     */
    public GamesLevelAdapter(Context context, List<DashBoardPojo> spinnerList) {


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
        // The id is the position, so it changes if items move.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. The spinner_item TextView
        // is looked up once and stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.levelgames, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.spinner_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(spinnerList.get(i).getGametype_name());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
