/*
 * Each page is inflated from mainimageslider, added to the pager and returned as its own key. This
 * lets isViewFromObject match page to view by identity and lets destroyItem detach it. Image URLs
 * ending in ".gif" load as animated GIFs through Glide. Any other URL goes to Picasso, which shows
 * the gamepay drawable when loading fails.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.gamepay.ResultsWeb;
import com.brarorio.gamepay.fragment.BannerPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Banner pager. Each page shows the banner image and, when tapped, opens its link in
 * ResultsWeb.
 */
public class ImageMainSliderAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;

    List<BannerPojo> bannersList;
    private Integer[] images;


    public ImageMainSliderAdapter(Context mContext, List<BannerPojo> bannersList) {
        this.mContext = mContext;
        this.bannersList = bannersList;
    }

    @Override
    public int getCount() {
        // The page count follows the list reference, so an empty list shows no pages.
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
        View view = layoutInflater.inflate(R.layout.mainimageslider, null);

        // The banner is captured as final so that the click listener, which runs later, reads this
        // page's banner rather than a position.
        final BannerPojo bannerPojo = bannersList.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.mainimageslider);
        String banner_img = bannerPojo.getBannerImage();

        // The ".gif" check is case-sensitive, and a null image URL would throw here.
        if ((banner_img).endsWith(".gif")) {
            Glide.with(mContext).asGif().load(banner_img)
                    .into(imageView);
        } else {
            Picasso.with(mContext).load(banner_img).error(R.drawable.gamepay).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link makes the tap do nothing, and a null link would throw. Otherwise
                // the link is passed to ResultsWeb under the "attach_url" extra.
                if (!bannerPojo.getBannerURL().isEmpty()) {
                    Intent intent = new Intent(mContext, ResultsWeb.class);
                    intent.putExtra("attach_url", bannerPojo.getBannerURL());
                    mContext.startActivity(intent);
                }

            }
        });
        ((ViewPager) container).addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
