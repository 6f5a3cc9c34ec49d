/*
 * Binds a list of WalletPojo wallet-history entries to rows of the custom_wallet_history layout in
 * a RecyclerView. The constructor keeps the caller's list, onCreateViewHolder inflates a row and
 * wraps it in MyviewHolder, which looks up the row's views once, and onBindViewHolder copies six
 * string fields of the entry at that position into those views, showing the note section only when
 * the note is non-empty.
 */
package com.brarorio.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.gamepay.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyviewHolder> {
    private static final String TAG = TransactionAdapter.class.getSimpleName();
    private Context context;
    /**
     * The caller's list itself is stored, not a copy, so getItemCount and binding follow later
     * changes to it once the adapter is notified.
     */
    private ArrayList<WalletPojo> walletPojoArrayList;
    public static String ProcedureLocation;
    ArrayList<String> W_Type;
    ArrayList<String> W_Date;
    ArrayList<String> W_Title;
    ArrayList<String> W_Note;
    ArrayList<String> W_Amount;
    ArrayList<String> W_Value;
    PreferenceUtils pref;
    public String addString = "";
    public int row_index = 0;

    ImageView img_videoimage;


    public TransactionAdapter(Context context, ArrayList<WalletPojo> walletPojoArrayList) {
        this.context = context;
        this.walletPojoArrayList = walletPojoArrayList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // With a null parent, the row root's layout_* attributes aren't resolved against the
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_wallet_history, null);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, int position) {
        WalletPojo aTransaction = walletPojoArrayList.get(position);

        holder.txt_value.setText(aTransaction.getW_Value());
        holder.txt_amount.setText(aTransaction.getW_Amount());
        holder.txt_amount_type.setText(aTransaction.getW_Type());
        holder.t_m_id.setText(aTransaction.getW_Title());
        holder.t_date.setText(aTransaction.getW_Date());
        holder.t_note.setText(aTransaction.getW_Note());

        // getW_Note() must not be null here, since isEmpty() is called on it; visibility is set in
        // both branches because a recycled holder keeps the state of the row it showed before.
        if(aTransaction.getW_Note().isEmpty()){
            holder.R_Note.setVisibility(View.GONE);
        }else{
            holder.R_Note.setVisibility(View.VISIBLE);
        }




    }

    @Override
    public int getItemCount() {
        return walletPojoArrayList.size();
    }


    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView txt_value,txt_amount,txt_amount_type,t_m_id,t_date,t_note;
        ImageView img_note;
        RelativeLayout R_Note;

        public MyviewHolder(View itemView) {
            super(itemView);
            txt_value = (TextView) itemView.findViewById(R.id.txt_value);
            txt_amount =  (TextView) itemView.findViewById(R.id.txt_amount);
            txt_amount_type =  (TextView) itemView.findViewById(R.id.txt_amount_type);
            t_m_id =  (TextView) itemView.findViewById(R.id.t_m_id);
            t_date = (TextView) itemView.findViewById(R.id.t_date);
            t_note = (TextView)itemView.findViewById(R.id.t_note);
            img_note = (ImageView)itemView.findViewById(R.id.img_note);
            R_Note = (RelativeLayout)itemView.findViewById(R.id.R_Note);


        }
    }
    /**
     * Takes the year difference between now and the given date and subtracts one when today's day
     * of the year is earlier than the date's; month is zero-based, as Calendar.set expects.
     * Example: a year difference of 30 with day 100 today and day 150 for the date gives "29".
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }
        Integer ageInt = new Integer(age);
        String ageS = ageInt.toString();
        return ageS;
    }
}
