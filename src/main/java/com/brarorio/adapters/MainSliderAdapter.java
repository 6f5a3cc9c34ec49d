/*
 * Turns a list of BannerPojo into ViewPager pages of plain text, each page a noticeslider view
 * showing the banner's name. Every page view is added to the pager and returned as its own key.
 * isViewFromObject compares by identity, and destroyItem removes the same view.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarorio.R;
import com.brarorio.gamepay.fragment.BannerPojo;

import java.util.List;

public class MainSliderAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;

    List<BannerPojo> bannersList;
    private Integer[] images;

    public MainSliderAdapter(Context mContext, List<BannerPojo> bannersList) {
        this.mContext = mContext;
        this.bannersList = bannersList;
    }


    @Override
    public int getCount() {
        // The page count is the list's current size. After the list changes, the pager needs
        // notifyDataSetChanged.
        return bannersList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // A fresh page is inflated for every position, with no recycling between pages.
        View view = layoutInflater.inflate(R.layout.noticeslider, null);


        BannerPojo bannerPojo=bannersList.get(position);
        // The text view is looked up by the spinner_item id inside the noticeslider layout.
        TextView t_noticetile=(TextView)view.findViewById(R.id.spinner_item);
        t_noticetile.setText(bannerPojo.getBannerName());

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
