/*
 * Receives SMS Retriever broadcasts and turns the status in the intent extras into one call on a
 * single registered listener: the message text on success, a timeout callback, or an error
 * callback with a fixed text for three error codes. The listener has to be set through
 * initOTPListener before a broadcast arrives. Until then, every branch skips its callback. Any
 * other status code matches no case, and nothing is called.
 */
package com.brarorio.gamepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class MySMSBroadcastReceiver extends BroadcastReceiver
{
    // listener notified about the SMS retrieval result
    private OTPReceiveListener otpReceiver;


    /**
     * Replaces any earlier listener. Passing null turns off all callbacks.
     */
    void initOTPListener(OTPReceiveListener receiver)
    {
        this.otpReceiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
        {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode())
            {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String otp = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // The string handed over is the whole message text read from the extra, not a
                    // parsed code.
                    if (otpReceiver != null)
                    {
                        otpReceiver.onOTPReceived(otp);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    if (otpReceiver != null)
                        otpReceiver.onOTPTimeOut();
                    break;
                // The three error codes differ only in the text passed to the listener.
                case CommonStatusCodes.ERROR:
                    if (otpReceiver != null)
                        otpReceiver.onOTPReceivedError("SOME THING WENT WRONG");
                    break;
                case CommonStatusCodes.NETWORK_ERROR:
                    if (otpReceiver != null)
                        otpReceiver.onOTPReceivedError("NETWORK ERROR");
                    break;
                case CommonStatusCodes.API_NOT_CONNECTED:
                    if (otpReceiver != null)
                        otpReceiver.onOTPReceivedError("API NOT CONNECTED");
                    break;
            }
        }
    }

    //create interface for receiving otp
    public interface OTPReceiveListener
    {
       /**
        * The receiver ignores the returned string.
        */
       String onOTPReceived(String otp);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }



}
