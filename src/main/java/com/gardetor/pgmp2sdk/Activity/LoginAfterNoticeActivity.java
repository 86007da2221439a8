/*
 * Shows a web page in a full-screen WebView with a bar of back, forward, refresh and close buttons
 * below it. A background task asks the SDK for the start URL. The activity reports login, logout
 * and close outcomes to the SDK listener and as an activity result. The launch intent's path,
 * appdata and netdata feed WebSiteAsyncTask, whose result map gives the URL to load and a code;
 * any code other than "1" shows a network warning that closes the screen. Page script calls back
 * through the pgmpsdk_bridge interface, whose methods post onto mHandler before touching the SDK
 * or finishing. A configuration change rebuilds the whole layout and reloads the page that was
 * showing through curWebUrl.
 */
package com.gardetor.pgmp2sdk.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvonia.core.lib.DataMap;
import com.syvonia.core.lib.JSONObjectUtils;
import com.syvonia.core.lib.Utils;
import com.gardetor.pgmp2sdk.AppConst;
import com.gardetor.pgmp2sdk.AppImageCodeObj;
import com.gardetor.pgmp2sdk.AppUtils;
import com.gardetor.pgmp2sdk.Interface.Pgmp2EventListener;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.pgmp2sdk.SdkConst;
import com.gardetor.pgmp2sdk.lib.DialogBoxUtils;
import com.gardetor.pgmp2sdk.model.LoginVO;

import org.json.simple.JSONArray;

