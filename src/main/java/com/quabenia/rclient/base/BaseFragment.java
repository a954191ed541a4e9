package com.quabenia.rclient.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's tab fragments; each names itself through getFragmentName.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getFragmentName();
}
