/*
 * Signs a user in for one province, online through a login request or offline against users stored
 * in the local database. initData resolves the province from the intent, and findViews puts its
 * name in the title. attemptLogin copies the two input fields into member fields and, with a
 * network, runs a login task whose answer arrives in onQueryResult. A success code stores the user
 * in preferences, the shared PageExtra state and the local database, then opens the main screen.
 * With no network, or with a missing, failed or unrecognised answer, loginOffline searches the
 * local users for the same province, member id and decrypted password.
 */
package com.obdera.zikao365.gcpj.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.data.task.LoginTask;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.entity.ResourceInfo;
import com.obdera.zikao365.gcpj.util.SwipeDetector;
import com.obdera.zikao365.gcpj.widget.DialogHelper;
import com.obdera.zikao365.gcpj.widget.SoftKeyboardListener;

import java.util.List;

/**
 * 登录界面
 * 
 */
public class LoginActivity<S> extends BaseModelActivity implements OnQueryResultListener<S> {
	ImageView loginImage;

	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;
	private LinearLayout ringUpLayout;

	private String username;
	private String password;

	private Province province;// 当前所选省份
	/**
	 * Holds the typed member id and password, and after a successful online login also the
	 * server's member id, full name and province, so syncUserToDb can persist them together.
	 */
	private ResourceInfo loginUser;

	private ApiRequest loginRequest;
	/**
	 * Created on the first online attempt and reused for later ones; each attempt refills the
	 * parameters of the shared UserLogin request before executing it.
	 */
	private RequestTask<S> loginTask;

	@Override
	protected void initContentView() {
		super.setContentView(R.layout.login_layout);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		// Created here so attemptLogin can fill it before either login path runs.
		loginUser = new ResourceInfo();
		String provinceId = getIntent().getStringExtra("extra_provinceID");
		// The province is looked up only for a non-empty extra; otherwise it stays null, and the
		// title and both login paths read it.
		if (provinceId != null && !"".equals(provinceId)) {
			province = PaperDao.getProvince(provinceId);
		}
	}

	@Override
	protected void findViews() {
		loginImage = (ImageView) findViewById(R.id.loginImageView);
		usernameInput = (EditText) findViewById(R.id.usernameEditText);
		passwordInput = (EditText) findViewById(R.id.passwordEditText);
		loginButton = (Button) findViewById(R.id.loginButton);
		ringUpLayout = (LinearLayout) findViewById(R.id.ringUpLayout);

		titleBar.showLeftButton();
		titleBar.getLeftButton().setBackgroundResource(R.drawable.back_button_new);
		// Reads the province set in initData, so that method has to run before this one.
		titleBar.getTitleView().setText(province.getName());
		titleBar.getTitleView().setTextColor(Color.WHITE);
	}

	@Override
	protected void setListeners() {
		titleBar.setBarBackground(R.drawable.topblue);

		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		loginButton.setOnClickListener(this);
		ringUpLayout.setOnClickListener(this);
		listenKeyboard();
	}

	@Override
	protected void release() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton: {
			finishWithAnimation();
			break;
		}
		case R.id.ringUpLayout: {
			DialogHelper.showCallDialog(context);
			break;
		}
		case R.id.loginButton: {
			// Login is started first, then the keyboard is hidden using the clicked button's
			// window token.
			attemptLogin();
			hideKeyboard(v.getWindowToken());
			break;
		}

