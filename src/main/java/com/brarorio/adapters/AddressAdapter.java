/*
 * Fills a spinner or list with one row per AddressPojo, showing only its village text in the
 * spinner_items layout. getCount and getItem read the list given to the constructor directly, so
 * the widget shows later changes to that list once it is refreshed. Rows are recycled, with each
 * row's TextView cached in a ViewHolder stored as the view's tag.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.helper.AddressPojo;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<AddressPojo> spinnerList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Stores the caller's list reference, not a copy. A null list makes getCount throw once the
     * widget asks for rows.
     */
    public AddressAdapter(Context context, List<AddressPojo> spinnerList) {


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
        // The id is just the position, so ids shift whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no recycled view. The tag keeps the TextView lookup
        // so that later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_items, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.spinner_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(spinnerList.get(i).getVillage());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
