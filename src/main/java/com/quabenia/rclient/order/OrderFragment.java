/*
 * Fragment that inflates the fragment_shop layout. Once the view exists, it takes the context,
 * creates an IndicatorView and passes the root view to initView.
 */
package com.quabenia.rclient.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.giusy.component.IndicatorView;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseFragment;

public class OrderFragment extends BaseFragment {
    private String TAG = "CompanyFragment";
    private Context mContext;
    private IndicatorView indicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getContext returns a context only while the fragment is attached, which holds by the
        // time onViewCreated runs.
        mContext = getContext();
        indicatorView = new IndicatorView(mContext);
        initView(view);
    }

    private void initView(View view){

    }

    @Override
    public String getFragmentName() {
        return null;
    }
}
