package com.brarorio.activitys;

import android.content.Context;

import java.util.ArrayList;

/**
 * Game tiles of MainDashboard's level_2 grid. The server sends these games as pubg_id /
 * pubg_image / pubg_name, and MainDashboard stores them in the same gametype fields, so the tiles
 * are Level1Adapter's.
 */
public class Level2Adapter extends Level1Adapter {
    public Level2Adapter(Context context, ArrayList<DashBoardPojo> arrayList) {
        super(context, arrayList);
    }
}
