/*
 * Turns a list of ResultWinnerPojo records into rows of four text columns in a RecyclerView. Each
 * holder looks up its TextViews once, and onBindViewHolder copies one record's position, name,
 * kill and winning strings into them. WinnerChickenDinner creates one of these adapters per outer
 * row to show that row's winner list.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;

import java.util.ArrayList;
import java.util.List;

public class ResultWinnerAdapter extends RecyclerView.Adapter<ResultWinnerAdapter.MyviewHolder>{

    private Context context;
    private List<ResultWinnerPojo> earningList;
    public String addString = "";
    public int row_index = 0;
    public static String ProcedureLocation;
    private static final String TAG = ResultWinnerAdapter.class.getSimpleName();
    private ArrayList<String> item_disabilities;


    /**
     * Keeps the given list by reference, so it must not be null: getItemCount calls size() on it,
     * and each bind reads the element at the bound position.
     */
    public ResultWinnerAdapter(Context context, List<ResultWinnerPojo> earningList) {
        this.context = context;
        this.earningList=earningList;

    }

    @Override
    public ResultWinnerAdapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_results_winner,null);
        return new ResultWinnerAdapter.MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ResultWinnerAdapter.MyviewHolder holder, int position) {
        final ResultWinnerPojo details = earningList.get(position);

        // The serial column shows getPosition(), not getT_serial(). Each getter returns a String,
        // so setText takes the text overload rather than the resource-id one.
        holder.t_serial.setText(details.getPosition());
        holder.t_name.setText(details.getT_name());
        holder.t_kill.setText(details.getT_kill());
        holder.t_winning.setText(details.getT_winning());

    }


    @Override
    public int getItemCount() {

        return(earningList.size());
    }


    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView clientPhoto;
        TextView t_serial, t_name, t_kill, t_winning;
        LinearLayout viewLayout;

        /**
         * Runs once per inflated row, and every later bind reuses these four references for
         * whichever record the row now shows.
         */
        public MyviewHolder(View itemView) {
            super(itemView);
            t_serial = (TextView)itemView.findViewById(R.id.t_serial);
            t_name = (TextView)itemView.findViewById(R.id.t_name);
            t_kill = (TextView)itemView.findViewById(R.id.t_kill);
            t_winning = (TextView)itemView.findViewById(R.id.t_winning);

        }
    }

}
