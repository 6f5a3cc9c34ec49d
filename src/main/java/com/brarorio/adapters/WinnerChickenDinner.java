/*
 * Shows an outer list where each row holds its own RecyclerView of winners. Binding a row builds a
 * new ResultWinnerAdapter over that row's getWinnerList(). The holder gives each inner list a
 * one-column grid with nested scrolling off, so only the outer list scrolls.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;

import java.util.ArrayList;
import java.util.List;

public class WinnerChickenDinner extends RecyclerView.Adapter<WinnerChickenDinner.MyviewHolder>{

public static String ProcedureLocation;
private static final String TAG = WinnerChickenDinner.class.getSimpleName();

private Context context;
        private List<ResultWinnerPojo> earningList;
        private ArrayList<String> item_disabilities;

public String addString = "";
public int row_index = 0;


public WinnerChickenDinner(Context context, List<ResultWinnerPojo> earningList) {

        this.context = context;
        this.earningList=earningList;
        }

@Override
public WinnerChickenDinner.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.winnerdinner_chicken, parent, false);
        return new WinnerChickenDinner.MyviewHolder(v);
        }

@Override
public void onBindViewHolder(final WinnerChickenDinner.MyviewHolder holder, int position) {
        final ResultWinnerPojo details = earningList.get(position);

        // A new inner adapter is made on every bind, replacing whatever a recycled row showed
        // before. A null winner list fails once the inner list asks for its item count.
        ResultWinnerAdapter matchWinnerAdapter = new ResultWinnerAdapter(context, details.getWinnerList());
        holder.match_winner.setAdapter(matchWinnerAdapter);
        }


@Override
public int getItemCount() {
        return(earningList.size());
        }

public class MyviewHolder extends RecyclerView.ViewHolder {

    TextView t_serialm,t_namem,t_killm,t_winningm;
    RecyclerView match_winner;

    /**
     * As an inner class, the holder uses the adapter's context. The layout manager is set once
     * here rather than on each bind, because the RecyclerView keeps it.
     */
    public MyviewHolder(View itemView) {
        super(itemView);
        match_winner = itemView.findViewById(R.id.match_winner);

        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
        match_winner.setLayoutManager(mLayoutManager);
        match_winner.setNestedScrollingEnabled(false);


    }
}

}
