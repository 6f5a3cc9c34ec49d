/*
 * Lists ResultParticipantPojo entries in a RecyclerView using the custom_results_participants row,
 * filling only the serial and name columns. The serial is the one-based row position, not the
 * pojo's own serial field, so the entry at index 0 shows "1" whatever its stored serial is.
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

public class LiveInfoDetailsAdapter extends RecyclerView.Adapter<LiveInfoDetailsAdapter.MyviewHolder> {
    public String addString = "";
    private static final String TAG = LiveInfoDetailsAdapter.class.getSimpleName();
    private ArrayList<String> item_disabilities;
    private Context context;
    private List<ResultParticipantPojo> earningList;
    public static String ProcedureLocation;
    public int row_index = 0;

    /**
     * The caller's list is kept by reference. getItemCount reads its size, so it must not be null.
     */
    public LiveInfoDetailsAdapter(Context context, List<ResultParticipantPojo> resultParticipantPojos) {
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
        // Only the name is read from the entry. The kill and winnings views keep whatever text the
        // layout gives them.
        final ResultParticipantPojo details = earningList.get(i);



        holder.t_serialm.setText(String.valueOf(i + 1));
        holder.t_namem.setText(details.getT_namem());


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder   {
        TextView t_serialm;
        TextView t_namem;
        TextView t_killm;
        TextView t_winningm;

        /**
         * All four views are found once, when the holder is created, and reused on every later
         * bind of this holder.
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