		default:
			break;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A left-to-right swipe closes the screen; when the detector consumes the event it is not
		// passed on to the views.
		if (SwipeDetector.handleSwipe(ev, new SwipeDetector.SwipeCallback() {
			@Override
			public void swipeLeftToRight() {
				finish();
			}

			@Override
			public void swipeRightToLeft() {
				
			}
		})) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 验证用户登录信息
	 */
	private void attemptLogin() {
		// Kept in fields because findLocalUser compares stored records against them after the
		// network check.
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		loginUser.setMemberId(username);
		loginUser.setPassword(password);//密码没有加密
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			showToast("用户名或密码不能为空");
		} else {
			if (NetUtil.isNetworkAvailable(context)) {
				loadingView.getMessageView().setText("正在登录...");
				showLoading();
				// UserLogin is a shared request value; each attempt adds the province login url
				// and code plus the member id and password read from the fields.
				loginRequest = RequestType.UserLogin;
				loginRequest.addParam("tempUrl", province.getLoginUrl());
				loginRequest.addParam("Province", province.getCode());
				loginRequest.addParam("Memberid", usernameInput.getText().toString());
				loginRequest.addParam("PassWord", passwordInput.getText().toString());
				// The activity is the listener, so the result comes back through onQueryResult.
				if (loginTask == null) {
					loginTask = new LoginTask<S>(loginRequest, this);
				}
				loginTask.execute();
			} else {
				loginOffline();
			}
		}
	}

	private void loginOffline() {
		// findLocalUser returns null only for an empty local list; a non-null result without a
		// "result" key means users exist but none matched.
		ContentValues localUser = findLocalUser(PaperDao.getLocalUsers());
		if (localUser != null) {
			if (localUser.get("result") != null) {
				startMainActivity();

			} else {
				showToast("用户名或密码错误,请重试或联系客服找回");
			}
		} else {
			showToast("您还没有登录过，请连接网络进行登录");
		}
	}

	// 根据用户名,省份,密码从本地用户列表查找记录
	private ContentValues findLocalUser(List<ResourceInfo> localUsers) {
		ContentValues result = null;
		if (localUsers.size() > 0) {
			result = new ContentValues();
			for (ResourceInfo localUser : localUsers) {
				if (localUser != null) {
					try {
						// Stored passwords are decrypted with the app key; if this throws, the
						// exception is printed and only this record is skipped.
						String decryWord = FileCipher.decrypt(StorageUtils.getAppKey(context), localUser.getPassword());
						// A record matches only when province code, username
						// and password all agree; the first match wins.
						if (localUser.getProvince().equals(province.getCode()) && localUser.getMemberId().equals(username)
								&& decryWord.equals(password)) {
							// The matching record is written to the login state before the loop
							// stops.
							saveLoginInfo(localUser);
							result.put("result", "success");
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
		return result;
	}

	/**
	 * Marks the user as logged in and copies province, member id and full name from the matched
	 * local record; the uid is stored last, so it reads the member id just set.
	 */
	private void saveLoginInfo(ResourceInfo localUser) {
		PreferenceStore.getInstance().setLogin(true);
		PageExtra.setLoaded(true);
		PreferenceStore.getInstance().setProvinceName(province.getCode(), localUser.getMemberId());
		PageExtra.setProvinceCode(localUser.getProvince());
		PageExtra.setMemberId(localUser.getMemberId());
		PageExtra.setFullName(localUser.getFullName());
		PreferenceStore.getInstance().setUid(PageExtra.getMemberId());
	}

	/**
	 * Copies the server's memberid, fullname and province into preferences, PageExtra and
	 * loginUser, so the later syncUserToDb call persists that identity.
	 */
	private void saveUserInfo(ContentValues user) {
		// This first setUid uses the member id from before the update; the line after the update
		// stores the new one.
		PreferenceStore.getInstance().setUid(PageExtra.getMemberId());
		PageExtra.setMemberId((String) user.get("memberid"));
		PreferenceStore.getInstance().setUid(PageExtra.getMemberId());
		PreferenceStore.getInstance().setLogin(true);
		PageExtra.setLoaded(true);
		// Stored against PageExtra.memberId, which at this point already holds the member id from
		// the response.
		PreferenceStore.getInstance().setProvinceLoginUrl(province.getLoginUrl(), PageExtra.memberId);
		PageExtra.setFullName((String) user.get("fullname"));
		PageExtra.setProvinceCode((String) user.get("province"));
		PreferenceStore.getInstance().setProvinceName((String) user.get("province"), PageExtra.memberId);
		loginUser.setMemberId((String) user.get("memberid"));
		loginUser.setFullName((String) user.get("fullname"));
		loginUser.setProvince((String) user.get("province"));
	}

	/* 把用户的登录信息保存在本地sqlite */
	private void syncUserToDb(ResourceInfo loginUser) {
		String word = "";
		try {
			// Encrypted in place with the same app key that findLocalUser uses to decrypt.
			word = FileCipher.encrypt(StorageUtils.getAppKey(context), loginUser.getPassword());//密码加密
			loginUser.setPassword(word);//设置密码
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An unknown member id gets a new row; an existing one has only its province and encrypted
		// password updated.
		if (!PaperDao.hasUser(loginUser.getMemberId())) {
			PaperDao.insertUser(loginUser);
		} else {
			PaperDao.updateUser(loginUser.getMemberId(), loginUser.getProvince(), word);
		}
	}

	/* 跳转例表页 */
	private void startMainActivity() {
		Intent i = new Intent();
		i.setClass(context, MainActivity.class);
		// Passed under "extra_province", the key MainActivity's initProvince reads; finish then
		// drops this screen from the back stack.
		i.putExtra("extra_province", province);
		startActivity(i);
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is always consumed and closes the screen with the exit animation; other keys
			// use the default handling.
			isKeyDown = true;
			finishWithAnimation();
		}
			break;
		default:
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;

	}

	final void finishWithAnimation() {
		finish();
		// An enter animation of 0 means only the exit animation plays.
		overridePendingTransition(0, R.anim.anim_right_in);
	}

	//获取处理结果
	@SuppressWarnings("unchecked")
	@Override
	public void onQueryResult(RequestResult<S> requestResult) {
		// Loading is hidden first, whatever the outcome.
		hideLoading();
		if (requestResult.isSuccess()) {
			// Only the first data item is read, and it is expected to be a ContentValues.
			ContentValues user = (ContentValues) requestResult.getData().get(0);
			if (user != null) {
				// Code "0" saves the user, stores it locally and opens the main screen; "-1" and
				// "-2" show username and password errors. Any other code, for example "5", falls
				// back to loginOffline, as do a null user and a failed request.
				if ("0".equals(user.get("code"))) {
					saveUserInfo(user);
					syncUserToDb(loginUser);
					startMainActivity();
				} else if ("-1".equals(user.get("code"))) {
					showToast("用户名错误,请重试或电脑登录示例学堂找回");
				} else if ("-2".equals(user.get("code"))) {
					showToast("密码错误，请重试或联系客服找回");
				} else {
					loginOffline();
				}
			} else {
				loginOffline();
			}

		} else {
			loginOffline();
		}
	}
	
	/** 监听软键盘的状态 **/
	public void listenKeyboard() {
		// Both callbacks are empty, so keyboard changes trigger no action.
		new SoftKeyboardListener(context).setKeyboardListener(new SoftKeyboardListener.KeyboardListener() {
			@Override
			public void onKeyboardShow() {
			}

			@Override
			public void onKeyboardHide() {
			}
		});
	}

	/** 隐藏键盘 **/
	public void hideKeyboard(IBinder windowToken) {
		// A null token is ignored; HIDE_NOT_ALWAYS leaves the keyboard open if it was shown
		// explicitly.
		if (windowToken != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
