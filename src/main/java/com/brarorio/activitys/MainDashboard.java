/*
 * Builds the home screen after two startup checks: on a rooted device, or when the app signature
 * check fails, it wipes the stored preferences and ends the process. Otherwise it asks for
 * calendar permissions, logs an analytics view and wires the navigation taps. When a network is
 * active, it posts the user's mobile number to the dashboard endpoint on a background task and
 * fetches a push token, which TokenSavingToServer uploads. The dashboard reply's status picks a
 * toast, the blocked screen or dashboarddata. dashboarddata fills the wallet texts, three game
 * grids, the profile, a text ticker and an image slider. While a stored flag still reads
 * MainDashBoard, it also shows polls, alerts, a birthday dialog and an auto-start prompt. Both
 * sliders live in static fields shared by every instance, and two static timers advance them,
 * posting each step to the main thread.
 */
package com.brarorio.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarorio.R;
import com.brarorio.adapters.ImageMainSliderAdapter;
import com.brarorio.adapters.MainSliderAdapter;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Contactus;
import com.brarorio.gamepay.MyProfile;
import com.brarorio.gamepay.MyWallet;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.ProfileUpdate;
import com.brarorio.gamepay.ReferAndEarn;
import com.brarorio.gamepay.ResultsWeb;
import com.brarorio.gamepay.Statistics;
import com.brarorio.gamepay.Utility;
import com.brarorio.gamepay.fragment.BannerPojo;
import com.brarorio.helper.CheckInternetself;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainDashboard extends AppCompatActivity {

    public DrawerLayout mDrawerLayout;
    public RelativeLayout mDrawerList;
    BottomNavigationView bottomNavigationView;
    ImageView notifications, menu, refer_n_earn, instagram, twitter, youtube, linkedin, facebook, img_facebook, img_instagaram, img_twitter, img_youtube, img_add;
    LinearLayout mainwallet, R_wallet, R_profile, withdrawwallet, help_r, R_refer, R_contact, R_about, Rmai, R_Privacy, R_stats, R_topearn, livechat_r;
    ImageView profilePic;
    TextView withdraw_amount, txt_home, txt_qm, myOrd, txt_rupee, txt_lname, user_name, currentversion, txt_number, contactus, txt_amount, e_search, gamepay_title, textView1;
    RelativeLayout R_home, R_tester, LS, R_QM;
    PreferenceUtils pref;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout notify_layout;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static pointer to the newest dashboard, set in onCreate; the static banner methods build
     * adapters and dot views with it, and onDestroy compares against it to tell whether a newer
     * instance has taken over.
     */
    public static Context mContext;
    public static MainSliderAdapter viewPagerAdapter;
    public static ViewPager viewPager;
    public static LinearLayout sliderDotspanel;
    LinearLayout image_sliderlayout;
    /**
     * One dot view per entry of bannersList, rebuilt together with the list, so the page listener
     * can index it by the selected page.
     */
    public static ImageView[] dots;
    /**
     * Text ticker entries; replaced with a new list rather than cleared by getHomeBannersDataData
     * and dashboarddata, and scheduleSlider reads its size on every tick.
     */
    public static List<BannerPojo> bannersList = new ArrayList<>();
    public static Timer timer;
    /**
     * Page the text ticker last moved to; static, so it carries over when a new dashboard is
     * created, and it wraps back to 0 after the last entry.
     */
    public static int page_position = 0;
    /**
     * UpdateWalletAmount holds the last wallet_amount read by WalletInfo and stays empty until
     * then.
     */
    String UpdateWalletAmount = "", versionName;
    /**
     * Left at 0 when the package lookup in onCreate throws.
     */
    int versionCode = 0;
    private Handler mHandler;

    /**
     * Raw body of the latest reply; each of the three background tasks writes it from its worker
     * thread, and each returns its own copy, so this field holds only the last write.
     */
    String respRegData;
    /**
     * Created inside dashboarddata just before the first-time check; the Allow button listener
     * later uses it to clear that flag.
     */
    PreferenceUtils prefManager;
    /**
     * Latest push token; it is also saved to preferences, which is where TokenSavingToServer reads
     * it from.
     */
    String token;
    int PERMISSION_ALL = 1;
    /**
     * Request code 1 and the calendar read/write pair, requested together in onCreate only when
     * hasPermissions reports any of them missing.
     */
    String[] PERMISSIONS = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
    ArrayList<String> puser;
    ArrayList<String> prdate;
    ArrayList<String> pid;
    ArrayList<String> w_amount;
    ArrayList<String> ppicture;
    ArrayList<String> pfname;
    ArrayList<String> plname;
    ArrayList<String> pemail;
    ArrayList<String> pmobile;
    ActionBar toolbar;
    RecyclerView level1, level2, level3;
    LinearLayoutManager linearLayoutManager;
    /**
     * Grid contents for the three game rows; dashboarddata assigns fresh lists on each call, so an
     * adapter set earlier keeps the list it was given.
     */
    ArrayList<DashBoardPojo> level1List = new ArrayList<>();
    ArrayList<DashBoardPojo> level2List = new ArrayList<>();
    ArrayList<DashBoardPojo> level3List = new ArrayList<>();
    /**
     * Image slider state, kept like the text ticker's: one dot per entry of image_bannersList, a
     * static position, and a timer of its own.
     */
    public static LinearLayout image_sliderDotspanel;
    public static ImageView[] image_dots;
    public static List<BannerPojo> image_bannersList = new ArrayList<>();
    public static Timer imagetimer;
    public static int imagepage_position = 0;
    public static ViewPager image_viewPager;
    public static ImageMainSliderAdapter image_viewPagerAdapter;
    /**
     * One Intent shared by every instance; onCreate points its component at an auto-start settings
     * screen for four exact manufacturer strings and leaves it untouched for any other.
     */
    public static final Intent intent = new Intent();
    /**
     * androidId is sent as deviceid with the push token; devicemodel is rebuilt on the worker
     * thread of each token upload.
     */
    String androidId = "", devicemodel = "";


    /**
     * Runs the startup gates first, so a failing device exits before any view is wired. It then
     * wires the views and starts the network work, and creates the slider timers before
     * scheduleSlider and imagescheduleSlider use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dashboard);
        // Set before anything else so the static banner code and onDestroy see this instance as
        // the current one.
        mContext = MainDashboard.this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        pref = new PreferenceUtils(MainDashboard.this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        boolean isrooted = Utility.isRooted();
        if (isrooted == true) {
            // commit() writes the cleared preferences synchronously, so they are stored before
            // System.exit ends the process; apply() could still be pending at exit.
            pref.pref.edit().clear().commit();
            finish();
            System.exit(0);
        }
        try {
            // If the package info lookup throws, the exception is only printed and startup
            // continues as if the check had passed.
            if (!CheckInternetself.validateAppSignature(MainDashboard.this)) {
                pref.pref.edit().clear().commit();
                finish();
                System.exit(0);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The permission request is not awaited; the dashboard keeps loading whatever the user
        // answers.
        if (!hasPermissions(MainDashboard.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(MainDashboard.this, PERMISSIONS, PERMISSION_ALL);
        }

        Date c = Calendar.getInstance().getTime();

        // Pattern gives abbreviated day name, day, abbreviated month name, four-digit year and
        // 24-hour time in the device's default locale; the result is sent with the analytics view
        // event.
        SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        String formattedDate = df.format(c);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MainDashboard");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainDashboard");
        bundle.putString("screen_user", pref.getMobileNo());
        bundle.putString("date_time", formattedDate);
        // Device label is the manufacturer and model joined by a spaced dash; the same form is
        // used for the user property and the token upload.
        bundle.putString("device_model", Build.MANUFACTURER + " " + "-" + " " + Build.MODEL);
        mFirebaseAnalytics.logEvent("MainDashboard_VIEW", bundle);

        mFirebaseAnalytics.setUserProperty("user_name", pref.getMobileNo());
        mFirebaseAnalytics.setUserProperty("device_model", Build.MANUFACTURER + " " + "-" + " " + Build.MODEL);
        mFirebaseAnalytics.setUserProperty("qaTester", "justchecking");


        notifications = findViewById(R.id.notifications);
        image_sliderlayout = findViewById(R.id.image_sliderlayout);
        notify_layout = findViewById(R.id.notify_layout);
        level1 = findViewById(R.id.level_recyclerView);
        // Each game row is a three-column grid; nested scrolling is turned off so the grids don't
        // run their own nested scroll against the enclosing layout.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        level1.setLayoutManager(layoutManager);
        level1.setNestedScrollingEnabled(false);
        level2 = findViewById(R.id.level2_recyclerView);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        level2.setLayoutManager(layoutManager1);
        level2.setNestedScrollingEnabled(false);
        level3 = findViewById(R.id.level3_recyclerView);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        level3.setLayoutManager(layoutManager2);
        level3.setNestedScrollingEnabled(false);

        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainDashboard.this.getApplicationContext(), NotificationsList.class);
                startActivity(intent);
            }
        });

        mainwallet = findViewById(R.id.mainwallet);
        mainwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.setPubg_id("");
                Intent intent = new Intent(MainDashboard.this.getApplicationContext(), MyWallet.class);
                startActivity(intent);
            }
        });

        R_profile = findViewById(R.id.profilelayout);
        R_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainDashboard.this.getApplicationContext(), MyProfile.class);
                startActivity(intent);
            }
        });

        R_stats = findViewById(R.id.statslayout);
        R_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainDashboard.this.getApplicationContext(), Statistics.class);
                startActivity(intent);
            }
        });

        withdrawwallet = findViewById(R.id.withdrawwallet);
        withdrawwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the withdraw page in whatever app handles web links, not inside this app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.playpurse.example")));
            }
        });


        contactus = findViewById(R.id.contactus);
        // The blink animation starts once here and runs on the contact label while the screen is
        // shown.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        contactus.startAnimation(animation);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainDashboard.this.getApplicationContext(), Contactus.class);
                startActivity(intent);
            }
        });


        txt_amount = findViewById(R.id.txt_amount);
        user_name = findViewById(R.id.user_name);
        withdraw_amount = findViewById(R.id.withdraw_amount);
        profilePic = findViewById(R.id.profilephoto);
        refer_n_earn = findViewById(R.id.refer_n_earn);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No active network means the retry dialog is shown and nothing is loaded; the dashboard
        // request and the token fetch happen only in the else branch or later from that dialog.
        if (conMgr.getActiveNetworkInfo() == null) {
            noInternetdialog();
        } else {
            // The dashboard load and the token fetch below run independently; neither waits for
            // the other.
            new GetDashboardTask().execute();
            androidId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or the literal text null, skips the token fetch and only shows
            // a toast.
            if (androidId.equals("") || androidId.equalsIgnoreCase("null")) {
                Toast.makeText(getApplicationContext(), "Token Not Saved", Toast.LENGTH_SHORT).show();
            } else {
                // On this path a token is fetched and uploaded on every launch, while the retry
                // dialog fetches one only when no token is stored.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w("===token==", "Fetching FCM registration token failed", task.getException());
                                    return;
                                }
                                // Get new FCM registration token
                                token = task.getResult();
                                System.out.println("send token to server===========" + token);
                                // Saved before the upload starts, because TokenSavingToServer
                                // reads the token from preferences and not from the field.
                                pref.setNotifiToken(token);
                                new TokenSavingToServer().execute();
                                Log.d("token=========", token);
                            }
                        });
            }

        }

        gamepay_title = (TextView) findViewById(R.id.gamepay_title);
        Typeface font1 = Typeface.createFromAsset(getAssets(), "ChilopodRegular.ttf");
        gamepay_title.setTypeface(font1);

        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String manufacturer = Build.MANUFACTURER;
        // Switch on a string matches the manufacturer exactly, case included, so a value with
        // different capitals falls to default and leaves the shared intent as it was.
        switch (manufacturer) {
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                break;
            case "oneplus":
                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));
                break;
            default:
                break;
        }

        // The four social icons each open a public profile page with ACTION_VIEW, so the matching
        // app or a browser handles it.
        img_facebook = findViewById(R.id.img_facebook);
        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/playpurse/")));
            }
        });

        img_twitter = findViewById(R.id.img_twitter);
        img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/playpurse/")));
            }
        });

        img_youtube = findViewById(R.id.img_youtube);
        img_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/c/playpurse?sub_confirmation=1")));
            }
        });

        img_instagaram = findViewById(R.id.img_instagaram);
        img_instagaram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/playpurse/")));
            }
        });

        // Both timers must exist before scheduleSlider and imagescheduleSlider, which schedule on
        // these static fields. An earlier dashboard's timers are stopped first: their ticks would
        // move this dashboard's pagers too.
        if (timer != null) timer.cancel();
        if (imagetimer != null) imagetimer.cancel();
        timer = new Timer();
        imagetimer = new Timer();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);
        image_viewPager = (ViewPager) findViewById(R.id.image_viewpager);
        image_sliderDotspanel = (LinearLayout) findViewById(R.id.image_SliderDots);

        // On each page change, every dot is reset and the selected one is marked active; this
        // relies on dots holding one view per bannersList entry, which the code that builds them
        // keeps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < bannersList.size(); j++) {
                    dots[j].setImageDrawable(ContextCompat.getDrawable(MainDashboard.this, R.drawable.non_active_dot));
                }
                dots[i].setImageDrawable(ContextCompat.getDrawable(MainDashboard.this, R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Same dot handling for the image slider, driven by image_dots and image_bannersList.
        image_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < image_bannersList.size(); j++) {
                    image_dots[j].setImageDrawable(ContextCompat.getDrawable(MainDashboard.this, R.drawable.non_active_dot));
                }
                image_dots[i].setImageDrawable(ContextCompat.getDrawable(MainDashboard.this, R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Both loops start before any banners arrive; with an empty list the wrap test compares
        // against -1, so the position stays 0 until data is loaded.
        scheduleSlider();
        imagescheduleSlider();


        refer_n_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainDashboard.this.getApplicationContext(), ReferAndEarn.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Stops the banner timers, unless a newer dashboard has already replaced them with its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mContext is static and a later onCreate overwrites it, so equality here means no newer
        // dashboard owns the timers.
        if (mContext == this) {
            timer.cancel();
            imagetimer.cancel();
        }
    }


    /**
     * The Handler is bound to the thread that calls this method, the main thread when called from
     * onCreate, so the timer thread only posts and the pager is moved on the UI thread. The timer
     * must exist and not be cancelled, or schedule throws IllegalStateException. The first step
     * comes after 500 ms, then one every 10 s.
     */
    public static void scheduleSlider() {

        // Create a new Handler
        final Handler handler = new Handler();

        // Define the code block to be executed
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Worked case with 3 banners: positions go 0, 1, 2 and then back to 0, because 2
                // >= 3 - 1 resets the counter.
                if (page_position >= bannersList.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }

                // Passing true animates the page change instead of jumping.
                viewPager.setCurrentItem(page_position, true);

            }
        };

        // Create the timer
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Post the code to be run into handler
                handler.post(runnable);
            }
        }, 500, 10000);
    }

    /**
     * Same posting pattern as scheduleSlider, driven by imagetimer; the first step comes after 500
     * ms, then one every 8 s.
     */
    public static void imagescheduleSlider() {

        // Create a new Handler
        final Handler handler = new Handler();

        // Define the code block to be executed
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Worked case with 2 images: 0 goes to 1, then 1 >= 2 - 1 wraps back to 0.
                if (imagepage_position >= image_bannersList.size() - 1) {
                    imagepage_position = 0;
                } else {
                    imagepage_position = imagepage_position + 1;
                }

                image_viewPager.setCurrentItem(imagepage_position, true);

            }
        };

        // Create the timer
        imagetimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Post the code to be run into handler
                handler.post(runnable);
            }
        }, 500, 8000);
    }

    /**
     * The first permission not granted returns false. A null context or null array skips the
     * check, and an empty array has nothing to fail, so both return true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Posts a multipart form with one field, username set to the stored mobile number, to the
     * dashboard endpoint, then dispatches on the reply's status on the UI thread.
     */
    public class GetDashboardTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();

            // Create a method instance.
            PostMethod method = null;
            try {
                method = new PostMethod(Utility.api_dashboard());
                Part[] parts1 = {
                        new StringPart("username", pref.getMobileNo())
                };

                method.setRequestEntity(
                        new MultipartRequestEntity(parts1, method.getParams())
                );
                // Execute the method.
                try {
                    httpClient.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after response" + method.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached when building the request or reading the body throws; onPostExecute then
            // receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonO = new JSONObject(s);
                // optString returns an empty string for an absent key, so a reply without status
                // matches no case. For status 3, status_message is an object, and optString
                // returns its JSON text, which dashboarddata parses again.
                String status = jsonO.optString("status");
                String statusMsg = jsonO.optString("status_message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);

                switch (status) {
                    case "0":
                        break;
                    case "1":
                        Toast.makeText(MainDashboard.this.getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(MainDashboard.this.getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        dashboarddata(statusMsg);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the whole reply body and reads the nested status_message object itself. It updates the
     * balance texts and stores both balances in preferences. If status_message is not an object,
     * the throw is caught before anything is changed.
     */
    private void WalletInfo(String s) {
        try {
            JSONObject jsonObject1 = new JSONObject(s);
            String status = jsonObject1.optString("status");
            String message = jsonObject1.optString("status_message");
            JSONObject jsonObject = jsonObject1.getJSONObject("status_message");
            UpdateWalletAmount = jsonObject.optString("wallet_amount");
            txt_amount.setText(jsonObject.optString("wallet_amount"));
            withdraw_amount.setText(jsonObject.optString("wallet_withdraw"));
            pref.setMainBalance(jsonObject.optString("wallet_amount"));
            pref.setWithdrawBalance(jsonObject.optString("wallet_withdraw"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the displayed name from the first and last name fields and loads the picture through
     * ImageTrans_CircleTransform. It prompts for a profile update when the pincode id is 0 or
     * empty.
     */
    private void ProfileMethod(String s) {

        try {
            JSONObject jsonObject1 = new JSONObject(s);
            String status = jsonObject1.optString("status");
            String message = jsonObject1.optString("status_message");
            if (jsonObject1.length() > 0) {
                for (int i = 0; i < jsonObject1.length(); i++) {
                    JSONObject jsonObject = jsonObject1.getJSONObject("status_message");
                    ppicture.add(jsonObject.optString("picture"));

                    user_name.setText(jsonObject.optString("reg_first_name") + " " + jsonObject.optString("reg_last_name"));
                    // If the picture fails to load, Picasso shows the round placeholder drawable
                    // instead.
                    Picasso.with(getApplicationContext())
                            .load(jsonObject.optString("picture"))
                            .error(R.drawable.gm_round)
                            .transform(new ImageTrans_CircleTransform()).into(profilePic);

                    if (jsonObject.optString("reg_pincodeid").equals("0") || jsonObject.optString("reg_pincodeid").equals(""))
                        profileUpdateAvailable();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only mobile and Wi-Fi are checked, so any other transport gives false.
     * isConnectedOrConnecting is also true while a link is still coming up, so true does not mean
     * traffic can flow yet.
     */
    public boolean checkInternetConnection() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Check for network connections
        if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting())) {
            return true;

        } else if (activeWiFi != null && activeWiFi.isConnectedOrConnecting()) {
            // Connected

            return true;

        }

        return false;
    }

    /**
     * Not cancelable, so back and outside taps don't close it; only OK does.
     */
    public void ShowMessage(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    /**
     * Not cancelable, and its one button opens the profile editor before dismissing. ProfileMethod
     * and dashboarddata each build a new dialog on every call that needs one.
     */
    private void profileUpdateAvailable() {
        final Dialog dialog = new Dialog(MainDashboard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.singledialog);
        TextView message = (TextView) dialog.findViewById(R.id.two);
        message.setText("Please Update all mandatory fields in Profile");
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainDashboard.this, ProfileUpdate.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * super is not called, so back never finishes this activity. Yes sends the user to the home
     * screen and leaves the task in the background, and No closes the dialog without action.
     */
    @Override
    public void onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(MainDashboard.this);

        // Setting Dialog Title
        alertDialog.setIcon(android.R.drawable.alert_light_frame).setTitle("Exit").setMessage("Are you sure?");
        // This second setIcon replaces the icon set on the line above; the title and message stay.
        alertDialog.setIcon(R.drawable.gm_round).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                });

        alertDialog.setNegativeButton("No", null).show();
    }

    /**
     * Static, so it works through mContext and the static pager fields; s must not be null. It
     * expects a JSON array of objects with banner_title. An empty string changes nothing, and an
     * empty array replaces bannersList with an empty list but keeps the old pager adapter.
     */
    public static void getHomeBannersDataData(String s) {

        if (!s.isEmpty()) {
            try {
                bannersList = new ArrayList<>();

                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws on a missing banner_title; the catch logs it, and the
                    // entries read before that one stay in the new bannersList.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    BannerPojo bannerPojo = new BannerPojo();
                    bannerPojo.setBannerName(jsonObject.getString("banner_title"));
                    bannersList.add(bannerPojo);
                }

                if (bannersList.size() != 0) {
                    viewPagerAdapter = new MainSliderAdapter(mContext, bannersList);

                    viewPager.setAdapter(viewPagerAdapter);

                    // Worked case: an array of two titled objects gives a two-page adapter and two
                    // dots, with dot 0 active to match page 0.
                    dots = new ImageView[bannersList.size()];

                    sliderDotspanel.removeAllViews();
                    for (int i = 0; i < bannersList.size(); i++) {
                        dots[i] = new ImageView(mContext);
                        dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.non_active_dot));

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins here are raw pixels, so the dot spacing is 8 px on each side
                        // whatever the screen density.
                        layoutParams.setMargins(8, 0, 8, 0);
                        sliderDotspanel.addView(dots[i], layoutParams);
                    }

                    dots[0].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.active_dot));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog's background is made transparent so the layout's own shape shows. Try again
     * dismisses it and checks the network again. If there is still none, a fresh dialog is shown;
     * otherwise the dashboard reloads.
     */
    private void noInternetdialog() {
        final Dialog dialog = new Dialog(MainDashboard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        final TextView resolve = (TextView) dialog.findViewById(R.id.tryagain);
        final ImageView nointernet_image = (ImageView) dialog.findViewById(R.id.nointernet_image);
        Glide.with(MainDashboard.this).asGif().load(R.drawable.nonettext).into(nointernet_image);

        resolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() == null) {
                    noInternetdialog();
                } else {
                    androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    new GetDashboardTask().execute();

                    // Get token
                    if ("".equals(pref.getNotifiToken())) {
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            Log.w("===token==", "Fetching FCM registration token failed", task.getException());
                                            return;
                                        }
                                        // Get new FCM registration token
                                        token = task.getResult();

                                        System.out.println("send token to server===========" + token);
                                        pref.setNotifiToken(token);
                                        new TokenSavingToServer().execute();
                                        Log.d("token=========", token);
                                    }
                                });
                    }


                }
            }
        });
        dialog.show();
    }

    /**
     * Same retry loop as noInternetdialog, but on success it reloads only the wallet through
     * GetWalletAmount.
     */
    private void noInternetdialogWallet() {
        final Dialog dialog = new Dialog(MainDashboard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        final TextView resolve = (TextView) dialog.findViewById(R.id.tryagain);
        final ImageView nointernet_image = (ImageView) dialog.findViewById(R.id.nointernet_image);
        Glide.with(MainDashboard.this).asGif().load(R.drawable.nonettext).into(nointernet_image);

        resolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() == null) {
                    noInternetdialogWallet();
                } else {
                    new GetWalletAmount().execute();

                }
            }
        });
        dialog.show();
    }


    /**
     * Same request pattern as GetDashboardTask, against the wallet endpoint. Status "3" passes the
     * full body to WalletInfo, "1" and "2" show status_message as a toast, and other values do
     * nothing.
     */
    public class GetWalletAmount extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();

            // Create a method instance.
            PostMethod method = null;
            try {
                // Same single username field as the dashboard request, posted to the wallet
                // endpoint.
                method = new PostMethod(Utility.getAmount());
                Part[] parts1 = {
                        new StringPart("username", pref.getMobileNo())
                };

                method.setRequestEntity(
                        new MultipartRequestEntity(parts1, method.getParams())
                );
                // Execute the method.
                try {
                    httpClient.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null result reaches onPostExecute, where the JSONObject constructor throws and
                // the catch logs it.
                respRegData = method.getResponseBodyAsString();
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jsonO = new JSONObject(s);
                String status = jsonO.optString("status");
                String statusMsg = jsonO.optString("status_message");

                switch (status) {
                    case "0":
                        break;
                    case "1":
                        Toast.makeText(MainDashboard.this.getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Toast.makeText(MainDashboard.this.getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        // Passes the whole body rather than statusMsg, because WalletInfo reads
                        // the nested status_message object itself.
                        WalletInfo(s);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * s is the status_message JSON text from GetDashboardTask. Keys read with getJSONArray or
     * getJSONObject must exist; a missing one jumps to the outer catch and skips everything after
     * it. The wallet texts come first, so they survive a later failure.
     */
    private void dashboarddata(String s) {
        try {
            level1List = new ArrayList<>();
            level2List = new ArrayList<>();
            level3List = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(s);
            txt_amount.setText(jsonObject.optString("wallet_amount"));
            withdraw_amount.setText(jsonObject.optString("wallet_withdraw"));
            pref.setMainBalance(jsonObject.optString("wallet_amount"));
            pref.setWithdrawBalance(jsonObject.optString("wallet_withdraw"));
            // Worked case: if level_3 is absent, the throw comes before any setAdapter call, so
            // none of the three grids is updated even though level_1 and level_2 parsed.
            JSONArray jsonArray = jsonObject.getJSONArray("level_1");
            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    DashBoardPojo dashBoardPojo = new DashBoardPojo();
                    dashBoardPojo.setGametype_id(jsonObject1.optString("gametype_id"));
                    dashBoardPojo.setGametype_image(jsonObject1.optString("gametype_image"));
                    dashBoardPojo.setGametype_name(jsonObject1.optString("gametype_name"));
                    level1List.add(dashBoardPojo);
                }
            }

            JSONArray jsonArray1 = jsonObject.getJSONArray("level_2");
            if (jsonArray1.length() > 0) {
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                    DashBoardPojo dashBoardPojo = new DashBoardPojo();
                    // Level 2 entries read pubg_id, pubg_image and pubg_name but store them in the
                    // same gametype fields, so every grid gets items of one shape.
                    dashBoardPojo.setGametype_id(jsonObject1.optString("pubg_id"));
                    dashBoardPojo.setGametype_image(jsonObject1.optString("pubg_image"));
                    dashBoardPojo.setGametype_name(jsonObject1.optString("pubg_name"));
                    level2List.add(dashBoardPojo);
                }
            }
            JSONArray jsonArray2 = jsonObject.getJSONArray("level_3");
            if (jsonArray2.length() > 0) {
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonObject1 = jsonArray2.getJSONObject(j);
                    DashBoardPojo dashBoardPojo = new DashBoardPojo();
                    dashBoardPojo.setGametype_id(jsonObject1.optString("gametype_id"));
                    dashBoardPojo.setGametype_image(jsonObject1.optString("gametype_image"));
                    dashBoardPojo.setGametype_name(jsonObject1.optString("gametype_name"));
                    level3List.add(dashBoardPojo);
                }
            }

            // An empty row leaves any adapter from an earlier load in place instead of clearing
            // the grid.
            if (level1List.size() != 0) {
                level1.setAdapter(new Level1Adapter(MainDashboard.this, level1List));
            }
            if (level2List.size() != 0) {
                level2.setAdapter(new Level2Adapter(MainDashboard.this, level2List));
            }
            if (level3List.size() != 0) {
                level3.setAdapter(new Level3Adapter(MainDashboard.this, level3List));
            }
            // Profile details are also stored in preferences, so other screens can read the email,
            // picture and full name.
            JSONObject jsonObject1 = jsonObject.getJSONObject("profile");

            user_name.setText(jsonObject1.optString("reg_first_name") + " " + jsonObject1.optString("reg_last_name"));
            pref.setEmail(jsonObject1.optString("reg_email_id"));
            pref.setProfile_image(jsonObject1.optString("picture"));
            pref.setName(jsonObject1.optString("reg_first_name") + " " + jsonObject1.optString("reg_last_name"));

            // Glide crops the picture to a circle and falls back to the round drawable on error.
            Glide.with(MainDashboard.this).load(jsonObject1.optString("picture"))
                    .error(R.drawable.gm_round).apply(RequestOptions.circleCropTransform())
                    .into(profilePic);

            // optString gives an empty string when reg_pincodeid is absent, so a missing key also
            // brings up the update prompt.
            if (jsonObject1.optString("reg_pincodeid").equals("0") || jsonObject1.optString("reg_pincodeid").equals(""))
                profileUpdateAvailable();
            // The text ticker is rebuilt the way getHomeBannersDataData does it, but with
            // optString, so a missing notifyname becomes an empty entry instead of an error. Its
            // inner try keeps a failure here from skipping the slider and popups. When notify is
            // empty, bannersList keeps its old entries and the layout is hidden.
            if (jsonObject.getJSONArray("notify").length() > 0) {
                try {
                    bannersList = new ArrayList<>();

                    JSONArray jsonArray4 = jsonObject.getJSONArray("notify");
                    for (int i = 0; i < jsonArray4.length(); i++) {
                        JSONObject jsonObject4 = jsonArray4.getJSONObject(i);
                        BannerPojo bannerPojo = new BannerPojo();
                        bannerPojo.setBannerName(jsonObject4.optString("notifyname"));
                        bannersList.add(bannerPojo);
                    }

                    if (bannersList.size() != 0) {
                        notify_layout.setVisibility(View.VISIBLE);
                    } else {
                        notify_layout.setVisibility(View.GONE);
                    }
                    viewPagerAdapter = new MainSliderAdapter(mContext, bannersList);

                    viewPager.setAdapter(viewPagerAdapter);

                    dots = new ImageView[bannersList.size()];

                    sliderDotspanel.removeAllViews();
                    for (int i = 0; i < bannersList.size(); i++) {
                        dots[i] = new ImageView(mContext);
                        dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.non_active_dot));

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(8, 0, 8, 0);
                        sliderDotspanel.addView(dots[i], layoutParams);
                    }

                    // Dot 0 is marked active because setAdapter shows page 0 first.
                    dots[0].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.active_dot));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notify_layout.setVisibility(View.GONE);
            }
