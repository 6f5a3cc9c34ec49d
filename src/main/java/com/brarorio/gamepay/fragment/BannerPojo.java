package com.brarorio.gamepay.fragment;

/**
 * One banner or notice: id, name, picture URL and link. Every field starts as "" because the slider
 * adapters call endsWith / isEmpty on the picture and the link, and some notices set only a name.
 */
public class BannerPojo {
    String bannerId = "";
    String bannerName = "";
    String bannerImage = "";
    String bannerURL = "";

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId == null ? "" : bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName == null ? "" : bannerName;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage == null ? "" : bannerImage;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL == null ? "" : bannerURL;
    }
}
