/*
 * Takes a wallet top-up through the Razorpay Checkout screen and then reports the amount to the
 * app's server. onCreate reads the amounts from the launching Intent, shows one of them, and wires
 * the pay button to startPayment, which opens Checkout. Razorpay then calls back onPaymentSuccess
 * or onPaymentError on this activity. A success starts the AddAmount task, which posts the stored
 * mobile number and the amount in the background. Back on the UI thread, it maps the server's
 * status code to a toast, a GIF screen or the blocked screen. The class is abstract, so a concrete
 * subclass is what gets launched.
 */
package com.brarorio.gamepay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.R;
import com.brarorio.gamepay.fragment.AddMoney;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public abstract class RazorPay extends Activity implements PaymentResultListener {

    private static final String TAG = AddMoney.class.getSimpleName();
    TextView txt_amount;
    String Amount;
    Button btn_pay;
    String respRegData;
    String money;
    PreferenceUtils pref;
    ArrayList<String> w_amount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razor_pay);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        pref=new PreferenceUtils(getApplicationContext());
        w_amount=new ArrayList<>();
        // Loads Checkout's resources ahead of the first startPayment call.
        Checkout.preload(getApplicationContext());


        Intent a = getIntent();
        // Two extras are read: money is what Checkout is asked to charge, while Amount is shown on
        // screen and later posted to the server as wallet_amount; a missing extra stays null.
        money = a.getStringExtra("money");
        Amount = a.getStringExtra("Amount");
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_amount.setText(Amount);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });
    }

    public void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "GamePay");
            options.put("description", "Add amount to wallet");
            options.put("currency", "INR");
            // If the money extra was missing, JSONObject.put with a null value drops the amount
            // key instead of storing it.
            options.put("amount",money);
            options.put("payment_capture", true);
            options.put("Order_id", "Order_id");

            JSONObject preFill = new JSONObject();
            // Prefill fields are sent as empty strings rather than the stored email or mobile
            // number.
            preFill.put("email", "");
            preFill.put("contact", "");

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
            // A fresh task instance is created per success, since an AsyncTask can execute only
            // once.
            new AddAmount().execute();

        } catch (Exception e) {

        }
    }

    @Override
    public void onPaymentError(int i, String response) {
        try {
            Toast.makeText(this, "Payment failed: " + i + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    public class AddAmount extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... arg0) {

            HttpClient httpClient = new HttpClient();
            PostMethod postMethod;
            Part[] parts;
            try {
                // Utility.addAmountAPI supplies the endpoint URL; the body is multipart form data
                // with two text fields.
                postMethod = new PostMethod(Utility.addAmountAPI());

                parts = new Part[]{
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("wallet_amount", Amount)
                };
                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));

                try {
                    // A network failure here is only logged; execution continues and reads
                    // whatever body is available, possibly null, which onPostExecute then
                    // receives.
                    httpClient.executeMethod(postMethod);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                respRegData = postMethod.getResponseBodyAsString();

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Reached when reading the response throws; onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                // A null or non-JSON body makes parsing fail; the catch below only logs it, so the
                // user sees no message.
                JSONObject jsonObject = new JSONObject(s);
                String STATUS = jsonObject.optString("status");
                String STATUS_MSG = jsonObject.optString("status_message");

                // Statuses 1, 0, 4, 5 and 6 only toast the server message; 3 closes this screen
                // and opens GifPlay; 2 opens Blocked without closing this one; any other value
                // does nothing.
                switch (STATUS) {
                    case "1":
                        Toast.makeText(getApplicationContext(), STATUS_MSG, Toast.LENGTH_SHORT).show();
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), STATUS_MSG, Toast.LENGTH_SHORT).show();
                        break;

                    case "3":
                        // finish() only marks this activity to close; the startActivity below
                        // still runs, leaving GifPlay on top without this screen beneath it.
                        finish();
                        Intent intent = new Intent(getApplicationContext(), GifPlay.class);
                        startActivity(intent);

                        break;
                    case "2":

                        Intent intent5 = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent5);

                        break;
                    case "4":
                        Toast.makeText(getApplicationContext(), STATUS_MSG, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Toast.makeText(getApplicationContext(), STATUS_MSG, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        Toast.makeText(getApplicationContext(), STATUS_MSG, Toast.LENGTH_SHORT).show();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
