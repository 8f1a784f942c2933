/*
 * An adapter that starts empty; its resource id 0 is never used, because getView inflates the
 * comment row itself.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelCommentListModel;

/**
 * Guests' comments on a hotel: who, when, and what.
 */
public class CommentListAdapter extends ArrayAdapter<HotelCommentListModel> {

	public CommentListAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, and only its three texts are rewritten for the
		// comment at this position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_list_item, parent, false);
		}
		HotelCommentListModel comment = getItem(position);
		((TextView) convertView.findViewById(R.id.comment_user)).setText(comment.userName);
		((TextView) convertView.findViewById(R.id.comment_date)).setText(comment.commentDate);
		((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
		return convertView;
	}
}
