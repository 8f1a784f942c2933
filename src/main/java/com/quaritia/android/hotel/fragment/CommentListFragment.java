/*
 * Shows a hotel's comments in a ListFragment through CommentListAdapter, with light-gray dividers
 * two pixels high. The list given to setComments is saved under "comments" in onSaveInstanceState,
 * so a fragment the system recreates can read it back in onViewCreated before filling the adapter.
 */
package com.quaritia.android.hotel.fragment;

import android.app.ListFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.business.hotel.HotelCommentListModel;
import com.quaritia.android.hotel.adapter.CommentListAdapter;

import java.util.ArrayList;

/**
 * 酒店评论列表
 */
public class CommentListFragment extends ListFragment {

    /**
     * Must be set through setComments before the view is created; it is passed to the adapter
     * as-is when onViewCreated runs. A fragment the system recreates takes it from its saved state.
     */
    ArrayList<HotelCommentListModel> comments;

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(new ColorDrawable(Color.LTGRAY));
        getListView().setDividerHeight(2);
        CommentListAdapter adapter = new CommentListAdapter(getActivity().getApplicationContext());
        // A list already set through setComments takes precedence over the saved one.
        if (comments == null && savedInstanceState != null) {
            comments = (ArrayList<HotelCommentListModel>) savedInstanceState.getSerializable("comments");
        }
        adapter.addAll(comments);
        getListView().setAdapter(adapter);
        // Replaces the ListFragment's progress indicator with the filled list at once.
        setListShown(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onViewCreated.
        outState.putSerializable("comments", comments);
    }

    public void setComments(ArrayList<HotelCommentListModel> comments) {
        this.comments = comments;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the application's RefWatcher report this fragment if it is still referenced after
        // destruction.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
