package com.brarorio.activitys;

import android.content.Context;

import java.util.ArrayList;

/** Game tiles of MainDashboard's level_3 (game types) grid: the same tiles as Level1Adapter's. */
public class Level3Adapter extends Level1Adapter {
    public Level3Adapter(Context context, ArrayList<DashBoardPojo> arrayList) {
        super(context, arrayList);
    }
}