/**
 * Silences the lint warning for setJavaScriptEnabled, which the pgmpsdk_bridge interface and the
 * pages need.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LoginAfterNoticeActivity extends Activity {

    /**
     * SDK singleton, set in onCreate; source of orientation, WebView flags, login state, the event
     * listener and the API URL.
     */
    Pgmp2Sdk pgmp2Sdk = null;
    private AppImageCodeObj                    appImageCodeObj = new AppImageCodeObj();
    /**
     * Stays -1 until onCreate copies the SDK's orientation and requests it for this activity.
     */
    private int                                    gameOrientation = -1;
    /**
     * Recomputed by makeLayout on each build, so a rebuild after a rotation sizes views from the
     * new screen dimensions.
     */
    private int                                    displayWidth = 0;
    private int                                    displayHeight = 0;
    /**
     * Read only by makeLayout; when false the close button is still built and wired but not added
     * to the bar.
     */
    private boolean                            useCloseBtn = true;

    private Activity                            curAct = null;
    private Context                            curCtx = null;
    private String                            path;
    private String                            appdata;
    private String                            netdata;

    /**
     * Drives both zoom settings in makeLayout; this class only ever sets it to false, so zoom
     * stays off.
     */
    private boolean                                isInputForm = false;
    private ImageButton                            closeImgBtn;
    /**
     * Carries the page URL across a layout rebuild: onConfigurationChanged fills it, and
     * WebSiteAsyncTask loads it instead of the home URL, then sets it back to null.
     */
    private String                            curWebUrl = null;
    private boolean                            isHardWareAcceleration = false;
    /**
     * Replaced in onCreate by the SDK value; when true, pages load with LOAD_NO_CACHE, and the
     * cache and history are cleared after every finished page.
     */
    private boolean                            isNotUseWebViewCache = true;
    /**
     * Created when the activity instance is built on the main thread, so runnables posted from the
     * JavaScript bridge run on the UI thread.
     */
    private Handler                            mHandler = new Handler();

    LinearLayout                            rootLayout;
    ImageButton                             homeBtn;
    ImageButton                             leftArrowBtn;
    ImageButton                             rightArrowBtn;
    ImageButton                             refreshBtn;
    RelativeLayout                          navigationBar;
    RelativeLayout                          webViewContainer;
    private WebView pgmpWebView;
    /**
     * Last non-empty map returned by WebSiteAsyncTask; this class reads its "url" and "code" keys.
     */
    private DataMap homeUrlMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be fetched before anything below, since orientation, acceleration, cache flags and
        // makeLayout all read from it.
        pgmp2Sdk = Pgmp2Sdk.getInstance();
        curAct = this;
        curCtx = this;
        isInputForm = false;

        // Extras are optional; a missing key leaves its field null, and WebSiteAsyncTask still
        // runs with that null.
        Bundle bData = getIntent().getExtras();
        if(bData != null && bData.size() > 0){
            if( bData.containsKey("path") ){
                path = bData.getString("path");
            }
            if( bData.containsKey("appdata") ){
                appdata = bData.getString("appdata");
            }
            if( bData.containsKey("netdata") ){
                netdata = bData.getString("netdata");
            }
        }
        gameOrientation = pgmp2Sdk.getGameOrientation();
        setRequestedOrientation(gameOrientation);
        // Touches outside the window do not finish the activity, so it only closes through the
        // close button, the bridge, a closed window or the warning dialog.
        setFinishOnTouchOutside( false );

        isHardWareAcceleration = pgmp2Sdk.isUseWebViewHardWareAcceleration();
        isNotUseWebViewCache = pgmp2Sdk.isNotUseWebViewCache();
        // The window flag is set before setContentView, so it is in place for the views makeLayout
        // creates.
        if( isHardWareAcceleration ){
            this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // makeLayout also starts the async URL fetch, so the first page load begins from here.
        setContentView(makeLayout());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The shown URL is saved only when it is non-empty, so a rotation before the first load
        // falls back to the home URL.
        if( pgmpWebView != null ){
            if( pgmpWebView.getUrl() != null && !pgmpWebView.getUrl().isEmpty() ){
                curWebUrl = pgmpWebView.getUrl();
            }
        }

        // Kept so the previous WebView can be destroyed after makeLayout has replaced pgmpWebView
        // with a new instance.
        WebView oldWebView = pgmpWebView;
        // Both branches rebuild the same way; any other orientation value keeps the current layout
        // and WebView.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setContentView(makeLayout());
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(makeLayout());
        }
        // The identity check avoids destroying the WebView still on screen when no rebuild took
        // place.
        if( oldWebView != null && oldWebView != pgmpWebView ) oldWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the close button's click handler (result, listener, finish) and still returns
        // false; search and home return true to consume the key; every other key returns false.
        boolean bReturn = false;

        // back-button event
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if( closeImgBtn != null ){
                closeImgBtn.performClick();
                bReturn = false;
            }
        }
        // search-button event
        else if ( event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            bReturn = true;
        }
        // home-button event
        else if ( event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            bReturn = true;
        }
        return bReturn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the button bitmaps and destroys the current WebView; only the latest
        // pgmpWebView is destroyed here, since older ones were destroyed on each rebuild.
        appImageCodeObj = null;

        if (leftArrowBtn != null) leftArrowBtn.setImageBitmap(null);
        if (rightArrowBtn != null) rightArrowBtn.setImageBitmap(null);
        if (refreshBtn != null) refreshBtn.setImageBitmap(null);
        if (closeImgBtn != null) closeImgBtn.setImageBitmap(null);
        if (pgmpWebView != null) pgmpWebView.destroy();
        System.gc();
    }

    /**
     * Builds a fresh view tree each call, replacing every view field including pgmpWebView, and
     * starts a new WebSiteAsyncTask, so each rebuild fetches the start URL again.
     */
    private View makeLayout(){
        displayWidth = AppUtils.getDisplayWidth(this);
        displayHeight = AppUtils.getDisplayHeight(this);
        // Height is the measured display height plus the status bar, plus 5 scaled units on API 21
        // and up; e.g. 1920 measured, 60 for the status bar and 5 scaled units give 1985.
        displayHeight = displayHeight + AppUtils.getStatusBarHeight(curCtx);
        if( Build.VERSION.SDK_INT > 20 ){
            displayHeight = displayHeight + AppUtils.getPixelByWorkDevice(5, displayWidth, displayHeight);
        }
        // Bar height, and also the square size of the arrow and refresh icons.
        int pixel50 = AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight);

        /**
         * 전체 레이아웃 생성 - Linear Layout 으로 생성
         */
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(displayWidth, displayHeight ));


        //----------------------------------------------------------------------------------------------------------------------->> pgmp web view
        /**
         * web view 영역 생성 -상단 영역 Relative Layout 으로 생성
         */
        webViewContainer = new RelativeLayout(this);
        // The web area leaves room for the 50-unit bar plus 34 more scaled units; with a 1985 root
        // and scaled values of 50 and 34 it is 1985 - 50 - 34 = 1901.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight-pixel50-AppUtils.getPixelByWorkDevice(34, displayWidth, displayHeight) );
        webViewContainer.setLayoutParams(params);

        //----------------------------------------------------------------------------------------------------------------- web view container START
        /**
         * web view 생성
         */
        pgmpWebView = new WebView(this);
        // The container and the WebView share one params object, so the WebView fills the same
        // width and height as its container.
        pgmpWebView.setLayoutParams(params);

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The WebView is always drawn with a software layer on API 11 and up, whatever the
            // window hardware flag set in onCreate.
            pgmpWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if ( pgmpWebView != null ) {
            /**
             * webViewClient 영역
             */
            pgmpWebView.setWebViewClient(new LoginAfterNoticeActivity.MyWebViewClient());
            pgmpWebView.setWebChromeClient(new LoginAfterNoticeActivity.MyWebChromeClient());
            // Exposes JavaScriptMethods to page script under the name pgmpsdk_bridge, so pages can
            // call webViewClose, webViewResponse and webViewClipBoard.
            pgmpWebView.addJavascriptInterface(new LoginAfterNoticeActivity.JavaScriptMethods(), "pgmpsdk_bridge");

            /**
             * web settings 영역
             */
            WebSettings webSettings = pgmpWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Together with automatic window opening, this makes window.open calls go through
            // MyWebChromeClient.onCreateWindow.
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(false);
            // isInputForm is false at this point, so pinch zoom and the built-in zoom controls are
            // both off.
            webSettings.setSupportZoom( isInputForm );
            webSettings.setBuiltInZoomControls( isInputForm );

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setDisplayZoomControls(false); // 줌 컨트롤 안보이게 하기
            }

            // With the no-cache flag, every load bypasses the HTTP cache; onPageFinished also
            // clears it.
            if ( isNotUseWebViewCache ) webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        }
        // The web area is added to the vertical root before the bar, so the bar sits below the
        // page.
        webViewContainer.addView(pgmpWebView);
        rootLayout.addView( webViewContainer );
        //----------------------------------------------------------------------------------------------------------------- web view container END


        //----------------------------------------------------------------------------------------------------------------- navications container START
        /**
         * 툴바 #4 - 우측하단 Navication-bar  관련 영역 Relative Layout 으로 생성
         */
        navigationBar = new RelativeLayout(this);
        // Solid green bar, full width and pixel50 tall.
        navigationBar.setBackgroundColor(Color.rgb(107, 184, 69));
        navigationBar.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams navigationBarParams = new RelativeLayout.LayoutParams(displayWidth, pixel50);
        navigationBar.setLayoutParams(navigationBarParams);


        /**
         * 툴바 #4-1 - Navication-bar 뒤로 관련 영역 image button 으로 생성
         */
        leftArrowBtn = new ImageButton(this, null, android.R.attr.borderlessButtonStyle);
        // Ids 2, 3 and 4 are what the RIGHT_OF rules of the next buttons refer to; changing one id
        // requires changing the rule that points at it.
        leftArrowBtn.setId(2);
        leftArrowBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        leftArrowBtn.setPadding(0, 0, 0, 0);
        leftArrowBtn.setBackgroundColor(Color.TRANSPARENT);
        // The icon is decoded from embedded PNG data and scaled to 50 units square, the same size
        // as its layout params.
        leftArrowBtn.setImageBitmap( //뒤로
                AppUtils.ConvertToImage("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAABCElEQVR42u3bPWoCURSAUa0CVtZJpUw//7MI0aVoZ3aQ2jK427wnU4jY+m6Qc+CB4FT3znw242IBAAAAAAAAAAAAAMA/1Pf9ahzHQz75s4kEDH8Yhks+llDY3fCv87ktwWTK3fnXZ6frun1VVR8m9frsPF1A27bHpmnWplUmO4/nJy3gM126NK2C2Unf/6b0nOfhUzo7efjTNG3c+bIjO8iO7CA7soPsyA6yIztYgAThR1iOkCM5Qo7eK0fpmq0lBOeorusv0wrO0bwET0JUjtL5lqPgHOUlyJEcyVG65uTVxMAcpbPzcm5Mji75zWiTicnRbfj+oBG0BMMHAAAAAAAAAAAAACjpD2wgdQOc2uMIAAAAAElFTkSuQmCC", AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight))
        );
        RelativeLayout.LayoutParams leftArrowBtnParams = new RelativeLayout.LayoutParams( AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight) );
        // 20-unit left margin from the bar edge; each later button sits 20 units to the right of
        // the one before it.
        leftArrowBtnParams.setMargins(AppUtils.getPixelByWorkDevice(20, displayWidth, displayHeight), 0, 0, 0);   //(int left, int top, int right, int bottom)
        leftArrowBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftArrowBtn.setLayoutParams(leftArrowBtnParams); //버튼 사이즈변경
        navigationBar.addView( leftArrowBtn );


        /**
         * 툴바 #4-2 - Navication-bar 앞으로 관련 영역 image button 으로 생성
         */
        rightArrowBtn = new ImageButton(this, null, android.R.attr.borderlessButtonStyle);
        rightArrowBtn.setId(3);
        rightArrowBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        rightArrowBtn.setPadding(0, 0, 0, 0);
        rightArrowBtn.setBackgroundColor(Color.TRANSPARENT);
        rightArrowBtn.setImageBitmap( //앞으로
                AppUtils.ConvertToImage("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAABF0lEQVR42u3bMU7DQBBA0aRD6aihgt6W1nbnwgcgVwlduEFaSsRt2UGOFAqUar2W/J60UuqZ+CfFercDAAAAAAAAAAAAAGABXdcdhmE4xonPJrLw8FNKx77vP+NYwsJuhv89n98lmExh0zQ9xKBvBv/neBIKG8fxMQ/49N8C5Ki8fdu2T3nAl3tLMKqCYgl50Oe8iC85qvQk5AG/xBLkSI7kSI7kyBLkSI6QIzlCjuQIOVrRApqmebYACdqe+Ob7EZadbWYnpSQ7tbITw5cd2ZEd2ZEd2ZGdgsPPg3/N50N2KmUnhi87srMt89XEd9mpJC7n5n88b7JT2XxD2vX0Wq5vx3hBYwVLMHwAAAAAAAAAAAAAgDX7ASLDddp+gA6oAAAAAElFTkSuQmCC", AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight))
        );
        RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams( AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight) );
        rightBtnParams.addRule(RelativeLayout.RIGHT_OF, leftArrowBtn.getId()); //위치를 leftArrowBtn 오른쪽으로
        rightBtnParams.setMargins(AppUtils.getPixelByWorkDevice(20, displayWidth, displayHeight), 0, 0, 0);   //(int left, int top, int right, int bottom)
        rightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightArrowBtn.setLayoutParams(rightBtnParams); //버튼 사이즈변경
        navigationBar.addView( rightArrowBtn );



        /**
         * 툴바 #4-3 - Navication-bar 새로고침 관련 영역 image button 으로 생성
         */
        refreshBtn = new ImageButton(this, null, android.R.attr.borderlessButtonStyle);
        refreshBtn.setId(4);
        refreshBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        refreshBtn.setPadding(0, 0, 0, 0);
        refreshBtn.setBackgroundColor(Color.TRANSPARENT);
        refreshBtn.setImageBitmap( //새로고침
                AppUtils.ConvertToImage("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAE8UlEQVR42u1cW08TQRitxiverw94SVQEFIWW0paaSjDejfiAIULU+OALqCgkBhMTtaKgRqWCePu3nmOmkeDMdlu6W9k9J5n0tjuze77Z7zbzNZEQBEEQBEEQBEEQBEEQBEEQBEEQBEEQBEEQBEEIEcVicW0ymdyZTqcP4/VMKpUa7unpmcTnWbR5tB+m8f1sd3f3BH4fxnF5noO2g33UMjbObcpkMgOxJb6zs/MgyLwGUh+ifcD7X9U0EPge7QHOvdLV1XWgGkGUyUc/pdiRD+L3g7RbuPkiiPhWLfEWQXxDf6/wOpTNZvf4uYYy+Tw/LryvITlQHVdB1teVku4hjAW0S4VCYRfHtM18jD+w9JxYsA8V0YGbf1KPGe+jLaI9wljtDvJLcRLAGtx4tzGgP0Mg/08zY81g3NPlC8HnG8vJj7QA+vv7N9HIgoQvlcjCMZ/wfgptBO9zNNAdHR1b0cc6Y7C3QH010/vB8bdxzDO0zz6EWjJqb9B1TGRnvrnxuUqeDAlFS5Nkv523tbVtgyHN4Px7RnheAv6KY77HSgC4sZTXzOfMpU8Pw3wkn89vthlMn+qtCX208omoVV1FceafpM73mPXTaAW09XVWdxfR57tYCwCzeTdIeOzSzfjtNb2TWqPXCkJYZ56897EVAIi/7HI1OfPpjobgdY3GUgC48b0MhDzUTnvA4zcZVzN+KogqhakADzezEITaWR5kVXJ5IysA+ujMxzgEMFFPg+tQfTWRHwkBcGYzI2nT/TSIdDWDnvkriZpXvQByudx2poUdvv5t4+cHSX4p1gJAQHrI5n8zQmWEW2OQVVVKOdYCYO7GcXNT1aQXqpn5hvy6JO6iIIAhx82NBEh+SQL46wGNO3z/3P+qdqL2BEzbbowp5YQQSvrBmnJmPl/shACzBPiPAJgcEzvhqKAFCaCxAvgoFdRYAbyWEW6sAMYcSbhesROOEb4ZViAm2AOxHtsSJL6bkh0IAWaT7YwtGUfhJAJKxvkElyhzjlilyHWMVS8Ak44etaWjM5nMnaDS0X5zR9w75NgkcD+IZGHoMMuRl2wBGRdkIISjjbq2ZDJ53OYmm0285xr8dNbVDjTjhl40aknShpaWlo0Q/lPHNT3HNe+LjB0wy5KDHrvgzga5KG+7Hozd79qfhO+vR2b2l8H9/ywlcqSm3/T29p4Iy/BizFM2x8CQP0e7FVWX9LwrOWfS1qeCJh8Ed6K9ddUOQC31RdYlZWUKiyM8tiZO80kIQh2xT1MI8sYxNov9RlnYF+WwgKVIra7Hv6yOaBPqaZgR8G3A09fnIr88LtqxyOl+G4wamKtQwTJJF5W+emIF29NJKvvyKtbgtQS9NfK/A2ODSgUaLE9Fu8OIuZq0BY/lOcDdSiWujANom2KXouCefROglfyUKDF3xI1cLEPiXiNWwVBNcWGHhDPlwd+Y5OOx5pyfFfqeQ18XGBPENlcEm9BFm9CIIr0QtsOvDoCMNszYcZeLGkCZ6kM6A2J+icGki0p14FpDrlOh9jz1Pf9/IhbeTo3GeS8XcfD6sk5PxCLzUEyFsERKDPsMmkxNAUuaxryK+jxmO/9RZYx9sK8wc02REgTzMvR6QGqW+0z57ykmaPrMmgNTd1Did9wGyWO4yMJzeK6IFwRBEARBEARBEARBEARBEARBEARBEARBEAQhbPwGDESem3q6p2kAAAAASUVORK5CYII=", AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight))
        );
        RelativeLayout.LayoutParams refreshBtnParams = new RelativeLayout.LayoutParams( AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(50, displayWidth, displayHeight) );
        refreshBtnParams.addRule(RelativeLayout.RIGHT_OF, rightArrowBtn.getId()); //위치를 rightArrowBtn 오른쪽으로
        refreshBtnParams.setMargins(AppUtils.getPixelByWorkDevice(20, displayWidth, displayHeight), 0, 0, 0);   //(int left, int top, int right, int bottom)
        refreshBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        refreshBtn.setLayoutParams(refreshBtnParams); //버튼 사이즈변경
        navigationBar.addView( refreshBtn );

        /**
         * 툴바 #4-4 - Navication-bar 닫기(Close) 관련 영역 image button 으로 생성
         */
        closeImgBtn = new ImageButton(this, null, android.R.attr.borderlessButtonStyle);
        // The close button has no id. It is placed by ALIGN_PARENT_RIGHT with a 20-unit right
        // margin and is 40 units square, smaller than the other icons.
        closeImgBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImgBtn.setPadding(0, 0, 0, 0);
        closeImgBtn.setBackgroundColor( Color.TRANSPARENT );
        closeImgBtn.setImageBitmap(
                AppUtils.ConvertToImage("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAQAAAD/5HvMAAACmElEQVR4Ae3YvUpjWxiH8ady+zF+VCYGr0VHg2OMxXG0SDEXoWgjehunSCEEZWBGsFPjFAfUGEIq53AuQOxFmGCz91Z4T22xXlfe7BVS5Pn38oO9sj9k2LBhA9sEJQ45oc0jz6SkPPNIm2MOWGWCPjbHHk1SRFnKHbvkCF6ROm+I5964ZIlgfaGNGNaiSObNc4bYxykFMuwbL0iP61Ahk0Y5QjJalYgem6GBZLhrprBHnv+QjPebHMZmbBwP0pTt7DSQQLuxnKUjJOCq3f/QJfAq+Mc8L8FBHQp4d4b0YT/8n1mi7IJNYsRjMRv8QpQt41Vb5UTAOrEHpwREXCHONfGo+CEHoEzswQGIqCPOLfJhdQ/OO5LKAYi4VP4menPK69dXAAfJzQHYRBx7JYfannoZyrxvjdiDo5+4HdSaiEpaU0gWjtBA6RMpYiDZOULCOM5KCGImqRxlKzg7REykErGZI+zj7ARRpp2Ukpkj1NR7tJVk5ggtnD0iRpKdIzzg7Bkxkuwc4QlnKWIk2TlCMnCggbtk4Q912X6oQ/3sy9n87I/NnHXKZlINZwdmTqy/nFgfHatmjv7YNT9cJ0itHDMpYQylOyPHTrpFbdfE0UkllbSNWl55yf9L4ejwDeUlfxY95ZPlisjB0UmjyvfrOR+2hDhXJ3JwXCSdIyzgUQtx7rLLT2md08CrYt/+2bCIZ6dIH/Yd7wp0gnP+kMc/KsFBW3RZNSjnb7ou4joY5x9GMDTNv0E490xiLBeAdM8s9pjmJuOLNUmPRVQzPMojZFKFTgb3nS0yrMDPHu/KeTJvmaYJ02CRYH3mgldvyivnLBC8HDs0SFRKwi3bzNLHxllhnxotHngiIeGJB1rU2GeFMQa0YcOG/Q81pW6+BPOFtQAAAABJRU5ErkJggg==", AppUtils.getPixelByWorkDevice(40, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(40, displayWidth, displayHeight))
        );
        RelativeLayout.LayoutParams closeImgBtnParams = new RelativeLayout.LayoutParams( AppUtils.getPixelByWorkDevice(40, displayWidth, displayHeight), AppUtils.getPixelByWorkDevice(40, displayWidth, displayHeight) );
        closeImgBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeImgBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImgBtnParams.setMargins(0, 0, AppUtils.getPixelByWorkDevice(20, displayWidth, displayHeight), 0);   //(int left, int top, int right, int bottom)
        closeImgBtn.setLayoutParams(closeImgBtnParams); //버튼 사이즈변경

        if( useCloseBtn ){
            navigationBar.addView( closeImgBtn );
        }
        rootLayout.addView( navigationBar );
        //----------------------------------------------------------------------------------------------------------------- navications container END


        closeImgBtn.setClickable(false);
        // The task fetches the URL off the main thread; execute returns at once, and the page
        // loads later in onPostExecute.
        LoginAfterNoticeActivity.WebSiteAsyncTask aTask = new LoginAfterNoticeActivity.WebSiteAsyncTask( path, appdata, netdata );
        aTask.execute();
        closeImgBtn.setClickable(true);

        // Close sets the LOGIN result code and finishes in every case; the listener hears about
        // the login only when the SDK holds one with a positive guid.
        closeImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent();
                setResult(AppConst.ON_ACTIVITY_RESULT_CODE_LOGIN, myIntent);
                Pgmp2EventListener curListener = pgmp2Sdk.getCurListener();
                if ( curListener  != null ) {
                    LoginVO curVO = pgmp2Sdk.getLoginVO();
                    // A guid of 0 or less counts as no login: the listener is skipped, but the
                    // activity still finishes.
                    if ( curVO != null && curVO.getGuid() > 0 ) {
                        String guid = String.valueOf(curVO.getGuid());
                        String idsort = String.valueOf(curVO.getIdsort());
                        String is_guest = String.valueOf(curVO.getIs_guest());
                        String email = curVO.getEmail();
                        curListener.Pgmp2UnityLoginListener("1", guid, idsort, is_guest, email);
                    }
                }
                curAct.finish();
            }
        });

        // WebView 네비게이션 뒤로
        leftArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button reads pgmpWebView when clicked, so after a rebuild it
                // acts on the new WebView.
                pgmpWebView.goBack();
            }
        });
        // WebView 네비게이션 앞으로
        rightArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pgmpWebView.goForward();
            }
        });
        // WebView 새로고침
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pgmpWebView.reload();
            }
        });

        closeImgBtn.setVisibility( View.VISIBLE );

        return rootLayout;
    }

    // WebView 스크립트 통신
    final class JavaScriptMethods{
        /**
         * Page script calls these methods on a WebView background thread; each posts its work to
         * mHandler, so dialogs, setResult, listener calls and finish run on the UI thread.
         */
        public JavaScriptMethods() {
        }

        /**
         * Decodes the URL-encoded payload and parses it into an API result through the SDK. A code
         * below 1 shows the network warning and keeps the activity open. With no stored login, it
         * reports a close result.
         */
        @JavascriptInterface
        public void webViewClose(final String encdata) {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        boolean isWarning = false;
                        // A null or empty payload skips the code check; the login check and the
                        // finish below still run.
                        if ( encdata != null && !encdata.isEmpty() ) {
                            String responseData = Utils.urlDecode(encdata);
                            PgmpApiResultVO resultVO = pgmp2Sdk.apiResponseToJSONObject(responseData);
                            if ( resultVO != null && resultVO.getResponseMap() != null ) {
                                int code = resultVO.getCode();
                                // E.g. a code of 0 or -1 shows the warning dialog and sets
                                // isWarning, so the finish below is skipped.
                                if( code < 1 ){
                                    // 경고창의 확인이 화면을 닫는다
                                    isWarning = true;
                                    DialogBoxUtils.getInstance().networkWarningDialogBox(curAct, curCtx, true);
                                }
                            }
                        }

                        // Only without a stored login does it set the ACTIVITY_CLOSE result and
                        // call the no-login listener with "1"; with a login, it finishes without
                        // setting a result here.
                        if ( pgmp2Sdk.getLoginVO() == null ){
                            Intent myIntent = new Intent();
                            setResult(AppConst.ON_ACTIVITY_RESULT_CODE_ACTIVITY_CLOSE, myIntent);
                            Pgmp2EventListener curListener = pgmp2Sdk.getCurListener();
                            if ( curListener  != null ) {
                                curListener.Pgmp2UnityNoLoginCloseListener("1");
                            }
                        }
                        if ( !isWarning ) curAct.finish();
                    }
                    catch (Exception e){
                        // Any exception is printed and dropped before finish, so the activity
                        // stays open.
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Acts only when encdata is non-empty and parses into a result with a response map;
         * otherwise nothing happens, not even the finish.
         */
        @JavascriptInterface
        public void webViewResponse(final String action, final String encdata, final String isFinish) {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        if ( encdata != null && !encdata.isEmpty() ) {
                            String responseData = Utils.urlDecode(encdata);
                            PgmpApiResultVO resultVO = pgmp2Sdk.apiResponseToJSONObject(responseData);
                            if ( resultVO != null && resultVO.getResponseMap() != null ) {
                                int code = resultVO.getCode();
                                // Only code 1 applies the action; any other code falls through to
                                // the isFinish check.
                                if( code == 1 ){
                                    // A null action throws here into the outer catch, which also
                                    // skips the finish below.
                                    if( action.equals(SdkConst.WEBVIEW_RESPONSE_LOGOUT) ){
                                        // Logout deletes the stored login and sets the LOGOUT
                                        // result; the logout listener is called only when isFinish
                                        // is "true".
                                        pgmp2Sdk.deleteLoginVO();
                                        Intent myIntent = new Intent();
                                        setResult(AppConst.ON_ACTIVITY_RESULT_CODE_LOGOUT, myIntent);
                                        if( isFinish.equals("true") ){
                                            Pgmp2EventListener curListener = pgmp2Sdk.getCurListener();
                                            if ( curListener  != null ) {
                                                curListener.Pgmp2UnityLogoutListener(String.valueOf(code));
                                            }
                                        }
                                    }
                                    else if( action.equals(SdkConst.WEBVIEW_RESPONSE_LOGIN) ){
                                        // Passes the whole parsed result to the SDK to record the
                                        // login.
                                        pgmp2Sdk.setLoginComplete(resultVO);
                                        if( isFinish.equals("true") ){
                                        }
                                    }
                                    else if( action.equals(SdkConst.WEBVIEW_RESPONSE_NULL) ){
                                        if( isFinish.equals("true") ){
                                        }
                                    }
                                    else if( action.equals(SdkConst.WEBVIEW_RESPONSE_LEVEL_PRODUCT) ) {
                                        try{
                                            // Parses the level_product_json entry and stores it on
                                            // the current login. A missing login or bad JSON
                                            // throws into this inner catch, so the finish check
                                            // below still runs.
                                            JSONArray response_level_product_json = JSONObjectUtils.parsingJSONArray(resultVO.getResponseMap().getString("level_product_json"));
                                            pgmp2Sdk.getLoginVO().setLevel_product_json(response_level_product_json);

                                            if( isFinish.equals("true") ){
                                            }
                                        }
                                        catch ( Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }


                                // Compares against the exact text "true", whatever the code was;
                                // e.g. "TRUE" or "1" leaves the activity open.
                                if( isFinish.equals("true") ){
                                    curAct.finish();
                                }
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void webViewClipBoard(final String clipdata) {
            // Null or empty clip data is ignored; otherwise the SDK copies the text on the UI
            // thread.
            mHandler.post(new Runnable() {
                public void run() {
                    if ( clipdata != null && !clipdata.isEmpty() ) {
                        pgmp2Sdk.copyClipBoard(clipdata);
                    }
                }
            });
        }
    }

    /**
     * MyWebChromeClient class
     */
    final class MyWebChromeClient extends WebChromeClient {
        /**
         * Creates a child WebView, adds it inside pgmpWebView, and hands it back through the
         * transport, so the page opened by window.open loads there. The child shares this chrome
         * client, so its closing reaches onCloseWindow. Returning true tells the WebView the
         * window was created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView childView = new WebView(curCtx);
            childView.getSettings().setJavaScriptEnabled(true);
            childView.getSettings().setDomStorageEnabled(true);
            childView.getSettings().setJavaScriptEnabled(true);
            childView.getSettings().setAllowFileAccess(true);
            childView.getSettings().setAllowContentAccess(true);
            childView.setWebChromeClient(this);
            childView.setWebViewClient(new LoginAfterNoticeActivity.MyWebViewClient());
            pgmpWebView.addView(childView);

            // resultMsg.obj carries the WebViewTransport; setWebView must come before sendToTarget
            // so the new page is routed to the child.
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(childView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // LOLLIPOP 미만에서 Google OAuth 창이 닫힐 때는 화면을 유지
            if( window == null || window.getUrl() == null || window.getUrl().indexOf("https://accounts.google.com/o/oauth2") <= -1
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                // Any closed window finishes the whole activity, child windows included. The one
                // exception is a window whose URL contains the OAuth path on API below 21; e.g. on
                // API 19 that window closing keeps the screen, while on API 21 or higher every
                // close finishes.
                curAct.finish();
            }
        }

        /**
         * Shows the alert in a non-cancelable dialog, so the page's alert call only returns once
         * OK calls confirm. Returning true tells the WebView not to show its own dialog. API 21
         * and up get the Material light alert theme.
         */
        @Override
        public boolean onJsAlert(WebView webview, String url, String message, final JsResult result)
        {
            if( AppUtils.isOverVersion_LOLLIPOP() ){
                AlertDialog.Builder lolipopAlt = new AlertDialog.Builder( webview.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert );
                lolipopAlt.setCancelable(false).setTitle("달빛게임").setMessage(message).setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                }).create().show();
            }
            else{
                new AlertDialog.Builder(webview.getContext()).setCancelable(false).setTitle("달빛게임").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                })
                        .create().show();
            }
            return true;
        }


        /**
         * OK maps to confirm (script sees true) and cancel maps to cancel (script sees false). The
         * dialog is non-cancelable, so the JsResult is always settled by one of the two buttons.
         */
        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result)
        {

            if( AppUtils.isOverVersion_LOLLIPOP() ){
                AlertDialog.Builder lolipopAlt = new AlertDialog.Builder( webView.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert );
                lolipopAlt.setCancelable(false).setTitle("달빛게임").setMessage(message)
                        .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                        .setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.cancel();
                            }
                        }).create().show();
            }
            else{
                new AlertDialog.Builder(webView.getContext()).setCancelable(false).setTitle("달빛게임").setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.cancel();
                            }
                        })
                        .create().show();
            }
            return true;
        }

    }

    /**
     * MyWebViewClient class
     */
    final class MyWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never loads a URL on its own. Branches are tried in
         * order: SMS compose, dialer, an external app, and otherwise loading in the same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent i;
            try {
                if( url.startsWith("sms:") ) {
                    i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url) );
                    curCtx.startActivity(i);
                }
                else if( url.startsWith("tel") ) {
                    i = new Intent(Intent.ACTION_DIAL); // 전화걸기 탭으로 이동
                    i.setData(Uri.parse(url));
                    curCtx.startActivity(i);
                }
                // 브리지가 있는 WebView 에는 SDK 서버의 페이지만 열고, 다른 사이트는 브라우저로 연다
                else if( pgmp2Sdk.isNewAppURIActivity(url) || ( view == pgmpWebView && !url.startsWith(pgmp2Sdk.getApiUrl() + "/") ) ){
                    // In the main view, a URL must start with the API URL plus "/" to stay in
                    // place. For an API URL A, "A/notice" loads here, while "Ab/notice" or another
                    // host goes to an external app. Child windows skip this host test.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(url) );
                    curCtx.startActivity(i);
                }
                else {
                    // Reached by main-view URLs under the API URL and by any child-window URL not
                    // flagged by isNewAppURIActivity.
                    view.loadUrl(url);
                }
            }
            catch (ActivityNotFoundException e) {
                // When no app handles the intent, the trace is printed and true is still returned,
                // so nothing loads.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // In no-cache mode, each finished page wipes the cache and back/forward history, so
            // the arrow buttons find no earlier entries after a load.
            if( view != null && isNotUseWebViewCache ){
                view.clearCache(true);
                view.clearHistory();
            }
            super.onPageFinished(view, url);
        }
    }


    /**
     * web site receive data connection ****************************
     * AsyncTask 선언
     */
    public class WebSiteAsyncTask extends AsyncTask<Void, Integer, String> {
        /**
         * Copies of the activity's fields taken at construction, so the task uses the values
         * current when makeLayout ran.
         */
        String path = null;
        String appdata = null;
        String netdata = null;
        /**
         * Written in doInBackground and read in onPostExecute on the UI thread; it stays null if
         * the task was already cancelled.
         */
        DataMap dMap = null;

        public WebSiteAsyncTask(String _path, String _appdata, String _netdata) {
            super();
            this.path = _path;
            this.appdata = _appdata;
            this.netdata = _netdata;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (!isCancelled()) {
                // Plain concatenation with no separator added; e.g. path "notice" becomes
                // DIRNAME_WEBVIEW followed directly by "notice".
                String cpath = SdkConst.DIRNAME_WEBVIEW + path;
                dMap = pgmp2Sdk.getWebViewUrl(cpath, appdata, netdata );
            }
            // The return value is not used; the result travels through dMap instead.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String fullurl) {
            // pgmpWebView here is whichever WebView is current when the task ends; a null or empty
            // map leaves the page blank with no warning.
            if (pgmpWebView != null &&  dMap != null && dMap.size() > 0 ) {
                // A URL saved before a rotation takes precedence over the home URL from the map.
                if( curWebUrl != null && !curWebUrl.isEmpty() ){
                    pgmpWebView.loadUrl( curWebUrl );
                }
                else{
                    pgmpWebView.loadUrl(dMap.getString("url"));
                }
                // Cleared so the next rebuild loads the home URL unless onConfigurationChanged
                // saves a page again.
                curWebUrl = null;
                homeUrlMap = dMap;

                // Any code other than "1" shows a non-themed or Material alert over the page that
                // is already loading.
                if ( homeUrlMap != null && homeUrlMap.size() > 0 && !homeUrlMap.getString("code").equals("1") ) {
                    try {
                        AlertDialog.Builder alt;
                        if (AppUtils.isOverVersion_LOLLIPOP()) {
                            alt = new AlertDialog.Builder( curCtx, android.R.style.Theme_Material_Light_Dialog_Alert );
                        } else {
                            alt = new AlertDialog.Builder(curCtx);
                        }
                        // The OK button, labelled in Korean, closes the activity. The message
                        // tells the user, in Korean, that the network is unstable and to try again
                        // later.
                        alt.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        curAct.finish();
                                    }
                                }
                        );
                        alt.setMessage("네트워크 상태가 원활하지 않습니다. 잠시 후 다시 시도해 주세요.");
                        alt.show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
