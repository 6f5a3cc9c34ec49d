/*
 * Plain holder for one wallet-history entry: six string fields (value, type, title, date, amount,
 * note) with getters and setters, no validation, each null until set.
 */
package com.brarorio.activitys;

public class WalletPojo {
    /**
     * Fields are package-private, so code in this package can read them directly as well as
     * through the accessors.
     */
    String W_Value;

    public String getW_Type() {
        return W_Type;
    }

    public void setW_Type(String w_type) {
        W_Type = w_type;
    }

    String W_Type;
    public String getW_Value() {
        return W_Value;
    }

    public void setW_Value(String w_value) {
        W_Value = w_value;
    }



    String W_Title;

    public String getW_Title() {
        return W_Title;
    }

    public void setW_Title(String w_title) {
        W_Title = w_title;
    }

    public String getW_Date() {
        return W_Date;
    }

    public void setW_Date(String w_date) {
        W_Date = w_date;
    }

    String W_Date;

    public String getW_Amount() {
        return W_Amount;
    }

    public void setW_Amount(String w_amount) {
        W_Amount = w_amount;
    }

    String W_Amount;

    public String getW_Note() {
        return W_Note;
    }

    public void setW_Note(String w_note) {
        W_Note = w_note;
    }

    String W_Note;
}
