package com.brarorio.gamepay.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.brarorio.R;
import com.brarorio.gamepay.Utility;
import com.brarorio.gamepay.checksum;

/**
 * The "+ Money" wallet tab, in MyWallet and in MainWallet_Fragement. It takes an amount and opens
 * the Paytm screen checksum, which reads it from the "Amount" extra, pays, and credits the
 * wallet.
 */
public class AddMoney extends Fragment {

    EditText e_add_amount;
    Button btn_add_money;
    String s_amount;

    public AddMoney() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_money, container, false);
        // Keeps the keyboard closed when the screen opens, even though it has a text field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        e_add_amount = view.findViewById(R.id.e_add_amount);
        btn_add_money = view.findViewById(R.id.btn_add_money);

        btn_add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_amount = e_add_amount.getText().toString().trim();
                if (!validAmount(s_amount)) {
                    e_add_amount.setError("Please Enter Amount");
                } else if (!checkInternetConnection()) {
                    Utility.noInternetdialog(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), checksum.class);
                    intent.putExtra("Amount", s_amount);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Empty, zero and unreadable amounts are refused.
     */
    private boolean validAmount(String amount) {
        if (amount.isEmpty()) {
            return false;
        }
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns true when a mobile or Wi-Fi network is connected or connecting.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting()))
            return true;
        else
            return false;
    }
}
