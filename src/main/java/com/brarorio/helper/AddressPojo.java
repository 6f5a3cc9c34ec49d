package com.brarorio.helper;

/**
 * One locality of a PIN code from api_pincodeslist: its id (sent as pincodeid), village, district,
 * state and the PIN code itself.
 */
public class AddressPojo {
    String pincodeID;
    String village;
    String district;
    String state;
    String pincode;

    public String getPincodeID() {
        return pincodeID;
    }

    public void setPincodeID(String pincodeID) {
        this.pincodeID = pincodeID;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
