/*
 * Checks that the comment list fragment shows the comments it is handed, before and after its host
 * activity is rebuilt. comments() builds two comment models, each with a user, a date and a text.
 * The first test renders a row straight from the adapter and checks its three fields. The second
 * test calls setComments only on the fragment instance that existed before recreate(), so the
 * restored instance must get its comments some other way.
 */
package com.quaritia.android.hotel.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelCommentListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {

    private static ArrayList<HotelCommentListModel> comments() {
        ArrayList<HotelCommentListModel> comments = new ArrayList<>();
        // Each array holds the user name, the comment date and the text, in that order.
        for (String[] c : new String[][]{{"李**", "2026-11-02", "位置好，离地铁近"}, {"王**", "2026-10-18", "早餐丰富"}}) {
            HotelCommentListModel comment = new HotelCommentListModel();
            comment.userName = c[0];
            comment.commentDate = c[1];
            comment.content = c[2];
            comments.add(comment);
        }
        return comments;
    }

    @Test
    public void listsTheCommentsItIsGiven() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListFragment fragment = new CommentListFragment();
        fragment.setComments(comments());
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Asking the adapter for a view with a null convertView builds a new row, so its fields
        // can be checked without the list laying anything out.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("王**", ((TextView) second.findViewById(R.id.comment_user)).getText().toString());
        assertEquals("2026-10-18", ((TextView) second.findViewById(R.id.comment_date)).getText().toString());
        assertEquals("早餐丰富", ((TextView) second.findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void aListRebuiltOnATurnedScreenKeepsItsComments() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        CommentListFragment fragment = new CommentListFragment();
        fragment.setComments(comments());
        // The tag "comments" is how the fragment is found again after recreate(), because the
        // rebuilt activity holds a new instance.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "comments").commitNow();
        // After recreate(), only the restored fragment is in use, and setComments was never called
        // on it; its count of 2 means the comments survived the rebuild.
        Activity host = controller.recreate().get();
        ListView list = ((CommentListFragment) host.getFragmentManager().findFragmentByTag("comments")).getListView();
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("位置好，离地铁近", ((TextView) first.findViewById(R.id.comment_content)).getText().toString());
    }
}
