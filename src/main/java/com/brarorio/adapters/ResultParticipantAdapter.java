/*
 * Lists ResultParticipantPojo results in custom_results_participants rows, each with a one-based
 * serial, the participant name, kill count and winnings. Count and rows come from the list
 * reference given to the constructor, and each holder finds its text views once and reuses them.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;

import java.util.ArrayList;
import java.util.List;

public class ResultParticipantAdapter extends RecyclerView.Adapter<ResultParticipantAdapter.MyviewHolder> {
    public String addString = "";
    private static final String TAG = ResultParticipantAdapter.class.getSimpleName();
    private ArrayList<String> item_disabilities;
    private Context context;
    private List<ResultParticipantPojo> earningList;
    public static String ProcedureLocation;
    public int row_index = 0;

    /**
     * No copy is made of the list. Changes to it show after the RecyclerView is notified, and a
     * null list throws in getItemCount.
     */
    public ResultParticipantAdapter(Context context, List<ResultParticipantPojo> resultParticipantPojos) {
        this.context = context;
        this.earningList = resultParticipantPojos;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_results_participants, null);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int i) {
        final ResultParticipantPojo details = earningList.get(i);


        // The serial is derived from the position, not from the pojo, so index 4 shows "5".
        holder.t_serialm.setText(String.valueOf(i + 1));
        holder.t_namem.setText(details.getT_namem());
        holder.t_killm.setText(details.getT_killm());
        // Reads the field directly, which works because the pojo shares this package. It holds the
        // same value that getT_winningm returns.
        holder.t_winningm.setText(details.t_winningm);


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView t_serialm;
        TextView t_namem;
        TextView t_killm;
        TextView t_winningm;
        RecyclerView match_winner;

        /**
         * View lookups happen once per holder, so binds only set text.
         */
        public MyviewHolder(View itemView) {
            super(itemView);

            t_serialm = (TextView) itemView.findViewById(R.id.t_serialm);
            t_namem = (TextView) itemView.findViewById(R.id.t_namem);
            t_killm = (TextView) itemView.findViewById(R.id.t_killm);
            t_winningm = (TextView) itemView.findViewById(R.id.t_winningm);


        }
    }


}
