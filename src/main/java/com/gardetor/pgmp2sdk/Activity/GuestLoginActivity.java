/*
 * Shows a dimmed, panel-themed screen with the guest id passed in the launching intent and a
 * game-start image button. onCreate reads the shared Pgmp2Sdk singleton and the intent extras,
 * sets the orientation and window dimming, then builds the view with makeLayout, which also runs
 * again when onConfigurationChanged reports portrait or landscape. The button closes the screen
 * with the first-activity-close result. Back either just finishes when the SDK already holds a
 * login, or tells the SDK listener and returns the activity-close result.
 */
package com.gardetor.pgmp2sdk.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetor.pgmp2sdk.AppConst;
import com.gardetor.pgmp2sdk.AppImageCodeObj;
import com.gardetor.pgmp2sdk.AppUtils;
import com.gardetor.pgmp2sdk.Interface.Pgmp2EventListener;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.model.AppInfoVO;
import com.gardetor.pgmp2sdk.model.InitGameVO;

import java.util.HashMap;

@SuppressLint("ClickableViewAccessibility")
public class GuestLoginActivity extends Activity {

	// region declare variable
	private Pgmp2Sdk pgmp2Sdk = null;
	private Activity curAct;
	private Context curCtx;
	private String param_guest_id = null;
	private long param_guid = 0;
	private String param_loginkey = null;
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	private AppImageCodeObj appImageCodeObj = new AppImageCodeObj();

	ImageButton gameStartBtn;
	LinearLayout rootLayout;
	TextView guestIdText;

	private String backgroundColor = "#ffffff";
	private String textColor = "#000000";
	private int displayWidth = 0;
	private int displayHeight = 0;

	Drawable bgDrawable = null;

	/**
	 * Button bitmaps keyed by name; only the "game" entry is used, and each makeLayout call
	 * replaces it.
	 */
	private HashMap<String, Bitmap> btnImageMap = null;

	// endregion
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pgmp2Sdk = Pgmp2Sdk.getInstance();
		curAct = this;
		curCtx = this;
		appInfoVO = pgmp2Sdk.getAppInfoVO();
		initGameVO = pgmp2Sdk.getInitGameVO();

		btnImageMap = new HashMap<String, Bitmap>();

		Bundle bundle = getIntent().getExtras();
		// Missing extras keep the defaults: guest id null, guid 0, loginkey null. A null guest id
		// is shown as the text "null" because of string concatenation in makeLayout.
		if (null != bundle && bundle.size() > 0) {
			if (bundle.get("guest_id") != null) {
				param_guest_id = bundle.getString("guest_id");
			}
			if (bundle.get("guid") != null) {
				param_guid = bundle.getLong("guid");
			}
			if (bundle.get("loginkey") != null) {
				param_loginkey = bundle.getString("loginkey");
			}
		}

		setRequestedOrientation(pgmp2Sdk.getGameOrientation());

		this.setFinishOnTouchOutside(false);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Window window = this.getWindow();
		// The LayoutParams are built from defaults rather than from the window's current
		// attributes, so only the dim-behind flag and dim amount set here are changed on purpose.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wl.dimAmount = AppConst.ACTIVITY_BACKGROUND_DIM_AMOUNT;
		window.setAttributes(wl);

		this.setContentView(makeLayout());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations rebuild the same layout, and it re-reads the display size. Any other
		// orientation value keeps the current views.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(makeLayout());
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setContentView(makeLayout());
		}
	}

	// Back 버튼 처리
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// With a login present, Back finishes without setting a result. Otherwise the
				// listener gets "1" and the caller receives the activity-close result code.
				if ((null != pgmp2Sdk && null != pgmp2Sdk.getLoginVO())) {
					curAct.finish();
				} else {
					Pgmp2EventListener pgmp2EventListener = pgmp2Sdk.getCurListener();
					if (pgmp2EventListener != null) {
						pgmp2EventListener.Pgmp2UnityNoLoginCloseListener("1");
					}
					Intent myIntent = new Intent();
					setResult(AppConst.ON_ACTIVITY_RESULT_CODE_ACTIVITY_CLOSE, myIntent);
					curAct.finish();
				}
				break;
			default:
				bRet = super.onKeyDown(keyCode, event);
				break;
		}

		// bRet stays false for Back, so that key is reported as not consumed even though the
		// screen closes.
		return bRet;
	}

	@Override
	protected void onDestroy() {
		// References are dropped before the superclass teardown, so nothing here may use the image
		// codes or background once onDestroy has started.
		appImageCodeObj = null;
		bgDrawable = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// Theme_Panel is layered over every theme resource applied, giving the activity its panel
		// window style.
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}

	// The guest id it was given and the game-start button, which closes the screen for the game.
	private View makeLayout() {
		// The padding and button sizes are the work-device values 20, 200 and 60 scaled by
		// AppUtils to the current display.
		displayWidth = AppUtils.getDisplayWidth(this);
		displayHeight = AppUtils.getDisplayHeight(this);
		int padding = AppUtils.getPixelByWorkDevice(20, displayWidth, displayHeight);
		int btnWidth = AppUtils.getPixelByWorkDevice(200, displayWidth, displayHeight);
		int btnHeight = AppUtils.getPixelByWorkDevice(60, displayWidth, displayHeight);

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
		rootLayout.setPadding(padding, padding, padding, padding);

		guestIdText = new TextView(this);
		guestIdText.setTextColor(Color.parseColor(textColor));
		guestIdText.setPadding(0, 0, 0, padding);
		guestIdText.setText("게스트 아이디 : " + param_guest_id);
		rootLayout.addView(guestIdText);

		// The button image is decoded from the image code object at the scaled size and kept in
		// the map, so the touch listener can reuse it.
		btnImageMap.put("game", AppUtils.ConvertToImage(appImageCodeObj.btnGameStart, btnWidth, btnHeight));
		gameStartBtn = new ImageButton(this, null, android.R.attr.borderlessButtonStyle);
		gameStartBtn.setScaleType(ImageView.ScaleType.FIT_XY);
		gameStartBtn.setPadding(0, 0, 0, 0);
		gameStartBtn.setBackgroundColor(Color.TRANSPARENT);
		gameStartBtn.setImageBitmap(btnImageMap.get("game"));
		gameStartBtn.setLayoutParams(new LinearLayout.LayoutParams(btnWidth, btnHeight));
		gameStartBtn.setOnTouchListener(gameStartTouchEvent);
		gameStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() runs after setResult, so the caller receives the first-activity-close
				// code.
				setResult(AppConst.ON_ACTIVITY_RESULT_CODE_FIRST_ACTIVITY_CLOSE, new Intent());
				curAct.finish();
			}
		});
		rootLayout.addView(gameStartBtn);

		return rootLayout;
	}

	/**
	 * Down, up and cancel all set the same cached bitmap. Returning false leaves the event
	 * unconsumed, so the button's click handling still runs and onClick fires.
	 */
	public View.OnTouchListener gameStartTouchEvent = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					gameStartBtn.setImageBitmap(btnImageMap.get("game"));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					gameStartBtn.setImageBitmap(btnImageMap.get("game"));
					break;
			}
			return false;
		}
	};

}
