/*
 * Pages through hotel pictures in mode 1 with no forced scale type, giving each page its 1-based
 * number out of a separately supplied total. Images come from setImages and can grow through
 * appendImages, which adds to that same list and refreshes the pager.
 */
package com.quaritia.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPicturePagerAdapter extends FragmentPagerAdapter {

    ArrayList<HotelImageModel> images;
    /**
     * Total passed to every page; it stays 0 until setTotalCount is called and can exceed the
     * number of images loaded so far.
     */
    int totalCount;

    public HotelPicturePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTotalCount(int totalCount){
        this.totalCount = totalCount;
    }

    public void setImages(ArrayList<HotelImageModel> images){
        this.images = images;
    }

    public void appendImages(ArrayList<HotelImageModel> images){
        // Appending before setImages does nothing, and new items are added to the very list object
        // that was passed to setImages.
        if(this.images != null){
            this.images.addAll(images);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();

        HotelImageModel image = images.get(position);

        fragment.setPictureInfo(image.imageUrl, image.imageName);
        // Numbers are 1-based: position 0 with a total of 40 gives the fragment index 1 and total
        // 40.
        fragment.setIndex(position + 1, totalCount);
        fragment.setScaleType(null);
        fragment.setMode(1);

        return fragment;
    }
}
