package com.brarorio.helper;

/**
 * One row of the notification list. notiid and noti_id are separate server fields. noti_image is
 * "" when the notification has no picture, so it is never null.
 */
public class NotificationsPojo {
    String notiid;
    String noti_id;
    String noti_title;
    String noti_msg;
    String noti_image = "";
    String noti_cr_on;

    public String getNotiid() {
        return notiid;
    }

    public void setNotiid(String notiid) {
        this.notiid = notiid;
    }

    public String getNoti_id() {
        return noti_id;
    }

    public void setNoti_id(String noti_id) {
        this.noti_id = noti_id;
    }

    public String getNoti_title() {
        return noti_title;
    }

    public void setNoti_title(String noti_title) {
        this.noti_title = noti_title;
    }

    public String getNoti_msg() {
        return noti_msg;
    }

    public void setNoti_msg(String noti_msg) {
        this.noti_msg = noti_msg;
    }

    public String getNoti_image() {
        return noti_image;
    }

    public void setNoti_image(String noti_image) {
        this.noti_image = noti_image == null ? "" : noti_image;
    }

    public String getNoti_cr_on() {
        return noti_cr_on;
    }

    public void setNoti_cr_on(String noti_cr_on) {
        this.noti_cr_on = noti_cr_on;
    }
}
