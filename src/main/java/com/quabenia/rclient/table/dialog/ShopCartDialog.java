/*
 * Shows the shopping cart as a full-width bottom sheet that lists the cart's dishes, shows their
 * summed quantity and price, and lets the user change, clear or submit the cart. Plus and minus
 * taps arrive from ShopCartAdapter through addClick and minusClick; each one changes the dish in
 * the shared list, saves it through ShopCartManager, refreshes the list and totals, and reports
 * the dish's idno and new quantity to the IShopCart callback. The submit button and the confirmed
 * delete-all send fixed codes to that callback instead.
 */
package com.quabenia.rclient.table.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.giusy.component.ConfirmDialog;
import com.giusy.component.ICallBack;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.impl.IShopCart;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.table.adapter.ShopCartAdapter;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;

public class ShopCartDialog extends Dialog implements View.OnClickListener, ShopCartAdapter.OnAddClickListener, ShopCartAdapter.OnMinusClickListener {
	private IShopCart callback;
	private Context mContext;
	private ArrayList<DishInfo> dataList;
	private ImageView btn_delete;
	private ListView listView;
	private ShopCartAdapter adapter;
	private TextView lbl_quantity;
	private TextView lbl_total;
	private RelativeLayout	linear_cart;
	private Button btn_sumbit;
	private double total;
	private int quantity;
	private ArrayList printList;
	private ArrayList orderList;
	/**
	 * The dish list is stored by reference rather than copied, so the quantity changes and
	 * removals made here also change the caller's list.
	 */
	public ShopCartDialog(Context context,ArrayList dishList,ArrayList orderList, IShopCart callback) {
		super(context, R.style.mydialog);
		this.mContext = context;
		this.callback = callback;
		this.dataList = dishList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_dialog_shopcart);
		Window dialogWindow = getWindow();

		Display display = dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sizing the window to the display width and pinning it to the bottom makes the dialog sit
		// as a sheet along the lower edge of the screen.
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.take_photo_anim);
		
		initView();
		// calculate writes into the labels, so it must run after initView has looked them up.
		calculate();
	}
	private void initView() {
		btn_delete = (ImageView) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ShopCartAdapter(mContext);
		adapter.setDatas(dataList);
		adapter.setOnAddClickListener(this);
		adapter.setOnMinusClickListener(this);
		listView.setAdapter(adapter);
		lbl_total = (TextView) findViewById(R.id.lbl_total);
		lbl_quantity = (TextView) findViewById(R.id.lbl_quantity);
		linear_cart = (RelativeLayout) findViewById(R.id.linear_cart);
		linear_cart.setOnClickListener(this);
		btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
		btn_sumbit.setOnClickListener(this);
	}
	/**
	 * Recomputes both totals from scratch on every call, so they stay correct after a dish is
	 * removed from the list.
	 */
	private void calculate() {
		total = 0;
		quantity = 0;
		for (DishInfo dish : dataList) {
			// Each line amount is passed through Utils.round with 2 before it is added; for
			// example, dishes 2 × 3.0 and 1 × 4.5 give a total of 10.5 and a quantity of 3.
			total += Utils.round(((dish.getQuantity() * dish.gettPrice())), 2);
			quantity += dish.getQuantity();
		}
		lbl_total.setText(Utils.stringToDealMoneyString(total));
		lbl_quantity.setText(quantity+"");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_cart:
			this.dismiss();
			break;
		case R.id.btn_sumbit:
			this.dismiss();
			// Submit sends an empty id with -2, and delete-all sends -1, so the callback can tell
			// these apart from per-dish updates, whose quantity is never below 0.
			callback.callback("", -2);
			break;
		case R.id.btn_delete:
			ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isDeleteAll), new ICallBack() {
				@Override
				public void onSuccess() {
					ShopCartManager.deleteAllShopCart(mContext, Account.ddToken);
					callback.callback("",-1);
					ShopCartDialog.this.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	@Override
	public void addClick(int p) {
		DishInfo dishInfo = dataList.get(p);
		// The quantity is raised on the shared object before saving, so the adapter and the totals
		// read the new value.
		dishInfo.setQuantity(dishInfo.getQuantity() + 1);
		ShopCartManager.updateShopCart(mContext, Account.ddToken, dishInfo.getCode(), dishInfo.getQuantity(),dishInfo.getProperty());
		adapter.notifyDataSetChanged();
		calculate();
		callback.callback(dishInfo.getIdno(),dishInfo.getQuantity());
	}
	@Override
	public void minusClick(int p) {
		DishInfo dishInfo = dataList.get(p);
		// A dish whose quantity would drop to 0 is taken out of the list, but it is still saved
		// and reported below with quantity 0.
		if ((dishInfo.getQuantity() - 1) ==0) {
			dataList.remove(p);
		}
		dishInfo.setQuantity(((dishInfo.getQuantity() - 1) > 0) ? (dishInfo.getQuantity() - 1) : 0);
		ShopCartManager.updateShopCart(mContext, Account.ddToken, dishInfo.getCode(), dishInfo.getQuantity(),dishInfo.getProperty());
		adapter.notifyDataSetChanged();
		calculate();
		callback.callback(dishInfo.getIdno(),dishInfo.getQuantity());
		// Closing the dialog once the last dish is gone means it never shows an empty cart.
		if(dataList.size() == 0){
			this.dismiss();
		}
	}
	public static void present(Context context,ArrayList dataList, ArrayList orderList, IShopCart mCallBack){
		ShopCartDialog dialog = new ShopCartDialog(context,dataList,orderList,mCallBack);
		dialog.show();
	}
}
