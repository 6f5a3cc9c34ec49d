/*
 * Shows a complaint form for one match, loads the selectable tags from the server, lets the user
 * attach up to four photos and posts everything as one multipart request. onCreate reads the match
 * details from the launching Intent, checks for a network, and starts GetTags, whose result
 * getTagResponce turns into a two-column tag grid. Tapping a photo slot records the slot in
 * clickedPhoto and opens a camera or gallery picker. onActivityResult sends the image to a handler
 * that compresses it and stores it in photo1 to photo4. Submit runs api_add_complain. Both
 * background tasks write the shared respRegData field and report failures as the strings "No
 * Internet", "server error" or "time out", which onPostExecute checks before it parses any JSON.
 */
package com.brarorio.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brarorio.R;
import com.brarorio.adapters.TagsAdapter;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;
import com.brarorio.helper.CompressFile;
import com.brarorio.helper.FilePath;
import com.brarorio.helper.FilePermissions;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintActivity extends AppCompatActivity {

    /**
     * Shared by the tag load and the submit: each assigns a new dialog before it starts its task,
     * and the task's onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    ImageView back;
    TextView match_name, m_usernameTXT;
    EditText subject, op_link_1, op_link_2;
    ImageView op_photo_1, op_photo_2, op_photo_3, op_photo_4;
    /**
     * Holds the original, uncompressed file of the most recent pick, whichever slot that pick went
     * to.
     */
    File img_1;
    /**
     * Compressed files sent as the op_photo_1 to op_photo_4 parts; each stays null until its slot
     * has received a picture.
     */
    File photo1, photo2, photo3, photo4;
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so
     * camera and gallery results reach different handlers; they must stay distinct.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    private int DocumentRequest = 2;
    /**
     * Request code for the permission prompt that onCreate shows when any entry of PERMISSIONS is
     * not yet granted.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Button complaint_submit;
    FileOutputStream fo;
    ArrayList<Uri> mArrayUri;

    String imageEncoded;
    List<String> imagesEncodedList;
    /**
     * MediaStore row that cameraIntent creates for the camera app to write into;
     * onCaptureImageResult reads the picture back from this Uri.
     */
    Uri fileUri;
    PreferenceUtils pref;
    RecyclerView tags;
    /**
     * Written by both background tasks and returned by their doInBackground; it holds either the
     * response body or one of the three failure strings.
     */
    String respRegData;

    /**
     * The "" defaults are replaced in onCreate by getStringExtra, which returns null for any extra
     * the Intent lacks.
     */
    String match_id = "", m_username = "", character_id = "", match_Name = "";

    /**
     * Read when the complaint is sent and serialized with Gson into the tags part. This class only
     * reads it, and because it is static its contents outlive any one instance of the activity.
     */
    public static ArrayList<String> Checkedtagslist = new ArrayList<>();
    AlertDialog alertDialog;
    /**
     * Names the slot that the next camera or gallery result fills; it is set before selectImage
     * and read when the result arrives.
     */
    String clickedPhoto = "";
    private ArrayList<GlobalPojo> tagslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint);

        // The request is asynchronous and onCreate does not wait for the answer; the photo actions
        // check permission again through FilePermissions when they are tapped.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        pref = new PreferenceUtils(this);
        back = (ImageView) findViewById(R.id.back);
        match_name = (TextView) findViewById(R.id.cmatch_name);
        m_usernameTXT = (TextView) findViewById(R.id.m_username);

        subject = (EditText) findViewById(R.id.subject);
        op_link_1 = (EditText) findViewById(R.id.op_link_1);
        op_link_2 = (EditText) findViewById(R.id.op_link_2);

        op_photo_1 = (ImageView) findViewById(R.id.op_photo_1);
        op_photo_2 = (ImageView) findViewById(R.id.op_photo_2);
        op_photo_3 = (ImageView) findViewById(R.id.op_photo_3);
        op_photo_4 = (ImageView) findViewById(R.id.op_photo_4);

        complaint_submit = (Button) findViewById(R.id.complaint_submit);

        /*Tags*/
        tags = (RecyclerView) findViewById(R.id.tags);
        // Two tags per row; the adapter is attached only after the tag list has loaded.
        GridLayoutManager manager1 = new GridLayoutManager(this, 2);
        tags.setLayoutManager(manager1);
        // Keeps the grid out of nested scrolling, so it moves with the surrounding layout instead
        // of scrolling on its own.
        tags.setNestedScrollingEnabled(false);

        // Back starts Dashboard as a new activity instead of finishing this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(it);
            }
        });

        // These extras supply the match_id and character_id request parts and the two header
        // labels.
        Intent it = getIntent();
        match_id = it.getStringExtra("match_id");
        m_username = it.getStringExtra("m_username");
        character_id = it.getStringExtra("character_id");

        Log.d("=====character_id===", "=====character_id======" + character_id);
        match_Name = it.getStringExtra("match_Name");


        match_name.setText(match_Name);
        m_usernameTXT.setText(m_username);

        // Each of the four slot handlers records its slot name before opening the picker, so the
        // result handlers know which preview and which photo field to fill.
        op_photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPhoto = "op_photo_1";
                selectImage();
            }
        });

        op_photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPhoto = "op_photo_2";
                selectImage();
            }
        });

        op_photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPhoto = "op_photo_3";
                selectImage();
            }
        });

        op_photo_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPhoto = "op_photo_4";
                selectImage();
            }
        });

        // Only the presence of an active network is tested. Without one, the retry dialog appears
        // and no progress dialog is created; otherwise the tag request starts behind a progress
        // dialog.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            noInternetdialog();
        } else {
            progressDialog = Utility.createProgressDialog(ComplaintActivity.this);
            progressDialog.show();
            new GetTags().execute();
        }


        // Only the complaint text is required here; the links, tags and photos may be empty.
        complaint_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subject.getText().toString().isEmpty()) {
                    Utility.globalToast1(ComplaintActivity.this, "Please Write Complaint here.. ");
                    subject.setError("Please Write Complaint here");
                } else {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // When offline at submit time, the retry dialog offers to send the complaint
                    // again instead of reloading tags.
                    if (activeNetwork == null) {
                        api_add_complaindialog();
                    } else {
                        progressDialog = Utility.createProgressDialog(ComplaintActivity.this);
                        progressDialog.show();
                        new api_add_complain().execute();
                    }
                }
            }
        });
    }

    /**
     * super is not called, so Back does not finish this activity; Dashboard is started on top of
     * it.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(it);
    }

    /**
     * The dialog cannot be cancelled, so "try again" is the only way out. Each tap checks the
     * network again and reopens the dialog until a network exists. It then starts GetTags without
     * a new progress dialog.
     */
    private void noInternetdialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);

        TextView tryagain = (TextView) dialog.findViewById(R.id.tryagain);
        ImageView nointernet_image = (ImageView) dialog.findViewById(R.id.nointernet_image);

        Glide.with(this)
                .asGif()
                .load(R.drawable.nonettext)
                .into(nointernet_image);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    noInternetdialog();
                } else {
                    new GetTags().execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * statusMessage is the status_message value from the tag response, parsed as a JSON array of
     * objects. optString turns a missing key into "", so an item with only tag_id and tag_name
     * gets an empty tagid. A non-object element makes optJSONObject return null, and the resulting
     * exception is caught here. It ends the loop before the adapter is set, so no tags are shown.
     * An empty array also leaves the grid without an adapter.
     */
    private void getTagResponce(String statusMessage) {

        tagslist = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(statusMessage);
            for (int i = 0; i < jsonArray.length(); ++i) {

                JSONObject jsonobject = jsonArray.optJSONObject(i);
                GlobalPojo model = new GlobalPojo();
                model.setTagid(jsonobject.optString("tagid"));
                model.setTag_id(jsonobject.optString("tag_id"));
                model.setTag_name(jsonobject.optString("tag_name"));
                tagslist.add(model);

            }
            if (tagslist.size() != 0) {
                tags.setAdapter(new TagsAdapter(this, tagslist));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like noInternetdialog, but a successful retry sends the complaint again with the
     * current form contents instead of loading tags.
     */
    private void api_add_complaindialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);

        TextView tryagain = (TextView) dialog.findViewById(R.id.tryagain);
        ImageView nointernet_image = (ImageView) dialog.findViewById(R.id.nointernet_image);

        Glide.with(this)
                .asGif()
                .load(R.drawable.nonettext)
                .into(nointernet_image);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    api_add_complaindialog();
                } else {
                    new api_add_complain().execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when every
     * permission is granted, when the array is empty, or when context or permissions is null.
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
     * Permission is checked on each choice. If the check fails, the choice is still recorded in
     * userChoosenTask, but no picker opens from this method.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take From Camera",
                "Choose from Gallery", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Select an action");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = FilePermissions.checkPermission(ComplaintActivity.this);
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
    }

    /**
     * ACTION_GET_CONTENT with an image type returns a single content Uri, which
     * onSelectFromGalleryResult resolves to a file path.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * An empty MediaStore row is inserted first and passed as EXTRA_OUTPUT, so the camera writes
     * the full-size picture there. The capture handler therefore reads fileUri and not the
     * returned Intent, which may carry no data when EXTRA_OUTPUT is set.
     */
    private void cameraIntent() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot keeps its earlier preview and file.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);

        }
    }

    /**
     * If any step throws, for example when the image cannot be read back or the path lookup fails,
     * the exception is printed and no slot changes.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            // The decoded bitmap is discarded; this call only makes an unreadable image throw
            // before any slot is touched.
            MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
            String imageurl = getRealPathFromURI(fileUri);
            img_1 = new   File (imageurl);
            // The preview shows the original image, while the compressed copy at the path returned
            // by CompressFile is the file that gets uploaded.
            File file = new File(CompressFile.compressImage(imageurl));

            // clickedPhoto holds one slot name at a time, so at most one of these four blocks
            // runs. If it holds none of them, the picture is compressed but stored nowhere.
            if (clickedPhoto.equals("op_photo_1")) {
                Glide.with(this).load(imageurl).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_1);
                photo1 = file;
            }

            if (clickedPhoto.equals("op_photo_2")) {
                Glide.with(this).load(imageurl).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_2);
                photo2 = file;
            }

            if (clickedPhoto.equals("op_photo_3")) {
                Glide.with(this).load(imageurl).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_3);
                photo3 = file;
            }

            if (clickedPhoto.equals("op_photo_4")) {
                Glide.with(this).load(imageurl).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_4);
                photo4 = file;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the single Uri from getData is read. A null Intent or a null Uri leaves every slot
     * unchanged, and any exception is swallowed without a message.
     */
    private void onSelectFromGalleryResult(Intent data) {

        if (data == null) {
            return;
        }
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            imagesEncodedList = new ArrayList<String>();
            if (data.getData() != null) {
                Uri mImageUri = data.getData();
                // The MediaStore DATA column goes to imageEncoded, but the path that is used comes
                // from FilePath.getPath. A null cursor throws here and ends in the silent catch
                // below.
                Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imageEncoded = cursor.getString(columnIndex);
                cursor.close();
                selectedFilePath = FilePath.getPath(this, mImageUri);

                // A path that cannot be resolved, whether null or empty, leaves the slot unchanged
                // and shows a toast instead.
                if (!(selectedFilePath == null || selectedFilePath.equals(""))) {
                    File selectedFile = null;
                    // The decoded bitmap is discarded.
                    BitmapFactory.decodeFile(selectedFilePath);
                    selectedFile = new File(selectedFilePath);
                    img_1 = selectedFile;
                    File file = new File(CompressFile.compressImage(selectedFilePath));

                    if (clickedPhoto.equals("op_photo_1")) {
                        Glide.with(this).load(selectedFile).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_1);
                        photo1 = file;
                    }

                    if (clickedPhoto.equals("op_photo_2")) {
                        Glide.with(this).load(selectedFile).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_2);
                        photo2 = file;
                    }

                    if (clickedPhoto.equals("op_photo_3")) {
                        Glide.with(this).load(selectedFile).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_3);
                        photo3 = file;
                    }

                    if (clickedPhoto.equals("op_photo_4")) {
                        Glide.with(this).load(selectedFile).thumbnail(0.5f).error(R.drawable.profilepiclogo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(op_photo_4);
                        photo4 = file;
                    }

                } else {
                    Toast.makeText(this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Path of the most recent gallery pick, as resolved by FilePath.getPath; it is null or empty
     * when the Uri cannot be mapped to a file.
     */
    String selectedFilePath;

    /**
     * Reads the DATA column of the first row for the Uri. A missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException, which the capture handler catches. The
     * cursor comes from managedQuery, so the activity manages it and it is not closed here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Sends the complaint as one multipart POST and reports the outcome as a string to
     * onPostExecute. A success shows a dialog that leads back to Dashboard. Other replies show a
     * toast or the retry dialog.
     */
    public class api_add_complain extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            int statusCode = 0;
            HttpClient httpClient = null;
            try {
                httpClient = new HttpClient();

                Gson gson = new Gson();
                // The tag list becomes a JSON array of strings, for example ["2","7"], or "[]"
                // when the list is empty.
                String json = gson.toJson(Checkedtagslist);

                Log.d("===tags===", "===tags===" + json);

                System.out.println("URL========== :" + Utility.api_add_complain());
                PostMethod httpPost = new PostMethod(Utility.api_add_complain());

                // m_username is taken from the stored mobile number, not from the m_username extra
                // shown in the header.
                Part[] parts = {
                        new StringPart("match_id", match_id),
                        new StringPart("m_username", pref.getMobileNo()),
                        new StringPart("character_id", character_id),
                        new StringPart("tags", json),
                        new StringPart("subject", subject.getText().toString()),
                        new StringPart("op_link_1", op_link_1.getText().toString()),
                        new StringPart("op_link_2", op_link_2.getText().toString()),
                        new FilePart("op_photo_1", photo1),
                        new FilePart("op_photo_2", photo2),
                        new FilePart("op_photo_3", photo3),
                        new FilePart("op_photo_4", photo4),
                };
                httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost.getParams()));

                // An IOException here goes on to the outer catches, which map it to a result
                // string.
                try {
                    statusCode = httpClient.executeMethod(httpPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                System.out.println("Response : " + statusCode);

                // 200 returns the body. 400, 403, 404 and 500 map to "server error". Any other
                // code, for example 302 or 502, maps to "No Internet", so onPostExecute treats it
                // as offline.
                if (statusCode == 200) {
                    respRegData = httpPost.getResponseBodyAsString();
                    System.out.println("response data after otp " + httpPost.getResponseBodyAsString());
                } else if (statusCode == 400 || statusCode == 403 || statusCode == 404) {
                    respRegData = "server error";
                } else if (statusCode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the result is parsed, so the dialog closes even if parsing throws.
            // It is null when the screen opened offline and "try again" sent the complaint.
            if (progressDialog != null) progressDialog.dismiss();
            Log.e("Response==========", "" + result);
            try {
                // The body is parsed only when it is none of the three failure strings.
                if (!result.equals("No Internet")) {
                    if (!result.equals("server error")) {
                        if (!result.equals("time out")) {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            String response = jsonObject.optString("status_message");
                            System.out.println("status : " + status);
                            System.out.println("status_messsage : " + response);
                            // A status of "3" is treated as success; any other value shows the
                            // server's status_message and leaves the form filled in for another
                            // try.
                            if (status.equalsIgnoreCase("3")) {
                                // The dialog cannot be cancelled, so OK is the only way out, and
                                // it opens Dashboard.
                                alertDialog = new AlertDialog.Builder(ComplaintActivity.this).setTitle("GamePay").setCancelable(false).setMessage("Complaint submited successfully").
                                        setPositiveButton(("OK"), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent it = new Intent(getApplicationContext(), Dashboard.class);
                                                startActivity(it);
                                                alertDialog.dismiss();
                                            }
                                        }).

                                        show();
                            } else {
                                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A timeout only shows a toast; unlike the other failures it does not
                            // open the retry dialog.
                            Toast.makeText(getApplicationContext(), "Time out", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A server error opens the same retry dialog as a missing network, so "try
                        // again" sends the complaint again.
                        api_add_complaindialog();
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    api_add_complaindialog();
                    Toast.makeText(getApplicationContext(), "No internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A body that is not valid JSON is only printed; the user sees no message.
                e.printStackTrace();
            }
        }

        /**
         * Runs in place of onPostExecute when the task is cancelled, so the progress dialog still
         * closes.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the stored mobile number as username. On status "3" the status_message string carries
     * the tag array, which is passed to getTagResponce. It maps failures to the same three strings
     * as api_add_complain.
     */
    public class GetTags extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            int statusCode = 0;
            HttpClient httpClient = null;
            try {
                httpClient = new HttpClient();

                System.out.println("URL========== :" + Utility.api_tag_list());
                PostMethod httpPost = new PostMethod(Utility.api_tag_list());

                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                };
                httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost.getParams()));

                try {
                    statusCode = httpClient.executeMethod(httpPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                System.out.println("Response : " + statusCode);

                // The status code mapping is the same as in api_add_complain: any code other than
                // 200, 400, 403, 404 or 500 is reported as "No Internet".
                if (statusCode == 200) {
                    respRegData = httpPost.getResponseBodyAsString();
                    System.out.println("response data after otp " + httpPost.getResponseBodyAsString());
                } else if (statusCode == 400 || statusCode == 403 || statusCode == 404) {
                    respRegData = "server error";
                } else if (statusCode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null when the screen opened offline and the tags were fetched from "try again".
            if (progressDialog != null) progressDialog.dismiss();
            Log.e("Response==========", "" + result);
            try {
                if (!result.equals("No Internet")) {
                    if (!result.equals("server error")) {
                        if (!result.equals("time out")) {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            String response = jsonObject.optString("status_message");
                            System.out.println("status : " + status);
                            System.out.println("status_messsage : " + response);
                            // Here status_message is not a message to show but the JSON text of
                            // the tag list.
                            if (status.equalsIgnoreCase("3")) {
                                getTagResponce(response);
                            } else {
                                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A timeout only shows a toast, so no tags load and no retry dialog
                            // offers another attempt.
                            Toast.makeText(getApplicationContext(), "Time out", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A server error reuses the no-network dialog, whose "try again" loads the
                        // tags again.
                        noInternetdialog();
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    noInternetdialog();
                    Toast.makeText(getApplicationContext(), "No internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }
}
