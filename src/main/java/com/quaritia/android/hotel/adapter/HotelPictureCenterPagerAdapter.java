/*
 * Supplies one picture page per hotel image for a pager, each set to CENTER_CROP and mode 0, with
 * no page index. The list is held by reference, and its size is the page count.
 */
package com.quaritia.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPictureCenterPagerAdapter extends FragmentPagerAdapter {

    ArrayList<HotelImageModel> images;

    public HotelPictureCenterPagerAdapter(FragmentManager fm, ArrayList<HotelImageModel> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();

        HotelImageModel image = images.get(position);

        fragment.setPictureInfo(image.imageUrl, image.imageName);
        fragment.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fragment.setMode(0);

        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

}
