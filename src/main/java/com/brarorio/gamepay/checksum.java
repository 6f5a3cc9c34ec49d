/*
 * Runs a wallet top-up through the payment gateway SDK and then credits the amount on the app's
 * server. onCreate reads the Amount extra, builds a random order id and callback URL, and starts
 * GenerateCheckSum. That task posts the order fields to the server, receives a checksum hash and
 * opens the gateway's payment screen, with this activity as the callback. On a TXN_SUCCESS
 * response the gateway's ids are copied into fields, and GetTransactionStatus and AddAmount are
 * queued; AddAmount's reply decides whether the screen closes. Every task reads fields set by
 * earlier steps, so each one depends on those steps having run first.
 */
package com.brarorio.gamepay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class checksum extends AppCompatActivity implements PaytmPaymentTransactionCallback {

    /**
     * Order state shared by the tasks: orderid, paytmURL and Amount are set in onCreate,
     * CHECKSUMHASH by GenerateCheckSum, and the fields prefixed with a by onTransactionResponse.
     */
    String custid = "CUST110", orderid = "", mid = "", paytmURL = "", CHECKSUMHASH = "", Amount, aTMID="", aTorderID="", aTCHECKSUM="",aTransactionid="";
    /**
     * Raw reply of the latest request; each task overwrites it.
     */
    String respRegData, transactionstatus;
    PreferenceUtils pref;
    ArrayList<String> w_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pref = new PreferenceUtils(getApplicationContext());
        // Amount stays the string passed in, and is sent unchanged both as the transaction amount
        // and as the wallet credit.
        Amount=getIntent().getStringExtra("Amount");
        Random rand = new Random();
        // nextInt(1000000) yields 0 to 999999 with no zero padding, so a draw of 4521 gives
        // "ORDER4521".
        int rndInt = rand.nextInt(1000000);
        orderid="ORDER"+rndInt;
        Log.d("orderID---------",orderid);
        // The callback URL embeds the same order id that is sent as ORDER_ID.
        paytmURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderid;
        GenerateCheckSum generateCheckSum = new GenerateCheckSum();
        generateCheckSum.execute();

    }
    @Override
    public void onTransactionResponse(Bundle inResponse) {
        Gson gson = new Gson();
        transactionstatus = inResponse.getString("STATUS");
        // Cleared first, so a response that is not a success leaves no ids from an earlier
        // transaction behind.
        aTMID="";
        aTorderID="";
        aTCHECKSUM="";
        aTransactionid="";
        if (transactionstatus.equals("TXN_SUCCESS")) {
            System.out.println("TranIDDDDDDDDD==== :" + inResponse.getString("TXNID"));
            aTransactionid= inResponse.getString("TXNID");
            aTMID=inResponse.getString("MID");
            aTorderID=inResponse.getString("ORDERID");
            aTCHECKSUM=inResponse.getString("CHECKSUMHASH");
            // Both tasks go to AsyncTask's default serial executor, so the status request is sent
            // before the credit request. AddAmount does not wait for the status reply or read it.
            GetTransactionStatus getTransactionStatus = new GetTransactionStatus();
            getTransactionStatus.execute();
            AddAmount addAmount=new AddAmount();
            addAmount.execute();
        }
    }

    @Override
    public void networkNotAvailable() {
        Toast.makeText(getApplicationContext(), "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG).show();
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        Toast.makeText(getApplicationContext(), "Authentication failed: Server error" + inErrorMessage.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        Toast.makeText(getApplicationContext(), "UI Error " + inErrorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Toast.makeText(getApplicationContext(), "Unable to load webpage " + inErrorMessage.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Toast.makeText(getApplicationContext(), "Transaction cancelled", Toast.LENGTH_LONG).show();
        finish();

        // Closes this screen and opens MyWallet as a new screen, rather than returning to the
        // previous one.
        startActivity(new Intent(getApplicationContext(),MyWallet.class));
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Toast.makeText(getApplicationContext(), "Transaction Cancelled" + inResponse.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the order fields to generateChecksum.php; onPostExecute then sends the same values,
     * with the returned hash added, to start the payment.
     */
    public class GenerateCheckSum extends AsyncTask<String, Void, String> {
        String server_response;
        String Checksumurl = Utility.BASE_URL + "generateChecksum.php";

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Checksumurl);
                Part[] parts = {
                        new StringPart("MID", mid),
                        new StringPart("ORDER_ID", orderid),
                        new StringPart("CUST_ID", pref.getMobileNo()),
                        new StringPart("MOBILE_NO", pref.getMobileNo()),
                        new StringPart("EMAIL", pref.getEmail()),
                        new StringPart("CHANNEL_ID", "WAP"),
                        new StringPart("TXN_AMOUNT", Amount),
                        new StringPart("WEBSITE", "APPPROD"),
                        new StringPart("CALLBACK_URL", paytmURL),
                        new StringPart("INDUSTRY_TYPE_ID", "Retail109"),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    // A failed request is only logged, and the body is still read afterwards, so
                    // the result handed to onPostExecute may be null.
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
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
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                Log.e("CheckSumpostresult--", jsonObject.toString());
                Log.e("CheckSum result >>", jsonObject.toString());
                // If the reply has no CHECKSUMHASH, an empty string is used and the payment is
                // still started.
                CHECKSUMHASH = jsonObject.has("CHECKSUMHASH") ? jsonObject.getString("CHECKSUMHASH") : "";
                // Uses the production gateway service. The map carries the same keys and values as
                // the checksum request, with the hash added.
                PaytmPGService Service = PaytmPGService.getProductionService();
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("MID", mid);
                paramMap.put("ORDER_ID", orderid);
                paramMap.put("CUST_ID", pref.getMobileNo());
                paramMap.put("MOBILE_NO", pref.getMobileNo());
                paramMap.put("EMAIL", pref.getEmail());
                paramMap.put("CHECKSUMHASH",CHECKSUMHASH);
                paramMap.put("CHANNEL_ID", "WAP");
                paramMap.put("TXN_AMOUNT", Amount);
                paramMap.put("WEBSITE", "APPPROD");
                paramMap.put("CALLBACK_URL" ,paytmURL);
                paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
                PaytmOrder Order = new PaytmOrder(paramMap);
                Service.initialize(Order, null);
                // This activity receives every transaction callback implemented in this class.
                Service.startPaymentTransaction(checksum.this, true, true, checksum.this);
            } catch (Exception e) {
                // Any failure here, including an unparsable or null reply, is only logged: the
                // payment screen does not open and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the MID, ORDERID and CHECKSUMHASH from the gateway's success response to getTxnStatus,
     * as a JSON body built by Gson from GetStatusPojo.
     */
    public class GetTransactionStatus extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.BASE_URL + "getTxnStatus");
                GetStatusPojo getStatusPojo=new GetStatusPojo();
                getStatusPojo.setMID(aTMID);
                getStatusPojo.setORDERID(aTorderID);
                getStatusPojo.setCHECKSUMHASH(aTCHECKSUM);
                Gson gson=new Gson();
                // The body is raw JSON rather than a multipart form, so the content type is set to
                // match.
                post.setRequestHeader("Content-Type", "application/json");
                post.setRequestBody(gson.toJson(getStatusPojo));
                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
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
        protected void onPostExecute(String aVoid) {
            // The reply is kept only in respRegData; nothing here acts on it.
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Credits the wallet by posting the user, Amount, the gateway transaction id and a fixed
     * paymode to Utility.addAmountAPI().
     */
    public class AddAmount extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.addAmountAPI());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("wallet_amount", Amount),
                        new StringPart("transaction_id", aTransactionid),
                        new StringPart("paymode","Paytm"),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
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
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                // Only "3" closes this screen and opens GifPlay, and "2" opens Blocked on top of
                // it. "0", "1", "4", "5" and "6" show status_message, and any other value does
                // nothing.
                switch (status) {
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        finish();
                        Intent intent1 = new Intent(getApplicationContext(), GifPlay.class);
                        startActivity(intent1);
                        break;
                    case "4":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (
                    Exception e) {
                // Parse failures, including a null reply, are only logged; the user gets no
                // message.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a random UUID with its four hyphens removed, so the 36-character string becomes 32
     * hex digits.
     */
    private String generateString() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }
}
