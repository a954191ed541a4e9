/*
 * Shows the shop list. onViewCreated sets up the ListView with an empty ShopListAdapter, then
 * initData requests shops through Apis.getShopListHttp. On success the returned list replaces the
 * adapter's data and the rows are redrawn. The busy indicator runs from the request until either
 * callback stops it.
 */
package com.quabenia.rclient.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.giusy.component.IndicatorView;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseFragment;
import com.quabenia.rclient.impl.IArrayList;
import com.quabenia.rclient.shop.adapter.ShopListAdapter;
import com.quabenia.rclient.util.Apis;

import java.util.ArrayList;

public class ShopFragment extends BaseFragment {
    private String TAG = "ShopFragment";
    private Context mContext;
    private IndicatorView indicatorView;
    private ListView listView;
    private ShopListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        indicatorView = new IndicatorView(mContext);
        // initView runs first so that adapter exists before the success callback calls setDatas on
        // it.
        initView(view);
        initData();
    }

    private void initView(View view){
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new ShopListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    private void initData(){
        indicatorView.start();
        Apis.getShopListHttp(mContext, new IArrayList() {
            @Override
            public void onSuccess(ArrayList datas) {
                indicatorView.stop();
                adapter.setDatas(datas);
                // setDatas only swaps the list reference, so this call is what makes the ListView
                // ask again for getCount and getView.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                // On failure the adapter keeps its previous data, which is empty on the first
                // load.
                indicatorView.stop();
            }
        });
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
