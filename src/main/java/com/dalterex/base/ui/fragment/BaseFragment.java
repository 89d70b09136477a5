package com.dalterex.base.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Sub-page of a screen (AbsActionbarActivity).
 */
public class BaseFragment extends Fragment {
    // true: the page handled the back press itself
    public boolean onBackPressed() {
        return false;
    }
}
