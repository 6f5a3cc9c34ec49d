package com.brarorio.activitys;

/**
 * General holder used for complaint tags (tagid, tag_id, tag_name), help items (helpid,
 * helpimage) and the players of a join request (userName, uniqueID, mobileNumber).
 * A join list is sent as Gson JSON, so the field names are the keys the server reads. Fields left
 * unset stay null and Gson leaves them out.
 */
public class GlobalPojo {
    String tagid;
    String tag_id;
    String tag_name;
    String helpid;
    String helpimage;
    String userName;
    String uniqueID;
    String mobileNumber;

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getHelpid() {
        return helpid;
    }

    public void setHelpid(String helpid) {
        this.helpid = helpid;
    }

    public String getHelpimage() {
        return helpimage;
    }

    public void setHelpimage(String helpimage) {
        this.helpimage = helpimage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
