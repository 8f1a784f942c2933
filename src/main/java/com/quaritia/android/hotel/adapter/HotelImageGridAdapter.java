/*
 * Fills a grid with hotel photos and passes taps on a photo to a registered listener. getView
 * inflates a cell or reuses one, loads the picture with Picasso, and stores the bound
 * HotelImageModel as the image view's tag. onClick reads that tag back, so a tap reports the item
 * last bound to that cell. The adapter itself is the click handler shared by every cell.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.util.StringUtils;
import com.squareup.picasso.Picasso;

public class HotelImageGridAdapter extends ArrayAdapter<HotelImageModel> implements View.OnClickListener {

    Context context;

    /**
     * Null until setOnImageClickListener is called; while it is null, taps on images are ignored.
     */
    OnImageClickListener listener;

    public HotelImageGridAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the view with id imageView are handled, and its tag holds the model
        // that getView bound to it.
        switch (v.getId()) {
            case R.id.imageView:
                HotelImageModel image = (HotelImageModel) v.getTag();
                if (listener != null) {
                    listener.onImageClick(image);
                }
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotelImageModel item = getItem(position);

        GridViewHolder holder;
        // A null convertView means a new cell: inflate it and keep its child views in a holder on
        // the cell's tag, so recycled cells skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_grid_view_item, parent, false);
            holder = new GridViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.content = convertView.findViewById(R.id.content);
            holder.spaceView = (TextView) convertView.findViewById(R.id.space);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        if (!StringUtils.isEmpty(item.imageUrl)) {
            // The picture is decoded at 500 by 300 pixels, and the placeholder shows both while
            // loading and when the load fails.
            Picasso.with(context).load(item.imageUrl).resize(500, 300)
                    .placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.image);
        } else {
            // A recycled cell shows no picture of the item it was bound to before.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.place_holder);
        }

        holder.image.setTag(item);
        holder.image.setOnClickListener(this);

        // Only the cell at the last position shows the spacer. Every other cell must hide it
        // explicitly, because a recycled cell may have been the last one before.
        if(position == getCount() - 1){
            holder.spaceView.setVisibility(View.VISIBLE);
        }else{
            holder.spaceView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(HotelImageModel img);
    }

    static class GridViewHolder {
        ImageView image;
        View content;
        TextView spaceView;
    }
}
