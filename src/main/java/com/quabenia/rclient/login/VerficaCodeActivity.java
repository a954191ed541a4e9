/*
 * Verifies a code sent to a phone number or email address, taking the contact details and a token
 * from the launching intent. The resend control stays disabled during a 60-second countdown that
 * initView starts and that restarts after each successful resend. A resend also replaces the token
 * with the Md5Code from its response. Submitting a non-empty code calls Apis.verficatoMessageHttp
 * with the contact and the current token. On success, requestType "3" goes on to Apis.registerHttp
 * and saves the contact, while other request types open PassWordActivity, and onActivityResult
 * closes this screen when that child returns RESULT_OK.
 */
package com.quabenia.rclient.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.giusy.component.ICallBack;
import com.giusy.component.IndicatorView;
import com.giusy.component.TipDialog;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseActivity;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.MToast;
import com.quabenia.rclient.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码界面
 */
public class VerficaCodeActivity extends BaseActivity implements View.OnClickListener {
	public TextView getCode;
	public Button nextButton;
	public EditText tf_code;
	public String tel;
	public String code;
	public TextView lbl;
	private TextView lbl_telNum;
	public String loginType;
	public String requestType;
	public String email;
	private Context mContext;
	private IndicatorView indicatorView;
	private String token;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verficatel);
		// Turns off StrictMode thread-policy checks for this thread from here on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		mContext = this;
		indicatorView = new IndicatorView(mContext);
		title.setText(mContext.getResources().getString(R.string.sMSVerify));
		Intent intent = getIntent();
		// All extras may be null, but loginType and requestType are required: initView and onClick
		// call equals on them, so a missing extra throws NullPointerException.
		code = intent.getStringExtra("code");
		tel = intent.getStringExtra("tel");
		email = intent.getStringExtra("email");
		loginType = intent.getStringExtra("loginType");
		requestType = intent.getStringExtra("requestType");
		// Holds the token from the launching intent until a successful resend overwrites it in
		// onClick.
		token = getIntent().getStringExtra("token");
		initView();
	}

	private void initView() {
		lbl = (TextView) this.findViewById(R.id.lbl);
		lbl_telNum = (TextView) this.findViewById(R.id.lbl_telNum);
		// loginType "1" selects the phone contact, shown as code and tel joined with no separator;
		// any other value shows the email.
		if (loginType.equals("1")) {
			lbl.setText(mContext.getResources().getString(R.string.tel));
			lbl_telNum.setText(code + tel);
		} else {
			lbl.setText(mContext.getResources().getString(R.string.email));
			lbl_telNum.setText(email);
		}

		getCode = (TextView) this.findViewById(R.id.getButton);
		getCode.setEnabled(false);// 获得验证码按钮不给点击
		tf_code = (EditText) this.findViewById(R.id.tf_code);
		// Starts the first countdown at once, so a fresh code cannot be requested for the first 60
		// seconds.
		waitTime();
		getCode.setOnClickListener(this);// 获得验证码
		nextButton = (Button) this.findViewById(R.id.nextButton);
		if (requestType.equals("3")) {
			nextButton.setText(getResources().getString(R.string.finish));
		} else {
			nextButton.setText(getResources().getString(R.string.nextButton));
		}
		nextButton.setOnClickListener(this);
		Utils.showSoftInputFromWindow(this, tf_code);
	}

	/**
	 * 倒计时间
	 */
	private void waitTime() {
		getCode.setEnabled(false);
		// Runs for 60 000 ms with a tick each 1 000 ms; integer division shows whole seconds left,
		// e.g. 42 300 ms remaining gives "(42)".
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCode.setText(getResources().getString(R.string.reSend) + "(" + millisUntilFinished / 1000 + ")");
				getCode.setTextColor(Color.parseColor("#aaaaaa"));
			}

			@Override
			public void onFinish() {
				getCode.setText(getResources().getString(R.string.sendAgain));
				getCode.setTextColor(Color.parseColor("#0069ff"));
				// The only place the resend control is enabled again.
				getCode.setEnabled(true);
			}
		};
		countDownTimer.start();
	}

	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {

		// Built with the same loginType rule as the label, so the contact sent to the server
		// matches what the user sees.
		String contact = "";
		if (loginType.equals("1")) {
			contact = code + tel;
		} else {
			contact = email;
		}
		switch (v.getId()) {
		case R.id.nextButton:
			if (!tf_code.getText().toString().isEmpty()) {
				// 验证短信验证码与服务器短信验证码值是否相同
				indicatorView.start();
				// Final copy so the nested callbacks can use the contact.
				final String finalUserName = contact;
				Apis.verficatoMessageHttp(mContext, contact, tf_code.getText().toString(), token, new IJsonObject() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						// For requestType "3", a verified code leads straight to registration with
						// the password held in Account, and no password screen is opened.
						if (requestType.equals("3")) {
							Apis.registerHttp(mContext, finalUserName, Account.passWord, requestType, loginType, new IJsonObject() {

								@Override
								public void onSuccess(JSONObject jsonObject) {
									indicatorView.stop();
									TipDialog.present(mContext, getResources().getString(R.string.associateSuccess), new ICallBack() {
										
										@Override
										public void onSuccess() {
											if (loginType.equals("1")) {
												Account.phone = finalUserName;
											} else {
												Account.email = finalUserName;
											}
											// Saves the contact under "user" in the private
											// "userInfo" preferences; commit writes synchronously
											// before the screen finishes.
											SharedPreferences settings = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = settings.edit();
											editor.putString("user", finalUserName);
											editor.commit();

											Intent data = new Intent(mContext, RegisterActivity.class);
											setResult(RESULT_OK, data);
											finish();
										}
									});
								}

								@Override
								public void onFail() {
									indicatorView.stop();
								}
							});
						} else {
							indicatorView.stop();
							Intent intent = new Intent();
							intent.putExtra("tel", tel);
							intent.putExtra("code", code);
							intent.putExtra("email", email);
							intent.putExtra("requestType", requestType);
							intent.putExtra("loginType", loginType);
							intent.setClass(mContext, PassWordActivity.class);
							// Request code 0 is the one onActivityResult checks.
							startActivityForResult(intent, 0);
						}
					}

					@Override
					public void onFail() {
						indicatorView.stop();
					}
				});
			} else {
				MToast.makeText(mContext, getResources().getString(R.string.enterCode));
			}
			break;
		case R.id.getButton:// 短信验证码
			indicatorView.start();
			Apis.sendMessageHttp(mContext, contact, requestType, loginType, new IJsonObject() {
				@Override
				public void onSuccess(final JSONObject jsonObject) {
					indicatorView.stop();
					TipDialog.present(mContext, getResources().getString(R.string.reSendSuccess), new ICallBack() {
						
						@Override
						public void onSuccess() {
							// The countdown restarts only after the dialog callback runs. The
							// token changes only when "data" has at least one entry, and a
							// JSONException leaves the previous token in place.
							waitTime();
							try {
								JSONArray dataArrat = jsonObject.getJSONArray("data");
								if (dataArrat.length() > 0) {
									JSONObject dataObj = dataArrat.getJSONObject(0);
									token = dataObj.getString("Md5Code");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void onFail() {
					indicatorView.stop();
				}
			});
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown must not outlive the screen and keep updating its views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result leaves this screen open.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			System.out.println("=======1");
			// For requestType "3" the screen finishes without setting a result; other types return
			// RESULT_OK to the caller.
			if (requestType.equals("3")) {
				finish();
			} else {
				Intent intent = new Intent(mContext, RegisterActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
