/*
 * Plain mutable holder for a winner status, a match win price key and a nested list of further
 * MatchPojo entries, read and written through getters and setters.
 */
package com.brarorio.adapters;

import java.util.ArrayList;

public class MatchPojo {
    /**
     * Starts as an empty list, so getPrizelist returns non-null unless setPrizelist is given null.
     * The setter stores the reference it receives.
     */
    ArrayList<MatchPojo> prizelist = new ArrayList<>();
    String Winner_status;
    String match_win_price_key;

    public String getWinner_status() {
        return Winner_status;
    }

    public void setWinner_status(String winner_status) {
        Winner_status = winner_status;
    }

    public String getMatch_win_price_key() {
        return match_win_price_key;
    }

    public void setMatch_win_price_key(String match_win_price_key) {
        this.match_win_price_key = match_win_price_key;
    }

    public ArrayList<MatchPojo> getPrizelist() {
        return prizelist;
    }

    public void setPrizelist(ArrayList<MatchPojo> prizelist) {
        this.prizelist = prizelist;
    }


}
