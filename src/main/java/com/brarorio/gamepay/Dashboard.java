package com.brarorio.gamepay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;
import com.brarorio.activitys.ReportActivity;
import com.brarorio.gamepay.fragment.InPlay;
import com.brarorio.gamepay.fragment.MainWallet_Fragement;
import com.brarorio.gamepay.fragment.MyMatches;
import com.brarorio.gamepay.fragment.Results;
import com.brarorio.gamepay.fragment.Upcoming;
import com.brarorio.helper.CheckInternetself;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The hub of one game, opened from a game tile on MainDashboard. The game is the one stored in
 * preferences (pubg_id, Pubgname, pubg_image), which every hosted fragment reads itself, so no
 * extra is needed. A bottom navigation switches between Upcoming (the default), InPlay, Results,
 * MyMatches and the wallet; the "Menu" popup opens TopEarners, Aboutus, ReportActivity and Help,
 * which all come back here. Each opening (also the one after a join) stores the server's
 * balances, which the join screens read for the shortfall offer.
 */
public class Dashboard extends AppCompatActivity {

    PreferenceUtils pref;
    BottomNavigationView bottomNavigationView;
    TextView txt_gamename, txt_menu;
    ImageView img_game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = new PreferenceUtils(Dashboard.this);

        if (Utility.isRooted()) {
            PreferenceUtils.pref.edit().clear().commit();
            finish();
            System.exit(0);
        }
        try {
            if (!CheckInternetself.validateAppSignature(Dashboard.this)) {
                PreferenceUtils.pref.edit().clear().commit();
                finish();
                System.exit(0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Offline: NoInternetConn's "Try again" opens a fresh Dashboard, so this one finishes.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        if (ni == null) {
            Intent intent = new Intent(getApplicationContext(), NoInternetConn.class);
            startActivity(intent);
            finish();
            return;
        }

        // No game chosen (MainDashboard's wallet link clears pubg_id): the games are picked on
        // MainDashboard.
        if (pref.getPubg_id().isEmpty()) {
            goToMainDashboard();
            return;
        }

        setContentView(R.layout.activity_dashboard);
        // The screen draws its own header, so a theme's action bar would only repeat it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle(pref.getPubgname());

        img_game = findViewById(R.id.img_game);
        txt_gamename = findViewById(R.id.txt_gamename);
        txt_gamename.setText(pref.getPubgname());
        Glide.with(Dashboard.this)
                .load(pref.getPubg_image())
                .error(R.drawable.gm_round)
                .apply(RequestOptions.circleCropTransform())
                .into(img_game);

        txt_menu = findViewById(R.id.txt_menu);
        txt_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // replace() builds a fresh fragment each time: InPlay starts its banner timer in
                // onCreateView and stops it in onPause, so a hidden one would stay frozen.
                // Tapping the current item again reloads it.
                switch (item.getItemId()) {
                    case R.id.nav_upcoming:
                        loadFragment(Upcoming.newInstance());
                        return true;
                    case R.id.nav_inplay:
                        loadFragment(InPlay.newInstance());
                        return true;
                    case R.id.nav_results:
                        loadFragment(Results.newInstance());
                        return true;
                    case R.id.nav_mymatches:
                        loadFragment(MyMatches.newInstance());
                        return true;
                    case R.id.nav_wallet:
                        loadFragment(MainWallet_Fragement.newInstance());
                        return true;
                }
                return false;
            }
        });

        // Upcoming's pull-to-refresh restarts Dashboard, so Dashboard always opens on Upcoming.
        // After a configuration change the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            loadFragment(Upcoming.newInstance());
        }
        new GetWalletAmount().execute();
    }

    /** The wallet's balances, stored as MainWallet_Fragement stores them. */
    public class GetWalletAmount extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = new PostMethod(Utility.getAmount());
            try {
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo())
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                client.executeMethod(post);
                return post.getResponseBodyAsString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject object = new JSONObject(result);
                if ("3".equals(object.optString("status"))) {
                    JSONObject jsonObject = object.getJSONObject("status_message");
                    pref.setMainBalance(jsonObject.optString("wallet_amount"));
                    pref.setWithdrawBalance(jsonObject.optString("wallet_withdraw"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.dashboard_container, fragment)
                .commit();
    }

    private void showMenu() {
        PopupMenu popupMenu = new PopupMenu(Dashboard.this, txt_menu);
        popupMenu.getMenuInflater().inflate(R.menu.dashboard_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.menu_topearners:
                        intent = new Intent(getApplicationContext(), TopEarners.class);
                        startActivity(intent);
                        return true;
                    case R.id.menu_aboutus:
                        intent = new Intent(getApplicationContext(), Aboutus.class);
                        startActivity(intent);
                        return true;
                    case R.id.menu_report:
                        intent = new Intent(getApplicationContext(), ReportActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.menu_help:
                        intent = new Intent(getApplicationContext(), Help.class);
                        startActivity(intent);
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * The screens below Dashboard each start a new Dashboard on their back key, so back clears
     * them all and returns to the game picker, as MyWallet's back does.
     */
    private void goToMainDashboard() {
        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToMainDashboard();
    }
}
