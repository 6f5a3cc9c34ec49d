/*
 * Runs the sign-up screen: it collects name, mobile, email, gender, password, birth date, pincode
 * and referral code, checks them in a fixed order, and posts them to the register endpoint on a
 * background task, moving to OTP verification when the server answers status "1". Typing a sixth
 * pincode character starts a second background lookup; its JSON list fills the town spinner, and
 * picking a town sets pinCodeID, state and district, all of which registration needs. addressLIst
 * and the spinner adapter are replaced together so positions stay aligned. The progressDialog
 * field is shown before each task starts and dismissed in that task's onPostExecute.
 */
package com.brarorio.gamepay;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brarorio.NoDefaultSpinner;
import com.brarorio.R;
import com.brarorio.adapters.AddressAdapter;
import com.brarorio.helper.AddressPojo;
import com.brarorio.helper.CheckInternetself;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends BaseActivity{

    /**
     * Static, so the value lives on across instances of the screen; the register click handler
     * sets or empties it on every press before it is checked or sent.
     */
    public static String mGender="";

     EditText e_fname, e_lname, e_mobile, e_email, e_age, e_refNo,e_confirm_password,e_password;
    Button register;
    ImageView menu_back;
    DatePickerDialog datePickerDialog;
    TextView t_dob,t_dob1;


    /**
     * Static; its adapter is always rebuilt from the current addressLIst, and onItemSelected uses
     * the selected position to index that list.
     */
    public static NoDefaultSpinner spinner_city;
    ProgressDialog progressDialog;
    String namef,namel,passwordString="";

    /**
     * Holds the towns for the typed pincode; it is replaced, never edited in place, each time the
     * pincode changes or a lookup returns, and each replacement is paired with a new
     * AddressAdapter over the same list.
     */
    public static ArrayList<AddressPojo> addressLIst = new ArrayList<>();

    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-+]{1,256}@" + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(\\." + "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+");

   TextView txt_termCondtn;
    /**
     * These fields are filled with today's date when the birth-date picker opens, not with the
     * date picked; the picked date only goes into e_age as text.
     */
    int mYear = 0, mMonth = 0, mDay = 0;
    String respRegData;

    public static CheckBox checkTermsCond;

    RadioGroup radioGroup1;
    RadioButton radio0;

    String mobile,age,email,refCODE;
    /**
     * Empty until a town is picked from a lookup result; every pincode edit empties it again, so
     * registration is refused until a lookup has run and a town has been chosen.
     */
    String pinCodeID = "";
    EditText e_pincode,e_state,e_district;
    LinearLayout addresslayout;
    PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        pref = new PreferenceUtils(Registration.this);
        // When Utility.isRooted reports true, all stored preferences are wiped and the process is
        // ended before any view is set up.
        if (Utility.isRooted()){
            PreferenceUtils.pref.edit().clear().commit();
            finish();
            System.exit(0);
        }
        try{
            // A failed signature check also wipes preferences and exits; if the package lookup
            // throws NameNotFoundException, the error is only logged and the screen carries on.
            if (!CheckInternetself.validateAppSignature(Registration.this)){
                PreferenceUtils.pref.edit().clear().commit();
                finish();
                System.exit(0);
            }
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        radioGroup1 = findViewById(R.id.radioGroup1);


        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
            }
        });
        e_confirm_password = findViewById(R.id.e_confirm_password);
        e_password = findViewById(R.id.e_password);
        e_fname = findViewById(R.id.e_fname);
        e_lname = findViewById(R.id.e_lname);
        e_mobile = findViewById(R.id.e_mobile);
        // The mobile field starts with the number already held in preferences.
        e_mobile.setText(pref.getMobileNo());
        e_email = findViewById(R.id.e_email);
        e_age = findViewById(R.id.e_age);
        e_refNo = findViewById(R.id.e_refNo);
        t_dob = findViewById(R.id.t_dob);
        t_dob1 = findViewById(R.id.t_dob1);
        spinner_city = findViewById(R.id.spinner_city);
        e_pincode = findViewById(R.id.e_pincode);
        e_state = findViewById(R.id.e_state);
        e_district = findViewById(R.id.e_district);
        spinner_city.setPrompt("Please Select Town");
        addresslayout = findViewById(R.id.addresslayout);

        e_age.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                datePickerDialog = new DatePickerDialog(Registration.this,android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                String mnth = String.valueOf(monthOfYear+1);
                                // monthOfYear is zero-based, so 1 is added first; with monthOfYear
                                // 2 and dayOfMonth 7 both values are padded, giving "07-03-"
                                // followed by the year, the dd-MM-yyyy form that dobdateValidate
                                // parses.
                                if(mnth.length()<2){
                                    mnth="0"+mnth;
                                }
                                String dofm = String.valueOf(dayOfMonth);

                                        if (dofm.length()<2){
                                             dofm = "0" + dofm;
                                }
                                e_age.setText(dofm + "-"+ mnth + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                // A transparent background leaves only the Holo dialog content visible.
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Caps the picker at now, so no future birth date can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

            checkTermsCond = findViewById(R.id.checkBox);
            // Register is usable only while the terms box is ticked; unticking it disables the
            // button and restores the plain style. register is assigned further down, before any
            // user tap can reach this listener.
            checkTermsCond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        register.setEnabled(true);
                        register.setTextColor(getColor(R.color.white));
                        register.setBackgroundResource(R.drawable.buttonshape_pink);
                    } else {
                        register.setEnabled(false);
                        register.setTextColor(getColor(R.color.colorPrimary));
                        register.setBackgroundResource(R.drawable.buttonshape);
                    }
                }
            });

            txt_termCondtn = (TextView) findViewById(R.id.txt_termCondtn);
            txt_termCondtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkInternetConnection()) {
                        Intent intent = new Intent(getApplicationContext(), TermsActivity.class);
                        startActivity(intent);
                    } else {
                        Utility.noInternetdialog(Registration.this);
                    }
                }
            });

        register = findViewById(R.id.register);
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // position indexes addressLIst directly, which holds only because the
                        // adapter was built from this very list.
                        AddressPojo addressPojo = addressLIst.get(position);

                        pinCodeID = addressPojo.getPincodeID();

                        e_state.setText(addressPojo.getState());
                        e_district.setText(addressPojo.getDistrict());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = radioGroup1.getCheckedRadioButtonId();

                // mGender is static, so it is emptied when no button is checked; the empty check
                // below then fires instead of passing a gender from an earlier visit.
                if (selectedId == View.NO_ID) {
                    mGender = "";
                    Toast.makeText(Registration.this, "Select Gender", Toast.LENGTH_SHORT).show();
                } else {
                    radio0 = findViewById(selectedId);
                    mGender = String.valueOf(radio0.getText());
                }


                // The inputs are copied into fields here, on the UI thread, so that
                // RegistrationTask reads these fields rather than the views from its background
                // thread.
                namef =    e_fname.getText().toString();
                namel =    e_lname.getText().toString();
                mobile =   e_mobile.getText().toString();
                email =    e_email.getText().toString();
                refCODE =  e_refNo.getText().toString();
                age  = e_age.getText().toString();
                passwordString = e_password.getText().toString();

                GregorianCalendar calendar1 = new GregorianCalendar(mYear, mMonth, mDay);
                GregorianCalendar calendar2 = new GregorianCalendar();
                calendar2.add(Calendar.YEAR, -18);

                // Each else-if reports only the first failing check, so one press shows at most
                // one error.
                if (e_fname.getText().toString().isEmpty()) {
                    e_fname.setError("Please Enter First Name");

                }
                else if (e_lname.getText().toString().isEmpty()) {
                    e_lname.setError("Please Enter Last Name");
                }
                else if (e_mobile.getText().toString().isEmpty()) {
                    e_mobile.setError("Please Enter Mobile number");

                }
                else if (e_email.getText().toString().isEmpty()) {
                    e_email.setError("Please Enter Email Id");
                }
                else if (!checkEmail(e_email.getText().toString())) {
                    e_email.setError("Invalid Email");
                }
                else if(mGender.equals("")){
                    Toast.makeText(Registration.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
                }

                else if (e_password.getText().toString().length() <= 5) {
                    Toast.makeText(Registration.this, "Password Length Minimum 6 Letters", Toast.LENGTH_SHORT).show();
                }
                else  if (!e_password.getText().toString().equals(e_confirm_password.getText().toString())) {
                    Toast.makeText(Registration.this, "Password doesn't Match", Toast.LENGTH_SHORT).show();
                }

                else if (e_age.getText().toString().isEmpty()) {
                    t_dob.setVisibility(View.VISIBLE);
                }
                else if(!dobdateValidate(e_age.getText().toString())){
                    t_dob1.setVisibility(View.VISIBLE);
                    e_age.setError("Age must be 18+");
                }else if (e_pincode.getText().toString().isEmpty()) {
                    e_pincode.setError("Please Enter PinCode");
                }
                else if (e_pincode.getText().toString().length() <= 5) {
                    e_pincode.setError("Please Enter Valid PinCode");
                }
                else if (pinCodeID.isEmpty()) {
                    Toast.makeText(Registration.this, "Please Select City", Toast.LENGTH_SHORT).show();
                }
                else {

                    ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // When there is no active network, the retry dialog takes over and starts
                    // RegistrationTask itself once a connection appears.
                    if (connectManager.getActiveNetworkInfo() == null) {
                        noInternetdialog();
                    } else {
                        progressDialog = Utility.createProgressDialog(Registration.this);
                        progressDialog.show();
                        new RegistrationTask().execute();
                    }
                }
            }
        });

        e_pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke drops the previous lookup's results, so state, district and
                // pinCodeID can never belong to a different pincode than the one shown.
                e_state.setText("");
                e_district.setText("");
                pinCodeID = "";
                addressLIst = new ArrayList<>();
                spinner_city.setAdapter(new AddressAdapter(Registration.this, addressLIst));
                // Exactly six characters starts one lookup; typing a seventh clears the results
                // again and starts nothing.
                if (s.length() == 6) {

                    Utility.hideKeyboard(Registration.this);
                    progressDialog = Utility.createProgressDialog(Registration.this);
                    progressDialog.show();
                    new GetPincodeTask().execute();


                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Posts the typed pincode and turns the outcome into either the raw response body or one of
     * the marker strings "No Internet", "server error" or "time out", which onPostExecute checks
     * for before it parses JSON.
     */
    public class GetPincodeTask extends AsyncTask<String, Void, String>{


        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod(Utility.api_pincodeslist());

                Part[] parts = {
                        new StringPart("pincode", e_pincode.getText().toString()),

                };

                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                // If executeMethod throws IOException, the code stays 0 and falls into the final
                // else, so the result reads "No Internet".
                int statusCode = 0;
                try {
                    statusCode = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (statusCode == 200) {
                    respRegData = postMethod.getResponseBodyAsString();
                } else if (statusCode == 400) {
                    respRegData = "server error";
                } else if (statusCode == 403) {
                    respRegData = "server error";
                } else if (statusCode == 404) {
                    respRegData = "server error";
                } else if (statusCode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }

            }catch (ClientProtocolException cpe) {
                respRegData = "server error";
            } catch (FileNotFoundException fnfe) {
                respRegData = "server error";
            } catch (UnknownHostException ukh) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException stoe) {
                respRegData = "time out";
            } catch (NullPointerException npe) {
                respRegData = "server error";
            }catch (HttpException e) {
                respRegData = "server error";
                e.printStackTrace();
            } catch (IOException e) {
                respRegData = "server error";
                e.printStackTrace();
            } catch (Exception e) {

                respRegData = "server error";
            }
            return respRegData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try{
                if (result.equals("No Internet") ) {
                    progressDialog.dismiss();
                    Toast.makeText(Registration.this, "No internet", Toast.LENGTH_SHORT).show();
                    return;
                }else if (result.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(Registration.this, "Server Error", Toast.LENGTH_SHORT).show();
                    return;
                }   else if (result.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(Registration.this, "Time out", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a real response body gets here. A body that is not JSON throws and is only
                // logged, so the spinner keeps the empty list set by the text watcher.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                int i = 0;
                // The text status is first turned into a number; any value other than "0" to "4"
                // becomes -1 and matches no case below.
                switch (status) {
                    case "0":
                        i= 0;
                        break;
                    case "1":
                        i= 1;
                        break;
                    case "2":
                        i= 2;
                        break;
                    case "3":
                        i= 3;
                        break;
                    case "4":
                        i= 4;
                        break;
                    default:i= -1;
                }
                switch (i){
                    case 0:
                        progressDialog.dismiss();
                        // Only status 0 fills the town list; statuses 1 to 4 just dismiss the
                        // dialog.
                        getAddressesList(status_message);
                        break;
                    case 1:
                        progressDialog.dismiss();
                        break;
                    case 2:
                        progressDialog.dismiss();
                        break;
                    case 3:
                        progressDialog.dismiss();
                        break;
                    case 4:
                        progressDialog.dismiss();

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {
        }
    }
    /**
     * status_message is expected to hold a JSON array string of towns, each with pincodeid,
     * pincode_village, pincode_district, pincode_state and pincode. An empty message or an empty
     * array resets the fields and warns about the pincode.
     */
    private void getAddressesList(String status_message) {
        addressLIst = new ArrayList<>();
        if (!status_message.isEmpty()) {

            try{
                JSONArray jsonArray = new JSONArray(status_message);

               // getString throws on a missing key, which skips the rest of the loop and the
               // adapter update below.
               for(int i=0;i<jsonArray.length();i++){
                   JSONObject jsonObject = jsonArray.getJSONObject(i);
                   AddressPojo addressPojo = new AddressPojo();
                   addressPojo.setPincodeID(jsonObject.getString("pincodeid"));
                   addressPojo.setVillage(jsonObject.getString("pincode_village"));
                   addressPojo.setDistrict(jsonObject.getString("pincode_district"));
                   addressPojo.setState(jsonObject.getString("pincode_state"));
                   addressPojo.setPincode(jsonObject.getString("pincode"));
                   addressLIst.add(addressPojo);
               }
               // Showing the layout and setting the adapter makes the spinner pick a first item,
               // which fills pinCodeID, state and district through onItemSelected.
               if(addressLIst.size()!=0) {
                   addresslayout.setVisibility(View.VISIBLE);
                   spinner_city.setAdapter(new AddressAdapter(Registration.this, addressLIst));
               }else {

                   addresslayout.setVisibility(View.GONE);
                   e_state.setText("");
                   e_district.setText("");
                   addressLIst = new ArrayList<>();
                   spinner_city.setAdapter(new AddressAdapter(Registration.this, addressLIst));
                   Toast.makeText(this, "Please Enter Valid Pincode", Toast.LENGTH_SHORT).show();

               }
            }catch (Exception e){
                e.printStackTrace();

            }
        } else{
            e_state.setText("");
            e_district.setText("");
            addressLIst = new ArrayList<>();
            spinner_city.setAdapter(new AddressAdapter(Registration.this, addressLIst));
            Toast.makeText(this, "Please Enter Valid Pincode", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only for a dd-MM-yyyy date strictly earlier than this moment minus 18 years; a
     * date that does not parse returns false.
     */
    public static boolean dobdateValidate(String arrivalDate) {
        boolean b = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy");
        try {
            Date find_age = dateFormat.parse(arrivalDate);
            Calendar cal = Calendar.getInstance();
            // With today as the eighteenth birthday, the birth date at midnight still comes before
            // this instant, so that date passes.
            cal.add(Calendar.YEAR, -18);

            Date mydate = new Date(System.currentTimeMillis());
            if (find_age.before(cal.getTime())) {
                b = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }
    private boolean checkEmail(String email) {
        // matches() needs the whole string to fit the pattern, not just part of it.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }


    @Override
    public void onBackPressed() {
        // The current screen is finished before Login starts, so back does not return here; the
        // top back icon starts Login without finishing.
        Intent intent = new Intent(getApplicationContext(), Login.class);
        this.finish();
        startActivity(intent);

    }

    /**
     * Non-cancelable dialog shown when the register press finds no network. Try again checks once
     * more: still offline opens a fresh dialog of the same kind, while online runs
     * RegistrationTask with the values captured at the last press. Either way this dialog is
     * dismissed.
     */
    private void noInternetdialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        TextView tryAgain = dialog.findViewById(R.id.tryagain);
        ImageView  nointerneturl = dialog.findViewById(R.id.nointernet_image);
        Glide.with(Registration.this).asGif().load(R.drawable.nonettext).into(nointerneturl);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectManager.getActiveNetworkInfo() == null) {
                    noInternetdialog();
                } else {

                    progressDialog = Utility.createProgressDialog(Registration.this);
                    progressDialog.show();
                    new RegistrationTask().execute();

                }
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Sends the values captured at the last register press as a multipart POST and returns the
     * response body, or null when the request fails.
     */
    public class RegistrationTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod(Utility.apiRegister());

                Part[] parts = {
                        new StringPart("firstname", namef),
                        new StringPart("lastname", namel),
                        new StringPart("email_id", email),
                        new StringPart("mobile_no", mobile),
                        new StringPart("password", passwordString),
                        new StringPart("dob", age),
                        new StringPart("referal_code", refCODE),
                        new StringPart("gender", mGender),
                        new StringPart("pincodeid", pinCodeID),
                        new StringPart("username", mobile)
                };

                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));

                try {
                    // A failed send returns null, as does HttpException or IOException from the
                    // rest of the request.
                    httpClient.executeMethod(postMethod);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // no response body, e.g. when the request failed
            if (result == null) {
                // A null result comes from a failed request, not from the server.
                Toast.makeText(Registration.this, "Server Error", Toast.LENGTH_SHORT).show();
                return;
            }
            try{
                // The server's status picks the outcome, and status_message is shown as it
                // arrives.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                switch (status) {
                    // Only success saves the mobile number to preferences and moves on to OTP
                    // verification; this screen is finished first, so back from there does not
                    // land here.
                    case "1":
                        Toast.makeText(Registration.this, status_message, Toast.LENGTH_SHORT).show();
                        finish();
                        pref.setMobileNo(mobile);
                        Intent intent = new Intent(Registration.this, VerifyOtp.class);
                        startActivity(intent);
                        break;
                    case "0":
                        Toast.makeText(Registration.this, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Toast.makeText(Registration.this, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        // Status 3 marks the email field with the server's message instead of
                        // showing a toast.
                        e_email.setError(status_message);
                        break;
                    case "4":
                        Toast.makeText(Registration.this, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Toast.makeText(Registration.this, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        // Statuses 6 and 7 both put the message on the referral field; any status
                        // not listed does nothing.
                        e_refNo.setError(status_message);
                        break;

                    case "7":
                        e_refNo.setError(status_message);

                        break;
                }
            }catch (JSONException e){
                // A body that is not JSON is reported as a server error.
                e.printStackTrace();
                Toast.makeText(Registration.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
