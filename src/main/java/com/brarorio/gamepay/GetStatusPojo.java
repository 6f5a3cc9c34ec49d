/*
 * Plain holder for three strings with getters and setters and no checks. All three start null, and
 * because the fields are package-private, code in the same package can set them directly.
 */
package com.brarorio.gamepay;

public class GetStatusPojo {
    String MID ;
    String ORDERID ;
    String CHECKSUMHASH ;

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String CHECKSUMHASH) {
        this.CHECKSUMHASH = CHECKSUMHASH;
    }
}
