package com.brarorio.activitys;

/**
 * One game (or game type) tile: its id, which the game screens send as pubg_id / gametype_id, its
 * picture URL and its name.
 */
public class DashBoardPojo {
    String gametype_id;
    String gametype_image;
    String gametype_name;

    public String getGametype_id() {
        return gametype_id;
    }

    public void setGametype_id(String gametype_id) {
        this.gametype_id = gametype_id;
    }

    public String getGametype_image() {
        return gametype_image;
    }

    public void setGametype_image(String gametype_image) {
        this.gametype_image = gametype_image;
    }

    public String getGametype_name() {
        return gametype_name;
    }

    public void setGametype_name(String gametype_name) {
        this.gametype_name = gametype_name;
    }
}
