/*
 * Gives subclasses a loading indicator. showLoading puts a LoadingFragment into a container under
 * the tag "LoadingFragment", and hideLoading looks it up by that same tag and hides it.
 */
package com.quaritia.android.widget;

import android.app.Fragment;

import com.quaritia.android.fragment.LoadingFragment;

public class BaseFragment extends Fragment {
    protected void showLoading(int container, String tag, int color){
        LoadingFragment fragment = LoadingFragment.newInstance(tag,color);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state; the change may then be lost on restore.
        getFragmentManager().beginTransaction().replace(container,fragment,
                "LoadingFragment").commitAllowingStateLoss();
    }

    protected void hideLoading(){
        LoadingFragment fragment = findLoadingFragment();
        if (fragment !=null ){
            fragment.hide(getFragmentManager());
        }
    }

    protected LoadingFragment findLoadingFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (null != fragment){
            return (LoadingFragment) fragment;
        }else {
            return null;
        }
    }
}