//To get image slider dashboards
            if (jsonObject.getJSONArray("slidernotify").length() > 0) {
                try {
                    image_bannersList = new ArrayList<>();

                    JSONArray jsonArray6 = jsonObject.getJSONArray("slidernotify");
                    for (int i = 0; i < jsonArray6.length(); i++) {
                        JSONObject jsonObject6 = jsonArray6.getJSONObject(i);
                        BannerPojo bannerPojo6 = new BannerPojo();
                        bannerPojo6.setBannerId(jsonObject6.optString("slnotifyid"));
                        bannerPojo6.setBannerImage(jsonObject6.optString("slnotifyimage"));
                        bannerPojo6.setBannerURL(jsonObject6.optString("slnotifyurl"));
                        image_bannersList.add(bannerPojo6);
                    }

                    if (image_bannersList.size() != 0) {
                        image_sliderlayout.setVisibility(View.VISIBLE);
                    } else {
                        image_sliderlayout.setVisibility(View.GONE);
                    }
                    image_viewPagerAdapter = new ImageMainSliderAdapter(mContext, image_bannersList);

                    image_viewPager.setAdapter(image_viewPagerAdapter);

                    image_dots = new ImageView[image_bannersList.size()];

                    image_sliderDotspanel.removeAllViews();
                    for (int i = 0; i < image_bannersList.size(); i++) {
                        image_dots[i] = new ImageView(mContext);
                        image_dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.non_active_dot));

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(8, 0, 8, 0);
                        image_sliderDotspanel.addView(image_dots[i], layoutParams);
                    }

                    // The first dot is marked active for page 0, as in the text ticker.
                    image_dots[0].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.active_dot));

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
                else {
                    image_sliderlayout.setVisibility(View.GONE);
                }
            // One-shot gate: the flag is switched to Entered before any popup is built. Retries
            // and later loads in the same state skip polls, alerts, the birthday check and the
            // auto-start prompt until the flag reads MainDashBoard again.
            if (pref.getMainDashBoard().equalsIgnoreCase("MainDashBoard")) {
                pref.setMainDashBoard("Entered");
                // poll must exist; if it is absent, the throw reaches the outer catch and skips
                // the alerts, the birthday check and the prompt, with the flag already switched.
                if (jsonObject.getJSONArray("poll").length() > 0) {
                    try {
                        JSONArray jsonArray5 = jsonObject.getJSONArray("poll");
                        for (int k = 0; k < jsonArray5.length(); k++) {
                            final JSONObject object = jsonArray5.getJSONObject(k);
                            // A poll is shown only when its id differs from the last one answered
                            // with Yes. Each qualifying poll gets its own dialog, so several can
                            // stack.
                            if (!pref.getPollid().equals(object.optString("poll_id"))) {
                                final Dialog dialog = new Dialog(MainDashboard.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.poll_dialog);

                                TextView poll_text = (TextView) dialog.findViewById(R.id.poll_text);
                                poll_text.setText(object.optString("polltext"));

                                Button poll_yes = (Button) dialog.findViewById(R.id.btn_yes);
                                poll_yes.setText(object.optString("pollbutton"));
                                poll_yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only Yes stores the poll id, so a poll closed with No
                                        // appears again the next time the gate opens.
                                        pref.setPollid(object.optString("poll_id"));
                                        Intent intent = new Intent(MainDashboard.this, ResultsWeb.class);
                                        intent.putExtra("attach_url", object.optString("poll_link"));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                Button poll_no = (Button) dialog.findViewById(R.id.btn_no);
                                poll_no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every alert entry is shown each time the gate opens; alerts have no stored id.
                if (jsonObject.getJSONArray("alertnotify").length() > 0) {
                    try {
                        JSONArray jsonArray3 = jsonObject.getJSONArray("alertnotify");
                        for (int k = 0; k < jsonArray3.length(); k++) {
                            final JSONObject object = jsonArray3.getJSONObject(k);

                            Log.d("=====MainDashBoard====", "====inif===Api===");
                            final Dialog dialog = new Dialog(MainDashboard.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.dynamicpopup);
                            final TextView resolve = (TextView) dialog.findViewById(R.id.tryagain);
                            TextView txt = (TextView) dialog.findViewById(R.id.text);
                            txt.setText(object.optString("alertname"));
                            // Compared without regard to case; for any other value the close
                            // button keeps the visibility set by the layout.
                            if (object.optString("alertstatus").equalsIgnoreCase("SHOW")) {
                                resolve.setVisibility(View.VISIBLE);
                            }
                            final ImageView nointernet_image = (ImageView) dialog.findViewById(R.id.nointernet_image);
                            // The picture is hidden when alertimage equals the server's bare
                            // uploads folder address, is empty, or is the literal text null;
                            // otherwise Picasso loads it, with the round drawable on error.
                            if (object.optString("alertimage").equals("https://app.playpurse.example/uploads/") || object.optString("alertimage").isEmpty() || object.optString("alertimage").equals("") || object.optString("alertimage").equalsIgnoreCase("null")) {
                                nointernet_image.setVisibility(View.GONE);

                            } else {
                                nointernet_image.setVisibility(View.VISIBLE);
                                Picasso.with(getApplicationContext())
                                        .load(object.optString("alertimage"))
                                        .error(R.drawable.gm_round)
                                        .into(nointernet_image);
                            }
                            resolve.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // jsonObject1 is still the profile object from above, so the birthday check uses
                // the profile's reg_date.
                birtdayWishesPopup(jsonObject1.optString("reg_date"));
                prefManager = new PreferenceUtils(this);
                // The prompt is built for the first of Utility.POWERMANAGER_INTENTS that resolves
                // to an activity. If none resolves, the first-time flag stays set and the search
                // runs again the next time the gate opens.
                if (prefManager.IsFirstTimeDashboard()) {
                    for (final Intent intent : Utility.POWERMANAGER_INTENTS)
                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(MainDashboard.this);
                            alertDialog.setIcon(android.R.drawable.alert_light_frame).setTitle("PlayPurse").setMessage("Please Allow Permission to get Push Notifications");
                            // The dialog can't be cancelled and has only Allow, so showing it
                            // leads to the flag being cleared once the user taps.
                            alertDialog.setIcon(R.mipmap.ic_launcher).setCancelable(false)
                                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            prefManager.setFirstTimeDashboard(false);
                                            startActivity(intent);
                                        }
                                    }).show();
                            // Returning after the first match limits this to one prompt and ends
                            // dashboarddata.
                            return;
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the push token with the username, ANDROID_ID and device label as four multipart
     * fields to BASE_URL plus api_token. The token comes from preferences, so callers store it
     * first.
     */
    public class TokenSavingToServer extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();

            // Create a method instance.
            PostMethod method = null;
            try {
                // Rebuilt on each upload and written to the shared field from the worker thread.
                devicemodel = Build.MANUFACTURER + " " + "-" + " " + Build.MODEL;
                method = new PostMethod(Utility.BASE_URL + "api_token");
                Part[] parts1 = {new StringPart("token", pref.getNotifiToken()), new StringPart("username", pref.getMobileNo()), new StringPart("deviceid", androidId), new StringPart("devicemodel", devicemodel)
                };

                method.setRequestEntity(
                        new MultipartRequestEntity(parts1, method.getParams())
                );
                // Execute the method.
                try {
                    // As in the other tasks, a transport failure is only logged, and the body read
                    // below still runs.
                    httpClient.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                respRegData = method.getResponseBodyAsString();
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("status_message");

                switch (status) {
                    case "0":
                        break;
                    case "1":
                        break;
                    case "2":
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only day of month and month name in the default locale. The parsed year is dropped
     * when the date is formatted back, so any year in s is ignored. s must begin with a two-digit
     * day and a full month name; anything else throws ParseException, which is logged, and no
     * popup shows.
     */
    private void birtdayWishesPopup(String s) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM");
            Date d = new Date();
            System.out.println(df.format(d));

            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd MMMM");
            Date date = simpledateformat.parse(s);
            System.out.println(simpledateformat.format(date));

            // On a match, the dialog from Utility.resultDialog is shown and a Handler on this
            // thread cancels it after 7 s.
            if (simpledateformat.format(date).equals(df.format(d))) {
                final ProgressDialog progressDialog = Utility.resultDialog(MainDashboard.this, "9");
                progressDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                    }
                }, 7000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picasso transformation that draws the source into a circle with a one-pixel white ring.
     * key() returns a constant, so every instance counts as the same transformation for caching.
     */
    public class ImageTrans_CircleTransform implements Transformation {

        int borderwidth = 1;

        @Override
        public Bitmap transform(Bitmap source) {
            // A null or already recycled source can't be drawn, so no output bitmap is made.
            if (source == null || source.isRecycled()) {
                return null;
            }

            // Worked case: a 100 by 80 source gives a 101 by 81 output, a radius of 40.5, and a
            // centre of 50, 40 after integer division.
            int totalWidth = source.getWidth() + borderwidth;
            int totalHeight = source.getHeight() + borderwidth;

            Bitmap output = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            // CLAMP tiling repeats edge pixels outside the source. In the 100 by 80 case, the
            // circle reaches x from 9.5 to 90.5 and y up to 80.5, so its lowest row takes the
            // clamped bottom edge.
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(output);
            float radius = Math.min(totalWidth, totalHeight) / 2f;
            canvas.drawCircle(totalWidth / 2, totalHeight / 2, radius, paint);

            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            // borderwidth / 2 is integer division, 1 / 2 = 0, so the ring is drawn on the same
            // radius as the fill, centred on the circle's edge.
            canvas.drawCircle(totalWidth / 2, totalHeight / 2, radius - borderwidth / 2, paint);

            // The input is recycled only when a new bitmap replaces it, as Picasso transformations
            // must do; returning the source itself must not recycle it.
            if (output != source) {
                source.recycle();
            }

            return output;
        }

        @Override
        public String key() {
            return "circle";
        }

    }
}
