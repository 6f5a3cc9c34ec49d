/*
 * Mutable holder for one participant's serial, name, kill count, winnings and character id, all
 * kept as strings. The result adapters in this package read the name, kills and winnings. The
 * fields are package-private, so classes here can read them without the getters.
 */
package com.brarorio.adapters;

public class ResultParticipantPojo {
    /**
     * Each field is null until its setter runs. A TextView given an unset value shows empty text.
     */
    String t_serialm;
    String t_namem;
    String t_killm;
    String t_winningm;
    String pm_character_id;

    public String getT_serialm() {
        return t_serialm;
    }

    public void setT_serialm(String t_serialm) {
        this.t_serialm = t_serialm;
    }

    public String getT_namem() {
        return t_namem;
    }

    public void setT_namem(String t_namem) {
        this.t_namem = t_namem;
    }

    public String getT_killm() {
        return t_killm;
    }

    public void setT_killm(String t_killm) {
        this.t_killm = t_killm;
    }

    public String getT_winningm() {
        return t_winningm;
    }

    public void setT_winningm(String t_winningm) {
        this.t_winningm = t_winningm;
    }

    public String getPm_character_id() {
        return pm_character_id;
    }

    public void setPm_character_id(String pm_character_id) {
        this.pm_character_id = pm_character_id;
    }
}
