/*
 * Fetches a ranked list of earners from the server and shows it with circular profile pictures.
 * onCreate prepares three empty lists. If a connection exists, it shows a progress dialog and runs
 * TopEarner, which posts the stored mobile number and PUBG id. TopEarner's onPostExecute dismisses
 * the dialog. On status 3 it passes the raw body to TotalEarns, which fills the three parallel
 * lists from the status_message array and then either binds CustomAdapter or shows the empty
 * layout. Each row loads its picture through Picasso with ImageTrans_CircleTransform, and tapping
 * the picture opens UserImage with that picture's URL.
 */
package com.brarorio.gamepay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopEarners extends BaseActivity {
    Context context;
    ListView list_earners;
    String respRegData;
    /**
     * Parallel lists: index i of each list describes the same earner, in server order. They are
     * never cleared, so a second TotalEarns call would append to them.
     */
    ArrayList<String> t_name, t_amount, t_image;

    // pref
    PreferenceUtils pref;
    ScrollView game_scrollView;
    /**
     * Made visible in place of the list when no earners are parsed.
     */
    LinearLayout linear_games;

    // Progressbar
    AVLoadingIndicatorView avi;
    ImageView i_back;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_earners);
        context = this;
        pref = new PreferenceUtils(getApplicationContext());

        i_back = (ImageView) findViewById(R.id.i_back);
               // Capture button clicks
        i_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent myIntent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(myIntent);
            }
        });

        t_name = new ArrayList<String>();
        t_amount = new ArrayList<String>();
        t_image = new ArrayList<String>();
        list_earners = (ListView) findViewById(R.id.list_earners);
        linear_games = (LinearLayout) findViewById(R.id.linear_games);

        // Without a connection no request is made and the lists stay empty. Only the no-internet
        // dialog appears.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog(context);
            progressDialog.show();
            new TopEarner().execute();
        } else {
            Utility.noInternetdialog(TopEarners.this);
        }
    }

    public class TopEarner extends AsyncTask<String, Void, String> {
        String server_response;

        /**
         * Sends the stored mobile number and PUBG id. Returns the raw response body, or null if
         * building or sending the request throws.
         */
        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();

            try {
                PostMethod postMethod = new PostMethod(Utility.getTopEarners());

                org.apache.commons.httpclient.methods.multipart.Part[] parts = new org.apache.commons.httpclient.methods.multipart.Part[]{
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", pref.getPubg_id())
                };

                postMethod.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(parts, postMethod.getParams()));
                try {

                    // Transport errors are printed and null is returned. The HTTP status is never
                    // checked.
                    client.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                respRegData = postMethod.getResponseBodyAsString();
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
            // Dismissed before parsing, so the dialog closes on success and failure alike.
            // progressDialog is created in onCreate right before execute, the only place this task
            // is started.
            progressDialog.dismiss();
            try {

                // A null body from a failed request, or non-JSON text, throws here and ends in the
                // Server Error toast.
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("status_message");


                // Status 2 opens Blocked without finishing, 0 and 1 show status_message as a
                // toast, and any other value does nothing.
                switch (status) {
                    case "2":
                        Intent myIntent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(myIntent);
                        break;
                    case "3":
                        // Passes the whole body, which TotalEarns parses a second time.
                        TotalEarns(s);
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Expects status_message to be a JSON array of objects with regname, wallet_amount and
     * picture. A missing key yields optString's default instead of failing.
     */
    private void TotalEarns(String s) {

        try {

            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            String message = jsonObject.optString("status_message");

            // If status_message is not an array, or an element is not an object, the exception is
            // printed and the lists keep what was added before it. If the third element is bad,
            // for example, two earners are still shown.
            JSONArray earners = jsonObject.getJSONArray("status_message");
            if (earners.length() > 0) {
                JSONObject earns;
                for (int i = 0; i < earners.length(); i++) {
                    earns = earners.getJSONObject(i);
                    t_name.add(earns.optString("regname"));
                    t_amount.add(earns.optString("wallet_amount"));
                    t_image.add(earns.optString("picture"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check runs after parsing whether or not parsing threw.
        if (t_name.size() == 0) {
            Toast.makeText(getApplicationContext(), "No New Top Earners!", Toast.LENGTH_SHORT).show();
            linear_games.setVisibility(View.VISIBLE);
            list_earners.setVisibility(View.GONE);
        } else {
            list_earners.setAdapter(new CustomAdapter(this, t_name, t_amount, t_image));

        }
    }

    /**
     * Implements ListAdapter directly, so every method is written out. The observer hooks ignore
     * registrations, so the list is never notified of later changes to the shared lists.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String> T_Name;
        ArrayList<String> T_Amount;
        ArrayList<String> T_Image;
        private LayoutInflater inflater = null;

        /**
         * Keeps references to the activity's own three lists rather than copies. The inflater
         * comes from the activity's system service.
         */
        public CustomAdapter(TopEarners topEarners, ArrayList<String> t_name, ArrayList<String> t_amount, ArrayList<String> t_image) {
            T_Name = t_name;
            T_Amount = t_amount;
            T_Image = t_image;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public class Holder {
            TextView t_serialt;
            TextView t_namet;
            TextView t_amountt;
            ImageView img_add;

        }
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            return T_Name.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed, rather than the row's data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup viewGroup) {
            // A new row is inflated on every call and convertview is never reused, so the Holder
            // only groups this call's view lookups.
            Holder holder = new Holder();
            final View rowView;

            rowView = inflater.inflate(R.layout.custom_top_earners, null);
            holder.t_serialt = (TextView) rowView.findViewById(R.id.t_serialt);
            holder.t_namet = (TextView) rowView.findViewById(R.id.t_namet);
            holder.t_amountt = (TextView) rowView.findViewById(R.id.t_amountt);
            holder.img_add = (ImageView) rowView.findViewById(R.id.img_add);

            //  Set Values
            holder.t_serialt.setText(String.valueOf(position + 1));
            holder.t_namet.setText(T_Name.get(position));
            holder.t_amountt.setText(T_Amount.get(position));
            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row's tag holds its position, set at the end of getView before the row
                    // is returned, so the cast succeeds by the time a click can happen.
                    int img=(int)rowView.getTag();

                    Intent myIntent = new Intent(getApplicationContext(), UserImage.class);
                    myIntent.putExtra("mock",T_Image.get(position));
                    startActivity(myIntent);
                }
            });


            // Picasso loads the picture URL, crops it through the circle transform, and falls back
            // to gm_round on error.
            Picasso.with(getApplicationContext()).load(T_Image.get(position)).error(R.drawable.gm_round).transform(new ImageTrans_CircleTransform()).into(holder.img_add);
            rowView.setTag(position);
            return rowView;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return T_Name.size();
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty even with zero rows. TotalEarns only sets the adapter when at
            // least one name was parsed.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Rows are disabled, so the list ignores row taps. The picture's own click listener is the
         * only way to open UserImage.
         */
        @Override
        public boolean isEnabled(int i) {
            return false;
        }

    }


    @Override
    public void onBackPressed() {
        // Finishes first, then starts a fresh Dashboard instead of returning to whatever was
        // below.
        TopEarners.this.finish();
        Intent myIntent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(myIntent);
    }


    /**
     * Crops a bitmap to a circle and draws a thin white ring on its edge.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;

        @Override
        public Bitmap transform(Bitmap source) {
            if (source == null || source.isRecycled()) {
                return null;
            }
            // Adds borderwidth to each side. With a 100x80 source the canvas is 101x81 and r is
            // 81, so the circle is centred at (50, 40) by integer division, with radius 40.5.
            final int _width = source.getWidth() + borderwidth;
            final int _height = source.getHeight() + borderwidth;
            Bitmap circleBitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);

            // CLAMP repeats edge pixels beyond the source, which fills the extra border row and
            // column.
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(circleBitmap);
            float r = 0;
            if (_width > _height) {
                r = _height;
            } else {
                r = _width;
            }
            canvas.drawCircle(_width / 2, _height / 2, r / 2, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            // borderwidth / 2 is integer division, so 1/2 = 0 and the ring uses the same 40.5
            // radius as the fill in the example above.
            canvas.drawCircle(_width / 2, _height / 2, r / 2 - borderwidth / 2, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle its input.
            // circleBitmap is always newly created here, so the source is always recycled.
            if (circleBitmap != source) {
                source.recycle();
            }


            return circleBitmap;
        }

        @Override
        public String key() {
            // Picasso includes this key in its cache key, so circle-cropped results are cached
            // separately from plain loads of the same URL.
            return "circle";
        }
    }


}
