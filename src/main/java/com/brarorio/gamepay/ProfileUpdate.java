/*
 * Loads the signed-in user's profile from the server, lets the user edit name, email, town and
 * picture, and posts the changes back. onCreate starts GetProfileTask, whose status-3 reply goes
 * to ProfileMethod; that fills the form and starts GetPincodeTask, and getAddressesList then fills
 * the town spinner, whose selection sets pinCodeID. A new picture goes from selectImage through
 * the camera or gallery result handlers and is compressed and sent by ProfilePicUploadTask, which
 * stores the server's reply in getProfilePicResult. The update button checks the form and starts
 * ProfileUpdateTask, which sends those stored values. The tasks share fields such as respRegData,
 * editPinCode and the two progress dialogs, which are set on the UI thread before execute and read
 * on the worker thread.
 */
package com.brarorio.gamepay;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brarorio.NoDefaultSpinner;
import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;
import com.brarorio.adapters.AddressAdapter;
import com.brarorio.helper.AddressPojo;
import com.brarorio.helper.CompressFile;
import com.brarorio.helper.FilePath;
import com.brarorio.helper.FilePermissions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdate extends BaseActivity {


    EditText e_fname, e_lname, e_state, e_district, e_village, e_pincode;
    ProgressDialog progressDialog,progressDialog1;
    TextView mobile_no,txt_profileimage_upload;
    EditText email_id;
    String email;
    ImageView back;
    Button button_update;
    /**
     * Content Uri created by cameraIntent and filled by the camera app; onCaptureImageResult reads
     * the photo back from it, so it must stay set between launching the camera and the result.
     */
    Uri fileUri;

    boolean openScreen = true;
    /**
     * Village saved in the loaded profile; getAddressesList shows it once as the spinner prompt
     * after the first lookup and then clears it, so later lookups fall back to the generic prompt.
     */
    String townValue = "";
    /**
     * Pincode read by GetPincodeTask on its worker thread; every caller sets it on the UI thread
     * just before execute.
     */
    String editPinCode = "";
    LinearLayout addresslayout;
    /**
     * Static field; each lookup and each pincode edit gives it a new adapter built over the
     * current addressLIst.
     */
    public static NoDefaultSpinner spinner_city;


    File img_1;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final String IMAGE_DIRECTORY_NAME = "Gamepay Image Upload";
    public static final int MEDIA_TYPE_IMAGE = 1, MEDIA_TYPE_IMAGE1 = 2;
    ImageView image_profile;

    private String userChoosenTask;FileOutputStream fo;
    /**
     * Request codes for startActivityForResult: onActivityResult sends 1 to the gallery handler
     * and 0 to the camera handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;private int DocumentRequest=2;
    ArrayList<Uri> mArrayUri;
    AVLoadingIndicatorView avi;
    /**
     * Parallel lists filled by ProfileMethod, one entry per loop pass, and read back at the same
     * loop index to fill the views.
     */
    ArrayList<String> pid, puser, pfname, plname, pmobile, pemail, prdate, pgendar, ppicture;
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" +
                    "(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
    PreferenceUtils pref;
    /**
     * Response buffer shared by all the tasks: each background thread writes it and returns it.
     */
    String respRegData,namef,namel;
    String dob;
    File profilePicture;
    /**
     * Raw body of the last successful picture upload, sent as picname by ProfileUpdateTask; it
     * stays empty until an upload succeeds.
     */
    String getProfilePicResult = "";
    /**
     * Gender from the loaded profile, held in a static field and posted back unchanged by
     * ProfileUpdateTask because the form has no field for it.
     */
    public static String mGender = "";
    String uploadFilePath_profile = "",imageName,selectedFilePath;
    String livepath_profilepic;
    /**
     * Filled from reg_date in ProfileMethod and posted as dob in the update, unchanged.
     */
    public static String mdob = "";
    /**
     * Server id of the chosen town. The update button refuses to submit while it is empty or the
     * text "null". It is set from the profile or a spinner pick, and cleared on every pincode
     * edit.
     */
    String pinCodeID = "";
    /**
     * Static list behind the town spinner. It is replaced rather than changed in place, and each
     * adapter is built from the list current at that moment, so spinner positions index the same
     * list.
     */
    public static ArrayList<AddressPojo> addressLIst = new ArrayList<>();


    private static final String TAG = ProfileUpdate.class.getSimpleName();
    /**
     * 112 tags the storage request sent by makeRequest; onRequestPermissionsResult returns early
     * for every other code, including MY_REQUEST_CODE from the camera prompt.
     */
    private static final int MY_REQUEST_CODE = 111;String imageEncoded;List<String> imagesEncodedList;private static final int REQUEST_WRITE_STORAGE = 112;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        // Starts with no town chosen, so the update guard holds until the profile or a spinner
        // pick supplies one.
        pinCodeID="";
        // Asks for the whole PERMISSIONS set at once when any one of them is missing; the storage
        // and camera checks further down may prompt again.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        pref = new PreferenceUtils(this);


        avi = findViewById(R.id.avi);
        // Initialize array list
        pid = new ArrayList<>();
        puser = new ArrayList<>();
        pfname = new ArrayList<>();
        plname = new ArrayList<>();
        pmobile = new ArrayList<>();
        pemail = new ArrayList<>();
        prdate = new ArrayList<>();
        pgendar = new ArrayList<>();
        ppicture = new ArrayList<>();


        image_profile = findViewById(R.id.profileimage_view);
        e_fname = findViewById(R.id.e_fname);
        e_lname = findViewById(R.id.e_lname);
        txt_profileimage_upload = findViewById(R.id.profileimage_upload);
        // Passing this as the listener only compiles because the base activity is a
        // View.OnClickListener; the tap arrives in the onClick override, which switches on the
        // view id.
        txt_profileimage_upload.setOnClickListener(this);

        mobile_no = findViewById(R.id.mobile_no);
        email_id = findViewById(R.id.email_id);
        spinner_city = findViewById(R.id.spinner_city);
        e_pincode = findViewById(R.id.e_pincode);
        e_state = findViewById(R.id.e_state);
        e_district = findViewById(R.id.e_district);
        e_village = findViewById(R.id.e_village);
        spinner_city.setPrompt("Please Select Town");
        addresslayout = findViewById(R.id.addresslayout);
        // The profile load starts here. Its reply drives ProfileMethod, which fills the form and
        // starts the first pincode lookup; without a connection only the no-internet dialog
        // appears and the form stays empty.
        if (checkInternetConnection()) {
            pinCodeID = "";
            progressDialog = Utility.createProgressDialog(ProfileUpdate.this);
            progressDialog.show();
            new GetProfileTask().execute();
        } else {
            Utility.noInternetdialog(ProfileUpdate.this);
        }

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The arrow opens the profile screen without finishing this one, unlike the system
                // back key, which onBackPressed handles.
                Intent i=new Intent(getApplicationContext(),MyProfile.class);
                startActivity(i);

            }
        });

        button_update = (Button) findViewById(R.id.button_update);
        button_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternetConnection()) {
                    // Copied into fields because ProfileUpdateTask reads these plain strings on
                    // its worker thread rather than reading the views.
                    namef = e_fname.getText().toString();
                    namel = e_lname.getText().toString();
                    email = email_id.getText().toString();
                    // Checks stop at the first failure, in field order. For example, a filled name
                    // with email "a@b" fails the pattern and sets Invalid Email. The last check
                    // means a pincode alone is not enough: a town must be picked so that pinCodeID
                    // is set.
                    if (e_fname.getText().toString().isEmpty()) {
                        e_fname.setError("Please Enter First Name");
                    } else if (e_lname.getText().toString().isEmpty()) {
                        e_lname.setError("Please Enter Last Name");
                    } else if (email_id.getText().toString().isEmpty()) {
                        email_id.setError("Please Enter Email Id");
                    } else if (!checkEmail(email_id.getText().toString())) {
                        email_id.setError("Invalid Email");
                    } else if (e_pincode.getText().toString().isEmpty() || e_pincode.getText().toString().equals("null")) {
                        Toast.makeText(ProfileUpdate.this, "Please Enter Pincode", Toast.LENGTH_SHORT).show();
                    } else if (pinCodeID.isEmpty() || pinCodeID.equals("null")) {
                        Toast.makeText(ProfileUpdate.this, "Please Fill All Fields", Toast.LENGTH_SHORT).show();
                    } else {
                        // progressDialog is shared with the other tasks; ProfileUpdateTask
                        // dismisses whatever dialog this field holds when it finishes.
                        progressDialog = Utility.createProgressDialog(ProfileUpdate.this);
                        progressDialog.show();
                        new ProfileUpdateTask().execute();
                    }
                } else {
                    Utility.noInternetdialog(ProfileUpdate.this);
                }
            }
        });
        ///**********When Request For permissionn Is not given *****////////
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            // When the system reports an earlier denial, a rationale dialog comes first and its OK
            // button calls makeRequest; otherwise makeRequest runs directly. Both paths use code
            // 112.
            Log.i(TAG, "Permission to record denied");

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Permission to access the SD-CARD is required for this app to Download PDF.")
                        .setTitle("Permission required");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i(TAG, "Clicked");
                        makeRequest();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                makeRequest();
            }
        }
        ///**********When Request For permissionn Is not given *****////////

        ///**********When Request For permissionn Is not given *****////////
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {

            // Runtime permission requests exist only from API 23; below that, nothing is requested
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_REQUEST_CODE);
            }
        }
        ///**********When Request For permissionn Is not given *****////////
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes addressLIst directly, which works because the current adapter
                // was built from that same list; the pick supplies pinCodeID and fills state and
                // district from the chosen entry.
                AddressPojo addressPojo = addressLIst.get(position);
                pinCodeID = addressPojo.getPincodeID();
                e_state.setText(addressPojo.getState());
                e_district.setText(addressPojo.getDistrict());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Checked as a group by hasPermissions and requested together in onCreate under
     * PERMISSION_ALL.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    int PERMISSION_ALL = 1;

    /**
     * Returns false at the first permission that is not granted and true otherwise. A null context
     * or a null array skips the loop and also returns true.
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


    @Override
    public void onClick(View v) {

        // Only the picture-upload label is routed here; any other view id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.profileimage_upload:
                selectImage();
                break;

        }
    }


    /**
     * Fills the form from a status-3 profile reply. The loop runs once per top-level key of the
     * reply, and each pass reads the same status_message object, appends its fields to the lists
     * and writes the views from index i. With a reply holding only status and status_message, two
     * passes write the same values.
     */
    private void ProfileMethod(String body) {
        // Cleared before parsing so a reply without a usable reg_pincodeid leaves no town chosen.
        pinCodeID = "";
        try {
            JSONObject jsonObj = new JSONObject(body);
            String status = jsonObj.optString("status");
            String status_message = jsonObj.optString("status_message");
            if (jsonObj.length() > 0) {
                for (int i = 0; i < jsonObj.length(); i++) {
                    JSONObject profile = jsonObj.getJSONObject("status_message");

                    pid.add(profile.optString("reg_id"));
                    puser.add(profile.optString("reg_username"));
                    pfname.add(profile.optString("reg_first_name"));
                    plname.add(profile.optString("reg_last_name"));
                    pmobile.add(profile.optString("reg_mobile"));
                    pemail.add(profile.optString("reg_email_id"));
                    prdate.add(profile.optString("reg_date"));
                    // getString, unlike optString, throws when reg_date or reg_gender is absent.
                    // That exception ends parsing in the catch below, so the rest of the form
                    // stays unfilled and no pincode watcher is attached.
                    mdob = profile.getString("reg_date");
                    pgendar.add(profile.getString("reg_gender"));
                    mGender = profile.getString("reg_gender");
                    ppicture.add(profile.optString("picture"));

                    e_fname.setText(pfname.get(i));
                    e_lname.setText(plname.get(i));
                    mobile_no.setText(pmobile.get(i));
                    email_id.setText(pemail.get(i));
                    // Spaces in the picture URL become %20 before loading. A failed load shows the
                    // round fallback drawable, and ImageTrans_CircleTransform crops the image to a
                    // circle.
                    Picasso.with(getApplicationContext()).load(ppicture.get(i).replace(" ", "%20")).error(R.drawable.gm_round).transform(new ImageTrans_CircleTransform())

                            .into(image_profile);
                    // The text "null" is treated like an empty value here and for each address
                    // field below, and maps to an empty field.
                    if (!profile.optString("reg_pincodeid").equals("") && !profile.optString("reg_pincodeid").equals("null")) {
                        pinCodeID = profile.optString("reg_pincodeid");
                    } else {
                        pinCodeID = "";
                    }
                    if (!profile.optString("pincode").equals("") && !profile.optString("pincode").equals("null")) {
                        e_pincode.setText(profile.optString("pincode"));
                    } else {
                        e_pincode.setText("");
                    }
                    // The saved village becomes both the spinner prompt and townValue, which
                    // getAddressesList uses once as the prompt when the lookup returns.
                    if (!profile.optString("pincode_village").equals("") && !profile.optString("pincode_village").equals("null")) {
                        townValue = profile.optString("pincode_village");
                        e_village.setText(profile.optString("pincode_village"));
                        spinner_city.setPrompt(profile.optString("pincode_village"));
                    } else {
                        spinner_city.setPrompt("Please Select Town");
                        e_village.setText("");
                        townValue = "";
                    }
                    if (!profile.optString("pincode_district").equals("") && !profile.optString("pincode_district").equals("null")) {
                        e_district.setText(profile.optString("pincode_district"));
                    } else {
                        e_district.setText("");
                    }
                    if (!profile.optString("pincode_state").equals("") && !profile.optString("pincode_state").equals("null")) {
                        e_state.setText(profile.optString("pincode_state"));
                    } else {
                        e_state.setText("");
                    }
                }

                // The saved pincode is looked up at once so the spinner is filled before any edit.
                // This runs before the watcher is attached, so the setText calls above neither
                // clear state and district nor start a second lookup.
                if(!e_pincode.getText().toString().isEmpty())
                {
                    editPinCode = e_pincode.getText().toString();
                    progressDialog1 = Utility.createProgressDialog(ProfileUpdate.this);
                    progressDialog1.show();
                    new GetPincodeTask().execute();
                }
                // A complete 6-digit pincode triggers a new address lookup
                e_pincode.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change discards the previous state, district, pincode id and town
                        // list, so a stale pinCodeID cannot be sent with a different pincode.
                        // Typing "56000" and then "1" reaches length 6 and starts the lookup;
                        // deleting a digit only clears.
                        e_state.setText("");
                        e_district.setText("");
                        pinCodeID = "";
                        addressLIst = new ArrayList<>();
                        spinner_city.setAdapter(new AddressAdapter(ProfileUpdate.this, addressLIst));
                        if (s.length() == 6) {
                            Utility.hideKeyboard(ProfileUpdate.this);
                            editPinCode = e_pincode.getText().toString();
                            progressDialog1 = Utility.createProgressDialog(ProfileUpdate.this);
                            progressDialog1.show();
                            new GetPincodeTask().execute();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

            }

        } catch (
                Exception e) {
            // A parse error stops filling part-way; only the stack trace is printed and the
            // progress dialog has already been dismissed by the caller.
            e.printStackTrace();


        }


    }

    /**
     * Posts the stored mobile number as username and returns the raw body, or null when the
     * request cannot be sent. onPostExecute dismisses the shared dialog on every path and routes
     * on the status field: 3 fills the form, 2 opens the blocked screen, 0 and 1 show the server's
     * message, and anything else shows Server Error.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                // The endpoint address comes from Utility; the single field is sent as a multipart
                // form part.
                PostMethod post = new PostMethod(Utility.getProfile());
                Part[] parts = {

                        new StringPart("username", pref.getMobileNo()),
                };

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return null;
                }


                respRegData = post.getResponseBodyAsString();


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
                // A null result from a failed send makes the JSON parse throw, so it ends in the
                // catch with the Server Error toast.
                JSONObject jsonObj = new JSONObject(s);
                String status = jsonObj.optString("status");
                String status_message = jsonObj.optString("status_message");
                switch (status) {
                    case "0":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "2":
                        progressDialog.dismiss();
                        Intent i = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(i);

                        break;
                    case "3":
                        progressDialog.dismiss();
                        // The whole body is passed on, not just status_message; ProfileMethod
                        // parses it again.
                        ProfileMethod(s);
                        break;
                    default:
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();

                }


            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }//****************************END GETPROFILE TASK***********************************

    /**
     * Posts the edited names and email, the gender and date kept from the profile load, the last
     * uploaded picture name and the chosen pinCodeID, keyed by the stored mobile number. Status 3
     * shows the message and restarts at the dashboard; 0, 1 and 4 only show the message; 2 opens
     * the blocked screen.
     */
    public class ProfileUpdateTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.apiUpdateProfile());
                Part[] parts = {
                        new StringPart("firstname", namef),
                        new StringPart("lastname", namel),
                        new StringPart("gender", mGender),
                        new StringPart("picname", getProfilePicResult),
                        new StringPart("dob", mdob),
                        new StringPart("email_id", email),
                        new StringPart("pincodeid", pinCodeID),
                        new StringPart("username", pref.getMobileNo()),
                };

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return null;
                }


                respRegData = post.getResponseBodyAsString();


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
                JSONObject jsonObj = new JSONObject(s);
                String status = jsonObj.optString("status");
                String status_message = jsonObj.optString("status_message");
                switch (status) {
                    case "0":
                        progressDialog.dismiss();
                        Toast.makeText(ProfileUpdate.this, status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":
                        progressDialog.dismiss();
                        Toast.makeText(ProfileUpdate.this, status_message, Toast.LENGTH_SHORT).show();

                        break;

                    case "2":
                        progressDialog.dismiss();
                        Intent i = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(i);

                        break;
                    case "3":
                        progressDialog.dismiss();
                        Toast.makeText(ProfileUpdate.this, status_message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
                        // NEW_TASK together with CLEAR_TASK wipes the current task, so back from
                        // the dashboard cannot return to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case "4":
                        progressDialog.dismiss();
                        Toast.makeText(ProfileUpdate.this, status_message, Toast.LENGTH_SHORT).show();

                }


            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(ProfileUpdate.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }//****************************END Profile UpDate TASK***********************************

    /**
     * Picasso transformation that crops the loaded bitmap to a circle and adds a thin white ring;
     * its key lets Picasso cache the result separately from the plain image.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;

        @Override
        public Bitmap transform(Bitmap source) {
            if (source == null || source.isRecycled()) {
                return null;
            }

            final int width = source.getWidth();
            final int height = source.getHeight();
            // The output is one pixel larger than the source in each direction to leave room for
            // the border.
            int size = width + borderwidth;
            int size2 = height + borderwidth;

            Bitmap output = Bitmap.createBitmap(size, size2, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(output);
            // The radius is half the shorter side. For a 200×150 source: size is 201, size2 is
            // 151, r is 151 and r2 is 75.5, and integer division puts the centre at (100, 75), so
            // the circle fits the height and crops the sides.
            float r = size > size2 ? size2 : size;

            float r2 = r / 2;
            float x = size / 2;
            float y = size2 / 2;


            canvas.drawCircle(x, y, r2, paint);

            // The second pass draws only a white ring. borderwidth / 2 is integer division, 1 / 2
            // = 0, so the ring sits at the same radius r2.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            canvas.drawCircle(x, y, r2 - (borderwidth / 2), paint);


            // createBitmap always returns a new bitmap here, so the source is recycled, as Picasso
            // expects when a transform returns a different bitmap.
            if (output != source) {
                source.recycle();
            }

            return output;
        }

        @Override
        public String key() {
            // Picasso builds its cache key from this string, so a change to the drawing also needs
            // a new key, or cached circles are reused.
            return "circle";
        }
    }//*****************************Cicle Transform*************************************************************
    /**
     * Uploads profilePicture, the compressed file prepared by the camera or gallery handler, as
     * the multipart file part userfile. On success the returned body is stored unparsed as
     * getProfilePicResult for the next profile update.
     */
    public class ProfilePicUploadTask extends AsyncTask<String,Void,String>
    {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.apiUploadProfilepic());
                Part[] parts = {

                        new FilePart("userfile", profilePicture),
                };

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return null;
                }


                respRegData = post.getResponseBodyAsString();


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
            // The dialog created just before execute is dismissed first, whatever the outcome.
            progressDialog.dismiss();
            // A failed upload keeps the earlier picture name.
            if (s == null) {
                Toast.makeText(ProfileUpdate.this, "Server Error", Toast.LENGTH_SHORT).show();
                return;
            }
            getProfilePicResult=s;

        }
    }

    /**
     * Looks up the towns for editPinCode. Every failure becomes one of three marker strings, and
     * onPostExecute checks for those before any JSON parsing.
     */
    public class GetPincodeTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.api_pincodeslist());
                Part[] parts = {
                        new StringPart("pincode", editPinCode),
                };

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams()));
                // _responseCode stays 0 when executeMethod throws, so a send failure falls to the
                // last else and reports No Internet. 200 returns the body; 400, 403, 404 and 500
                // map to server error; any other code, for example 302, also reports No Internet.
                int _responseCode = 0;
                try {
                    _responseCode = client.executeMethod(post);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                if (_responseCode == 200) {
                    respRegData = post.getResponseBodyAsString();
                } else if (_responseCode == 400) {
                    respRegData = "server error";
                } else if (_responseCode == 403) {
                    respRegData = "server error";
                } else if (_responseCode == 404) {
                    respRegData = "server error";
                } else if (_responseCode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
                return respRegData;
            } catch (ClientProtocolException e) {
                respRegData = "server error";
            } catch (FileNotFoundException e) {
                respRegData = "server error";
            } catch (UnknownHostException e) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException e) {
                respRegData = "time out";
            } catch (NullPointerException e) {
                respRegData = "server error";
            } catch (HttpException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (Exception e) {
                respRegData = "server error";
            }

            return respRegData;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog1.dismiss();
            try {
                if (s.equals("No Internet")) {
                    progressDialog1.dismiss();
                    Toast.makeText(ProfileUpdate.this, "No internet", Toast.LENGTH_SHORT).show();
                } else if (s.equals("server error")) {
                    progressDialog1.dismiss();
                    Toast.makeText(ProfileUpdate.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (s.equals("time out")) {
                    progressDialog1.dismiss();
                    Toast.makeText(ProfileUpdate.this, "Time out", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObj = new JSONObject(s);
                    String status = jsonObj.optString("status");
                    String status_message = jsonObj.optString("status_message");
                    // Here status 0 is the success case and carries the towns in status_message.
                    // optString returns a JSON array as its text, which getAddressesList parses
                    // again. The other listed statuses only close the dialog.
                    switch (status) {
                        case "0":
                            progressDialog1.dismiss();
                            getAddressesList(status_message);
                            break;

                        case "1":
                            progressDialog1.dismiss();
                            break;

                        case "2":
                            progressDialog1.dismiss();

                            break;
                        case "3":
                            progressDialog1.dismiss();
                            break;
                        case "4":
                            progressDialog1.dismiss();
                            break;


                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        protected void onCancelled() {
            // A cancelled lookup still closes its dialog, since onPostExecute does not run after
            // cancellation.
            progressDialog1.dismiss();
        }
    }//*************************** GET PIN CODE LIST*********************
    /**
     * Resolves a media Uri to a file path through the DATA column. managedQuery ties the cursor to
     * this activity, which closes it. getColumnIndexOrThrow throws when the column is absent, and
     * the Uri must match a row for getString to succeed.
     */
    public String getPath(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Asks only for storage write access; the answer comes back to onRequestPermissionsResult
     * under code 112.
     */
    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is looked at; camera and group requests return here with no
        // further handling.
        if (requestCode != REQUEST_WRITE_STORAGE) {
            return;
        }
        if (grantResults.length != 0) {
            int grantResult = grantResults[0];
        }

    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }//**************************CheckEmail**************************************

    /**
     * Saves the bitmap as a timestamped PNG in the app's external pictures directory, shows it in
     * the profile image and returns its Uri. It returns null if writing fails. PNG is lossless, so
     * the quality argument of 90 has no effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {

        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Uri.fromFile fails for API >= 24, a FileProvider is used there instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                bmpUri = Uri.fromFile(file);
                image_profile.setImageURI(bmpUri);

            } else {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                bmpUri = FileProvider.getUriForFile(this, "com.brarorio", file);
                image_profile.setImageURI(bmpUri);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private static String filesize_in_kiloBytes(File file) {
        // Divides as a double, so 2048 bytes gives "2.0  kb" and 1536 gives "1.5  kb", with two
        // spaces before the unit.
        return (double) file.length() / 1024 + "  kb";
    }
    /**
     * Rebuilds addressLIst from a JSON array of towns. A non-empty array shows the address block
     * and attaches a new adapter. An empty array or empty text clears state and district and asks
     * for a valid pincode. A parse error, including a missing key for getString, leaves the list
     * part-filled and the spinner as it was.
     */
    private void getAddressesList(String status_message) {
        addressLIst = new ArrayList<>();
        if (!status_message.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(status_message);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    AddressPojo addressPojo = new AddressPojo();
                    addressPojo.setPincodeID(object.getString("pincodeid"));
                    addressPojo.setVillage(object.getString("pincode_village"));
                    addressPojo.setDistrict(object.getString("pincode_district"));
                    addressPojo.setState(object.getString("pincode_state"));
                    addressPojo.setPincode(object.getString("pincode"));
                    addressLIst.add(addressPojo);

                }
                if (addressLIst.size() != 0) {
                    addresslayout.setVisibility(View.VISIBLE);
                    // townValue is used once and then cleared, so only the first lookup after a
                    // profile load shows the saved village as the prompt.
                    if(!townValue.isEmpty())
                    {
                        spinner_city.setPrompt(townValue);
                        townValue = "";
                    }
                    else
                    {
                        spinner_city.setPrompt("Please Select Town");
                    }

                    spinner_city.setAdapter(new AddressAdapter(ProfileUpdate.this, addressLIst));
                } else {
                    addresslayout.setVisibility(View.GONE);
                    e_state.setText("");
                    e_district.setText("");
                    addressLIst = new ArrayList<>();
                    spinner_city.setAdapter(new AddressAdapter(ProfileUpdate.this, addressLIst));
                    Toast.makeText(this, "Please Enter Valid Pincode", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            e_state.setText("");
            e_district.setText("");
            addressLIst = new ArrayList<>();
            spinner_city.setAdapter(new AddressAdapter(ProfileUpdate.this, addressLIst));
            Toast.makeText(this, "Please Enter Valid Pincode", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen and the profile screen is then started, so back leads there
        // instead of to whatever lay under this screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),MyProfile.class));
    }
    /**
     * Offers camera, gallery or cancel. FilePermissions.checkPermission is asked on each tap; when
     * it returns false, the choice is stored in userChoosenTask but no picker opens.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take From Camera", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select an action");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = FilePermissions.checkPermission(ProfileUpdate.this);

                if (items[item].equals("Take From Camera")) {
                    userChoosenTask = "Take From Camera";
                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }//***************************************************SELECT IMAGE*************************************
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picked image comes back to onActivityResult under SELECT_FILE, which is 1.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }//***************************************************GALLERY INTEND*************************************
    private void cameraIntent()
    {
        // An empty media store entry is inserted first so the camera app writes the full-size
        // photo to that Uri through EXTRA_OUTPUT; the photo is then found through fileUri rather
        // than through the result intent.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        fileUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }//*******************************CAMERA INTENT****************************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers are ignored; only RESULT_OK reaches the two handlers.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /////***********************ON CAPTURE IMAGE RESULT METHOD///////////
    private void onCaptureImageResult(Intent data) {

        // The photo is read back through fileUri. The Uri is resolved to a file path, previewed
        // with Glide, compressed by CompressFile, and the compressed file becomes profilePicture
        // before the upload starts. Any failure prints a trace and skips the upload.
        try {
            MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);

            String imagepath = getRealPathFromURI(fileUri);

            img_1 = new File(imagepath);


            Glide.with(this)
                    .load(imagepath)
                    .thumbnail(0.5f)
                    .error(R.drawable.profilepiclogo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image_profile);

            File compressedImage;
           String filepath= CompressFile.compressImage(imagepath);
            compressedImage = new File(filepath);

            profilePicture = compressedImage;

           progressDialog = Utility.createProgressDialog(ProfileUpdate.this);
            progressDialog.show();
            new ProfilePicUploadTask().execute();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /////***********************ON CAPTURE IMAGE RESULT METHOD END///////////
    /////*****************ON SELECT FROM GALLERY RESULT********///////
    private void onSelectFromGalleryResult(Intent data)
    {
        // A null result intent ends here, before any cursor work.
        if (data == null) {
            return;
        }

        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            imagesEncodedList = new ArrayList<String>();
            // Only a single picked Uri from getData is handled; a result without one does nothing.
            if (data.getData() != null) {
                Uri mImageUri = data.getData();
                // Get the cursor
                Cursor cursor = getContentResolver().query(mImageUri,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imageEncoded = cursor.getString(columnIndex);
                cursor.close();
                // The upload uses the path from FilePath.getPath; an empty or null path shows the
                // cannot-upload toast instead.
                selectedFilePath = FilePath.getPath(this, mImageUri);
                if (selectedFilePath != null && !selectedFilePath.equals("")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedFilePath);
                    img_1 = new File(selectedFilePath);
                    profilePicture = img_1;

                    Glide.with(this)
                            .load(img_1)
                            .thumbnail(0.5f)
                            .error(R.drawable.profilepiclogo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(image_profile);
                    // profilePicture first points to the original file and is then replaced by the
                    // compressed copy, which is what ProfilePicUploadTask sends.
                    String filepath= CompressFile.compressImage(selectedFilePath);
                    profilePicture = new File(filepath);
                    progressDialog = Utility.createProgressDialog(ProfileUpdate.this);
                    progressDialog.show();
                    new ProfilePicUploadTask().execute();

                } else {
                    Toast.makeText(this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
        }
    }
    /////*****************ON SELECT FROM GALLERY RESULT********///////
    /////******************GET IMAGE PATH**************************///////////////////////
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // Same DATA-column lookup as getPath, used here for the camera Uri created by
        // cameraIntent.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /////******************GET IMAGE PATH END**************************///////////////////////

}
