package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Tells the user which permissions the game asks for. Its one button goes to onClick, which the
 * caller supplies.
 */
public abstract class PermissionPrompt extends Dialog implements View.OnClickListener {
	private final Context mContext;

	public PermissionPrompt(Context context) {
		super(context, X3DResUtil.getStyleId(context, "x3dgame_permission_dialog"));
		mContext = context;
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(X3DResUtil.getLayoutId(mContext, "x3dgame_permission_prompt"));
		findViewById(X3DResUtil.getId(mContext, "x3d_agree_btn")).setOnClickListener(this);
	}
}
