/*
 * Persists the signed-in user's profile, credentials, wallet balances and current match details as
 * string and boolean entries in one private SharedPreferences file named GamePay. Constructing an
 * instance opens that file and stores it in a static field that every getter and setter reads, so
 * an instance must be constructed before any accessor runs. Each setter writes one key and commits
 * at once. Each getter returns a fixed default when its key is absent. remove_data wipes the whole
 * file, which resets every stored value at once.
 */
package com.brarorio.gamepay;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /**
     * Static, so all instances share the handle last assigned by a constructor; every constructor
     * opens the same named file, so they all read and write the same entries.
     */
    public static SharedPreferences pref;
    private final static String IS_FIRST_TIME_DASHBOARD = "IsFirstTimeDashboard";

    public PreferenceUtils(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is accessible only to this app.
        pref = context.getSharedPreferences("GamePay",0);
    }
    public void setName(String name){
        // commit() writes to disk synchronously on the calling thread, unlike the apply() calls in
        // remove_data, which queue their writes.
        pref.edit().putString("Name",name).commit();
    }
    public String getName(){
        // Returns an empty string when no name has been stored; most string getters here use the
        // same empty default.
        return pref.getString("Name","");
    }

    public void setEmail(String email){
        pref.edit().putString("Email",email).commit();
    }
    public String getEmail(){
        return pref.getString("Email","");
    }

    public void setMobileNo(String mobileno){
        pref.edit().putString("MobileNo",mobileno).commit();
    }
    public String getMobileNo(){
        return pref.getString("MobileNo","");
    }

    public void setNotifiToken(String notifiToken){
        pref.edit().putString("notifiToken",notifiToken).commit();
    }
    public String getNotifiToken(){
        return pref.getString("notifiToken","");
    }

    public void setMID(String MID){
        pref.edit().putString("MID",MID).commit();
    }
    public String getMID(){
        return pref.getString("MID","");
    }

    public void setUserName(String UserName){
        pref.edit().putString("UName",UserName).commit();
    }
    public String getUserName(){
        // Unlike most getters, this defaults to the literal "none" rather than an empty string, so
        // a caller checking for a missing user name must compare against "none".
        return pref.getString("UName","none");
    }

    public void setPassword(String Pass){
        pref.edit().putString("Pass",Pass).commit();
    }
    public String getPassword(){
        // Also defaults to "none" when unset, matching getUserName.
        return pref.getString("Pass","none");
    }

    public void setMainBalance(String MAIN){
        pref.edit().putString("MainBalance",MAIN).commit();
    }
    public String getMainBalance(){
        return pref.getString("MainBalance","");
    }

    public void setWithdrawBalance(String WithAmount){
        pref.edit().putString("WithdrawBalance",WithAmount).commit();
    }
    public String getWithdrawBalance(){
        return pref.getString("WithdrawBalance","");
    }

    /**
     * Removes the account keys one by one and then clears every key in the file, so balances,
     * match data and the first-time flag are reset too; afterwards IsFirstTimeDashboard returns
     * true again.
     */
    public void remove_data(){
        pref.edit().remove("Email").apply();
        pref.edit().remove("MobileNo").apply();
        pref.edit().remove("notifiToken").apply();
        pref.edit().remove("MID").apply();
        pref.edit().remove("UName").apply();
        pref.edit().remove("Pass").apply();

        pref.edit().clear().apply();
        pref.edit().apply();
        pref.edit().commit();
    }
    public void setMatchName(String MName){
        pref.edit().putString("MName",MName).commit();
    }
    public String getMatchName(){
        return pref.getString("MName","");
    }

    public void setMatchStartTime(String MatTime){
        pref.edit().putString("Mtime",MatTime).commit();
    }
    public String getMatchStartTime(){
        return pref.getString("Mtime","");
    }

    public void setMatchStartDate(String MatDate){
        pref.edit().putString("Mdate",MatDate).commit();
    }
    public String getMatchStartDate(){
        return pref.getString("Mdate","");
    }

    /**
     * Uses the IS_FIRST_TIME_DASHBOARD constant so the setter and getter share one key.
     */
    public void setFirstTimeDashboard(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_DASHBOARD, isFirstTime).commit();
    }
    public boolean IsFirstTimeDashboard() {
        // Defaults to true, so a fresh install, or a file wiped by remove_data, reports a first
        // visit until setFirstTimeDashboard(false) is stored.
        return pref.getBoolean(IS_FIRST_TIME_DASHBOARD, true);
    }

    public void setMainDashBoard(String MainImages){
        pref.edit().putString("MainDashBoard",MainImages).commit();
    }
    public String getMainDashBoard(){
        return pref.getString("MainDashBoard","");
    }

    public void setPubg_id(String pubg_id){
        pref.edit().putString("pubg_id",pubg_id).commit();
    }
    public String getPubg_id(){
        return pref.getString("pubg_id","");
    }

    public void setPubg_image(String pubg_image){
        pref.edit().putString("pubg_image",pubg_image).commit();
    }
    public String getPubg_image(){
        return pref.getString("pubg_image","");
    }

    public void setProfile_image(String profile_image){
        // Stored under the key "profile", which differs from the method name.
        pref.edit().putString("profile",profile_image).commit();
    }
    public String getProfile_image(){
        return pref.getString("profile","");
    }

    public void setPollid(String pollid){
        pref.edit().putString("pollid",pollid).commit();
    }
    public String getPollid(){
        return pref.getString("pollid","");
    }

    public void setPubgname(String pubgname){
        pref.edit().putString("Pubgname",pubgname).commit();
    }
    public String getPubgname(){
        return pref.getString("Pubgname","");
    }

    public void setRegistered(String reg){
        pref.edit().putString("Registered",reg).commit();
    }
    public String getRegistered(){
        return pref.getString("Registered","");
    }

    public void setMatch_id(String match_id){
        pref.edit().putString("Match_id",match_id).commit();
    }
    public String getMatch_id(){
        return pref.getString("Match_id","");
    }

    /**
     * Match_Name is a separate key from the MName key used by setMatchName, so the two match-name
     * pairs hold independent values.
     */
    public void setMatch_Name(String match_name){
        pref.edit().putString("Match_Name",match_name).commit();
    }
    public String getMatch_Name(){
        return pref.getString("Match_Name","");
    }
}
