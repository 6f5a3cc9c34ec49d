/*
 * Feeds a ViewPager with one page per BannerPojo, each page an image loaded from the banner's
 * image URL. instantiateItem builds each page, adds it to the pager and returns the view itself as
 * the page key. isViewFromObject matches that key by identity, and destroyItem removes it. Banners
 * ending in ".gif" go through Glide's animated loader; the rest go through Picasso, with
 * ic_no_item shown when loading fails.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.gamepay.fragment.BannerPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeSliderAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;

    List<BannerPojo> bannersList;
    private Integer[] images;

    public HomeSliderAdapter(Context mContext, List<BannerPojo> bannersList) {
        this.mContext = mContext;
        this.bannersList = bannersList;
    }


    @Override
    public int getCount() {
        // An empty list yields no pages. The list is held by reference, so the pager needs
        // notifyDataSetChanged after it changes.
        return bannersList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page, and the field only keeps the latest one.
        layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_home_slider, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        String banner_img = bannersList.get(position).getBannerImage();

        // The suffix test is case-sensitive and checks the very end of the string, so ".GIF", or a
        // URL with a query after ".gif", goes to Picasso. A null image string would throw here.
        if ((banner_img).endsWith(".gif")) {
            Glide.with(mContext).asGif().load(banner_img)
                    .into(imageView);
        } else {
            Picasso.with(mContext).load(banner_img).error(R.drawable.ic_no_item).into(imageView);
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ((ViewPager) container).addView(view, 0);

        // The view returned here is the key that isViewFromObject and destroyItem receive later.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
