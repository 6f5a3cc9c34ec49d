package com.brarorio.helper;

import java.util.ArrayList;

/**
 * One player of a match entry (character id, decrypted game username, entry id, price, kills,
 * position) or one team, which carries its name and its players in users_list. toString() gives
 * the game username, which the join form's auto-complete lists show and match on.
 */
public class GameUser {
    String characterid;
    String gameusername;
    String pm_id;
    String pm_price;
    String pm_kills;
    String position;
    String team_name;
    ArrayList<GameUser> users_list;

    public String getCharacterid() {
        return characterid;
    }

    public void setCharacterid(String characterid) {
        this.characterid = characterid;
    }

    public String getGameusername() {
        return gameusername;
    }

    public void setGameusername(String gameusername) {
        this.gameusername = gameusername;
    }

    public String getPm_id() {
        return pm_id;
    }

    public void setPm_id(String pm_id) {
        this.pm_id = pm_id;
    }

    public String getPm_price() {
        return pm_price;
    }

    public void setPm_price(String pm_price) {
        this.pm_price = pm_price;
    }

    public String getPm_kills() {
        return pm_kills;
    }

    public void setPm_kills(String pm_kills) {
        this.pm_kills = pm_kills;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public ArrayList<GameUser> getUsers_list() {
        return users_list;
    }

    public void setUsers_list(ArrayList<GameUser> users_list) {
        this.users_list = users_list;
    }

    @Override
    public String toString() {
        return gameusername == null ? "" : gameusername;
    }
}
