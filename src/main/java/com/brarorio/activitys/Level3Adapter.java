package com.brarorio.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.PreferenceUtils;

import java.util.ArrayList;

/**
 * Game tiles of MainDashboard's level_3 (game types) grid. A tap stores the game in
 * preferences, where every game screen reads it, and opens that game's Dashboard.
 */
public class Level3Adapter extends RecyclerView.Adapter<Level3Adapter.MyviewHolder> {
    private ArrayList<DashBoardPojo> arrayList;
    Context context;
    PreferenceUtils pref;

    public Level3Adapter(Context context, ArrayList<DashBoardPojo> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_game_tile, parent, false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        final DashBoardPojo details = arrayList.get(position);
        holder.txt_game_tile.setText(details.getGametype_name());
        Glide.with(context)
                .load(details.getGametype_image())
                .error(R.drawable.gm_round)
                .into(holder.img_game_tile);

        holder.game_tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref = new PreferenceUtils(context);
                pref.setPubg_id(details.getGametype_id());
                pref.setPubgname(details.getGametype_name());
                pref.setPubg_image(details.getGametype_image());
                Intent intent = new Intent(context, Dashboard.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        LinearLayout game_tile;
        ImageView img_game_tile;
        TextView txt_game_tile;

        public MyviewHolder(View itemView) {
            super(itemView);
            game_tile = itemView.findViewById(R.id.game_tile);
            img_game_tile = itemView.findViewById(R.id.img_game_tile);
            txt_game_tile = itemView.findViewById(R.id.txt_game_tile);
        }
    }
}
