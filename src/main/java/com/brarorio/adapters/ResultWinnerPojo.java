/*
 * Holds one result row as strings, plus an optional nested list of the same type. Both are filled
 * through setters and read by the winner adapters.
 */
package com.brarorio.adapters;

import java.util.ArrayList;

public class ResultWinnerPojo {
    String t_serial, t_name, t_kill, t_winning, position;

    public String getT_serial() {
        return t_serial;
    }

    public void setT_serial(String t_serial) {
        this.t_serial = t_serial;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_kill() {
        return t_kill;
    }

    public void setT_kill(String t_kill) {
        this.t_kill = t_kill;
    }

    public String getT_winning() {
        return t_winning;
    }

    public void setT_winning(String t_winning) {
        this.t_winning = t_winning;
    }

    /**
     * WinnerChickenDinner passes this list straight to a ResultWinnerAdapter, whose getItemCount
     * calls size() on it, so it must be set before a row holding it is shown.
     */
    public ArrayList<ResultWinnerPojo> getWinnerList() {
        return winnerList;
    }

    public void setWinnerList(ArrayList<ResultWinnerPojo> winnerList) {
        this.winnerList = winnerList;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<ResultWinnerPojo> winnerList;

}
