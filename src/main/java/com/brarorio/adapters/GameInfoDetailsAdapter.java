/*
 * Binds GameUser participants into custom_results_participants rows of a RecyclerView, numbering
 * rows from one and showing each name parsed as HTML. The status string given to the constructor
 * decides which columns are filled and whether the complaint icon shows. The registration flag,
 * match id and match name come from PreferenceUtils, so they are the same for every row. Tapping
 * the icon opens ComplaintActivity with that match and the row's player.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.activitys.ComplaintActivity;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.helper.GameUser;

import java.util.ArrayList;
import java.util.List;

public class GameInfoDetailsAdapter extends RecyclerView.Adapter<GameInfoDetailsAdapter.MyviewHolder> {
    public String addString = "";
    private static final String TAG = GameInfoDetailsAdapter.class.getSimpleName();
    private ArrayList<String> item_disabilities;
    private Context context;
    private List<GameUser> earningList;
    public static String ProcedureLocation;
    public int row_index = 0;
    String mstatus = "";
    PreferenceUtils pref;

    /**
     * The status is compared case-insensitively in onBindViewHolder. The list is held by reference
     * and must not be null, because getItemCount reads its size.
     */
    public GameInfoDetailsAdapter(Context context, List<GameUser> gameUsers, String status) {
        this.context = context;
        this.earningList = gameUsers;
        this.mstatus = status;

    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_results_participants, null);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int i) {
        final GameUser details = earningList.get(i);
        // Preferences are read again on each bind, so a change to the stored registration flag
        // shows the next time a row is bound.
        pref = new PreferenceUtils(context);

        holder.t_serialm.setText(String.valueOf(i + 1));
        holder.t_namem.setText(Html.fromHtml(details.getGameusername()));
        Log.d("===getMatch_id====", "=getMatch_id==========" + pref.getMatch_id());
        Log.d("===getMatch_Name====", "=getMatch_Name==========" + pref.getMatch_Name());
        Log.d("===getRegistered====", "=getRegistered==========" + pref.getRegistered());

        // For "upcoming" and "inplay" only the icon's visibility is set, and the kill and prize
        // views are left as they are. The icon is hidden when the stored registration value is
        // exactly "0" and shown for any other value. A null value would throw here.
        if (mstatus.equalsIgnoreCase("upcoming")) {
            if (pref.getRegistered().equals("0")) {
                holder.complain.setVisibility(View.GONE);
            } else {
                holder.complain.setVisibility(View.VISIBLE);
            }

        }
        if (mstatus.equalsIgnoreCase("inplay")) {
            if (pref.getRegistered().equals("0")) {
                holder.complain.setVisibility(View.GONE);
            } else {
                holder.complain.setVisibility(View.VISIBLE);
            }

        }
        // "Resuls" also fills the kill count and prize from the GameUser, and the serial stays as
        // the row number.
        if (mstatus.equalsIgnoreCase("Resuls")) {
            holder.t_killm.setText(details.getPm_kills());
            holder.t_winningm.setText(details.getPm_price());

            if (pref.getRegistered().equals("0")) {
                holder.complain.setVisibility(View.GONE);
            } else {
                holder.complain.setVisibility(View.VISIBLE);
            }


        }
        // "WinResults" replaces the one-based serial with the position carried in the data, so the
        // row at index 0 may show, say, 3.
        if (mstatus.equalsIgnoreCase("WinResults")) {

            holder.t_serialm.setText(details.getPosition());
            holder.t_killm.setText(details.getPm_kills());
            holder.t_winningm.setText(details.getPm_price());
            if (pref.getRegistered().equals("0")) {
                holder.complain.setVisibility(View.GONE);
            } else {
                holder.complain.setVisibility(View.VISIBLE);
            }
        }
        // "RP" hides the icon outright. A status that matches none of these branches leaves the
        // icon as the layout defines it.
        if (mstatus.equalsIgnoreCase("RP")) {
            holder.complain.setVisibility(View.GONE);
        }


        // A fresh listener is set on every bind so that the Intent uses this row's details. The
        // match id and name are read from preferences when the icon is tapped, not when the row is
        // bound.
        holder.complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ComplaintActivity.class);
                intent.putExtra("match_id", pref.getMatch_id());
                intent.putExtra("m_username", details.getGameusername());
                intent.putExtra("character_id", details.getCharacterid());
                intent.putExtra("match_Name", pref.getMatch_Name());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView complain;
        TextView t_serialm;
        TextView t_namem;
        TextView t_killm;
        TextView t_winningm;

        public MyviewHolder(View itemView) {
            super(itemView);

            t_serialm = (TextView) itemView.findViewById(R.id.t_serialm);
            t_namem = (TextView) itemView.findViewById(R.id.t_namem);
            t_killm = (TextView) itemView.findViewById(R.id.t_killm);
            t_winningm = (TextView) itemView.findViewById(R.id.t_winningm);

            complain = (ImageView) itemView.findViewById(R.id.complain);


        }
    }


}
