/*
 * Runs a transparent full-screen Activity that performs a Google sign-in and then carries out one
 * requested action: a server login, a guest-to-Google upgrade, a logout, an achievement unlock or
 * the achievements screen. onCreate reads the request from the intent extras, picks the screen
 * orientation and overlay alpha, checks Play Services and calls init. init builds the sign-in
 * client from the game's googleApiMap and either reuses the last signed-in account or starts the
 * sign-in intent, whose result comes back through onActivityResult and handleSignInResult. Every
 * path meets in executePGMP and ends in closeActivity. The client, options and account live on the
 * shared PgpGoogle singleton, so they outlive this Activity and are cleared by signOut.
 */
package com.gardetor.pgmp2sdk.snsApi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvonia.core.lib.DataMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gardetor.pgmp2sdk.AppUtils;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.pgmp2sdk.SdkConst;
import com.gardetor.pgmp2sdk.snsApi.lib.GoogleServiceObj;
import com.gardetor.pgmp2sdk.snsApi.lib.PgpGoogle;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class GooglePlusSignInActivity extends Activity {

    /**
     * Requested SDK API, compared against SdkConst values; API_LOGOUT changes both the orientation
     * choice and the sign-in flow, and null or empty makes a sign-in request close without server
     * work.
     */
    private String objApiName                                                   = null;
    /**
     * Action selector compared against PgpGoogle constants (GOOGLE_PLUS_SIGN_IN and the two
     * achievement codes); it stays 0 when the extra is missing, and then executePGMP matches none
     * of its branches.
     */
    private int objPlayGamesType                                                = 0;
    /**
     * Achievement IDs passed unchanged to googleAchievementsUnlock; they are read only for the
     * unlock action.
     */
    private ArrayList<String> objAchievementsIDArr                              = null;
    /**
     * Helper for the achievement actions, built in onCreate from the SDK's current activity and
     * context rather than from this Activity, so it can still act after this Activity finishes.
     */
    private GoogleServiceObj pgmp2SdkGoogleServiceObj                           = null;


    //============================================================================================
    // Activity Life Cycle 단계
    //============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step runs inside one try block, so an exception anywhere (for example a null
        // getInitGameVO) is only printed, and the Activity stays open with whatever was set up
        // before it.
        super.onCreate(savedInstanceState);

        try {
            // Each extra is read only when its key is present, so a missing key leaves the field's
            // default in place (null or 0).
            Bundle objBundle = this.getIntent().getExtras();
            if (objBundle != null && objBundle.size() > 0) {
                if (objBundle.containsKey("apiName")) { this.objApiName = objBundle.getString("apiName"); }
                if (objBundle.containsKey("playGamesType")) { this.objPlayGamesType = objBundle.getInt("playGamesType"); }
                if (objBundle.containsKey("achievementsIDArr")) {  this.objAchievementsIDArr = objBundle.getStringArrayList("achievementsIDArr"); }
            }


            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "GooglePlusActionActivity > objApiName("+this.objApiName+"), objPlayGamesType("+this.objPlayGamesType+"), objAchievementsIDArr("+this.objAchievementsIDArr+")");
            }


            // Must exist before init runs, because executePGMP may be reached synchronously from
            // init when a cached account exists.
            this.pgmp2SdkGoogleServiceObj = new GoogleServiceObj(Pgmp2Sdk.getInstance(), Pgmp2Sdk.getInstance().getCurAct(), Pgmp2Sdk.getInstance().getCurCtx());


            // Portrait is forced only when the device API level is inside the configured range and
            // the requested action allows it; otherwise the game's own orientation is used.
            boolean swOrientationPortrait = false;                       // 초기에는 false 로 시작

            // Stays 1.0 only when portrait is forced on a game that is not portrait; both other
            // outcomes set it to 0.5.
            float layoutAlpha = 1.0f;
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();
            if (googleApiMap != null && googleApiMap.size() > 0) {
                // A configured 0 for either bound is replaced with 26, so with no configuration
                // only API 26 devices qualify; for example min 24 and max 0 becomes the range 24
                // to 26.
                int mApiVersionMin = 0;
                int mApiVersionMax = 0;
                int use_play_games = 0;

                // 값이 없으면 API 26 을 기본으로 사용
                if (googleApiMap.getInt("google_plus_portrait_above_version") == 0) {
                    mApiVersionMin = 26;
                } else {
                    mApiVersionMin = googleApiMap.getInt("google_plus_portrait_above_version");
                }
                if (googleApiMap.getInt("google_plus_portrait_below_version") == 0) {
                    mApiVersionMax = 26;
                } else {
                    mApiVersionMax = googleApiMap.getInt("google_plus_portrait_below_version");
                }
                // Read but consulted only for actions other than sign-in; a value of 0 cancels the
                // forced portrait for those actions.
                use_play_games = googleApiMap.getInt("google_plus_portrait_use_gameservice");


                // Bounds are never 0 after the defaulting above, so this guard is false only when
                // a negative value is configured.
                if (mApiVersionMin > 0 && mApiVersionMax > 0) {
                    // Inclusive range check; with defaults 26..26 an API 28 device falls through
                    // and keeps the game orientation.
                    if (mApiVersionMin <= Build.VERSION.SDK_INT &&  Build.VERSION.SDK_INT <= mApiVersionMax) {

                    swOrientationPortrait = true;

                    // 38001 : Google 로그인
                    if (this.objPlayGamesType != PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {
                        // For an achievement action on SDK_INT 26 with use_play_games 0, portrait
                        // is switched back off; with any other value it stays on.
                        if (use_play_games == 0 ) {
                            swOrientationPortrait = false;
                        }
                    }else {
                        swOrientationPortrait = true;
                    }



                    }
                }

            }

            // A logout request never forces portrait, whatever the range check decided.
            if (this.objApiName != null && this.objApiName.equals(SdkConst.API_LOGOUT)) {
                swOrientationPortrait = false;
            }


            if (swOrientationPortrait) {

                // 세로로 화면 보여주기
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // The overlay is half transparent, except when portrait is forced while the game
                // itself is not portrait. In that case layoutAlpha stays 1.0 and the layout is fully
                // opaque.
                if (Pgmp2Sdk.getInstance().getGameOrientation() == AppUtils.getScreenOrientationPortrait()) {
                    // Game already portrait: portrait is forced and the overlay is half
                    // transparent, the same alpha the non-forced branch uses.
                    layoutAlpha = 0.5f;
                }
            } else {

                // 게임 화면 방향대로 보여주기
                setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientation());
                layoutAlpha = 0.5f;
            }



            // Plain black view that acts only as a tap target behind the Google UI; its alpha
            // comes from layoutAlpha.
            final LinearLayout mainLayout = new LinearLayout(this);

            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
            mainLayout.setAlpha(layoutAlpha);

            LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mainLayout.setLayoutParams(mainLayoutParams);
            // Tapping the background closes without calling the SDK listener, so the game receives
            // no no-login callback for this dismissal.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > mainLayout click"); }

                    closeActivity(false);
                }
            });


            // The layout is set before the Play Services check so the error dialog and the sign-in
            // UI both appear over this overlay.
            setContentView(mainLayout);


            // Google Play Service 확인 하기
            int resultCode = PgpGoogle.getInstance().checkGooglePlayService(this);

            // Only a usable Play Services result continues to init; any other code shows the
            // resolution dialog and skips client setup entirely.
            if (PgpGoogle.getInstance().isGooglePlayService(resultCode)) {

                init();

            } else {

                if (Pgmp2Sdk.getInstance().isDebug()) {

                    Log.d("PGMP2SDK", "GooglePlusActionActivity > resultCode("+resultCode+"). message("+GoogleApiAvailability.getInstance().getErrorString(resultCode)+") !!!!.");
                }

                // The dialog's request code is PLAY_SERVICES_RESOLUTION_REQUEST, so its outcome
                // reaches the final resultCode branch of onActivityResult; cancelling closes
                // without a listener callback.
                GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, PgpGoogle.getInstance().PLAY_SERVICES_RESOLUTION_REQUEST, new DialogInterface.OnCancelListener() {
                    /**
                     * This method will be invoked when the dialog is canceled.
                     *
                     * @param dialog The dialog that was canceled will be passed into the
                     *               method.
                     */
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        closeActivity(false);
                    }
                }).show();

            }

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Only logs the new orientation; no layout or state is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlugActionActivity. onConfigurationChanged(ORIENTATION_LANDSCAPE)"); }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlugActionActivity. onConfigurationChanged(ORIENTATION_PORTRAIT)"); }
        }
    }

    /**
     * Converts googleApiMap into a mode code swCreateGoogleAPI, builds the matching
     * GoogleSignInClient for modes 1 and 2, then either reuses the cached account or starts
     * sign-in; exceptions are printed and the Activity stays open.
     */
    protected void init() {

        try {

            // Modes: 1 standard sign-in, 2 Play Games sign-in, 100 games app id mismatch, 999
            // disabled or no map; only 1 and 2 build a new client here.
            int swCreateGoogleAPI = 0;
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();
            if (googleApiMap != null && googleApiMap.size() > 0) {

                // 1 : 일반 로그인, 2 : 플레이 게임 로그인, 100 : 메타데이터 google id 불일치, 999 : 사용 안 함
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. use_app_login : "+googleApiMap.getInt("use_app_login")); }
                // Any use_app_login value other than 1, including a missing key read as 0, leads
                // to mode 999.
                if (googleApiMap.getInt("use_app_login") == 1) {

                    if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. use_play_games : "+googleApiMap.getInt("use_play_games")+", meta google id : "+Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id()+", pgp google id : "+googleApiMap.getString("games_app_id")); }
                    // Play Games mode needs use_play_games 1 and a non-empty games app id from the
                    // app metadata; otherwise standard sign-in is used.
                    if (googleApiMap.getInt("use_play_games") == 1 && (Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()) ) {

                        swCreateGoogleAPI = 2;

                        // Example: metadata id "A", server games_app_id "B" and check_games_app_id
                        // 1 give mode 100; with the check set to 0 the ids are not compared and
                        // mode stays 2.
                        if (googleApiMap.getInt("check_games_app_id") == 1) {
                            if (!Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().equals(googleApiMap.getString("games_app_id"))) {
                                swCreateGoogleAPI = 100;

                                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. mata id don't equal pgp_id : "+swCreateGoogleAPI); }
                            }
                        }
                    } else {

                        swCreateGoogleAPI = 1;
                    }

                } else {

                    swCreateGoogleAPI = 999;

                    if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. use_app_login 사용하지 않음. swCreateGoogleAPI : "+swCreateGoogleAPI); }
                }

                // Create the Google Api Client with access to the Play Games services
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. Create  mGoogleApiClient("+swCreateGoogleAPI+")!!!"); }


                // Modes 100 and 999 with a present map build nothing, so any client already left
                // on the singleton from an earlier run stays in place.
                if (swCreateGoogleAPI == 1) {

                    // DEFAULT_SIGN_IN plus id, profile and email scopes; the resulting account
                    // supplies the fields makeDataJSON reads.
                    PgpGoogle.getInstance().gso                     = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                                            .requestId()
                                                                            .requestProfile()
                                                                            .requestEmail()
                                                                            .build();
                    PgpGoogle.getInstance().mGoogleSignInClient     = GoogleSignIn.getClient(this, PgpGoogle.getInstance().gso);

                } else if (swCreateGoogleAPI == 2) {

                    // Same scopes as mode 1 but starting from DEFAULT_GAMES_SIGN_IN, which the
                    // achievement actions rely on.
                    PgpGoogle.getInstance().gso                     = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                                                                            .requestId()
                                                                            .requestProfile()
                                                                            .requestEmail()
                                                                            .build();
                    PgpGoogle.getInstance().mGoogleSignInClient     = GoogleSignIn.getClient(this, PgpGoogle.getInstance().gso);

                }


            } else {

                // With no map the shared client, options and cached account are all cleared,
                // unlike the 100 and 999 cases above.
                swCreateGoogleAPI = 999;

                PgpGoogle.getInstance().mGoogleSignInClient = null;
                PgpGoogle.getInstance().gso                 = null;
                PgpGoogle.getInstance().account             = null;

                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. googleApiMap 정보가 없음. swCreateGoogleAPI : "+swCreateGoogleAPI); }
            }


            if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. Create GoogleSignInClient. mGoogleSignInClient("+PgpGoogle.getInstance().mGoogleSignInClient+"), swCreateGoogleAPI("+swCreateGoogleAPI+")"); }


            // The mode is handed to PgpGoogle, whose result decides whether to continue; a false
            // result closes without any listener callback.
            if (PgpGoogle.getInstance().checkGoogleApiClientObject(this, swCreateGoogleAPI)) {

                // A previously signed-in account skips the sign-in UI and goes straight to
                // executePGMP, still inside onCreate.
                PgpGoogle.getInstance().account = GoogleSignIn.getLastSignedInAccount(this);
                if (PgpGoogle.getInstance().account != null) {

                    executePGMP(PgpGoogle.getInstance().account);

                } else {
                    signIn();
                }

            } else {

                closeActivity(false);
            }


        } catch (Exception e) { e.printStackTrace(); }
    }

    //============================================================================================
    // 기능 onActivityResult Callback Logic
    //============================================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are tested first, so the resultCode branch at the end handles only other
        // requests, such as the Play Services resolution dialog.
        super.onActivityResult(requestCode, resultCode, data);

        if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity. onActivityResult(). requestCode("+requestCode+"), resultCode("+resultCode+") "); }

        // The sign-in result is handled for every resultCode, including cancel; failures surface
        // as an ApiException in handleSignInResult.
        if (requestCode == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);

        } else if (requestCode == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK) {

            // 10001 : 재연결 필요
            if (resultCode == 10001) {
                // Signing out also clears the singleton and closes with the listener flag set.
                this.signOut();
            }

        } else if (requestCode == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {

            if (resultCode == 10001) {
                this.signOut();
            }


        } else if (resultCode != 0) {

            // 10002 : 로그인 실패
            if (resultCode == 10002) {

                // objPlayGamesType shares its constants with the request codes, so the same
                // GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW value picks the toast here; other types show
                // nothing and the Activity stays open.
                if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {
                    Toast.makeText(this, "다른 구글 계정으로 업적 보기를 이용해 주세요.", Toast.LENGTH_SHORT).show();
                } else if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {

                    Toast.makeText(this, "다른 구글 계정으로 로그인 바랍니다.", Toast.LENGTH_SHORT).show();
                }

                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK,RESULT_SIGN_IN_FAILED. objPlayGamesType("+this.objPlayGamesType+")"); }

            }
        }
    }

    //============================================================================================
    // 기능 Logic
    //============================================================================================
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Success stores the account on the singleton so later init runs can reuse it through
        // getLastSignedInAccount.
        try {

            PgpGoogle.getInstance().account = completedTask.getResult(ApiException.class);

            executePGMP(PgpGoogle.getInstance().account);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("PGMP2SDK", "signInResult:failed code=" + e.getStatusCode());

            // A failed or cancelled sign-in passes null, which makes executePGMP close without a
            // listener callback.
            executePGMP(null);
        }
    }

    /* 로그인 과정 */
    private void signIn() {
        // Reached only when no cached account exists.
        if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > signIn(). objApiName("+this.objApiName+") "); }

        // A logout with nobody signed in has nothing to sign out, so it just closes, letting
        // closeActivity notify the listener when the conditions hold.
        if (this.objApiName != null && this.objApiName.equals(SdkConst.API_LOGOUT)) {

            closeActivity(true);

        } else {

            // Requires mGoogleSignInClient to be set; init reaches this only after
            // checkGoogleApiClientObject accepted the mode.
            Intent signInIntent = PgpGoogle.getInstance().mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN);
        }
    }

    /* 로그아웃 과정 */
    private void signOut() {
        // Expects mGoogleSignInClient to be non-null; it is called from onActivityResult and
        // executePGMP after a client has been used.
        if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > signOut()"); }

        // The listener is bound to this Activity, so the Tasks API drops it if the Activity stops
        // before sign-out completes, and then neither the clearing nor the close below runs.
        PgpGoogle.getInstance().mGoogleSignInClient.signOut().addOnCompleteListener(this,
            new OnCompleteListener<Void>() {

                @Override
                public void onComplete(@NonNull Task<Void> task) {

                    // Clearing all three shared fields forces the next init to build a new client
                    // and to find no cached account on the singleton.
                    PgpGoogle.getInstance().mGoogleSignInClient     = null;
                    PgpGoogle.getInstance().gso                     = null;
                    PgpGoogle.getInstance().account                 = null;

                    closeActivity(true);
                }
        });
    }

    /* 접근권한 회수 */
    private void revokeAccess() {
        // Same shape as signOut but without clearing the singleton fields afterward.
        if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > revokeAccess()"); }

        PgpGoogle.getInstance().mGoogleSignInClient.revokeAccess().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                closeActivity(true);
            }
        });
    }

    /**
     *
     * @param isListener        true : PGMP2 콜백 있는 경우,   false : PGMP2 콜백 없는 경우
     */
    private void closeActivity(boolean isListener) {
        // The no-login callback fires only when the caller asked for it, the SDK still reports no
        // login, a listener is registered, and the action was sign-in; the Activity finishes in
        // every case.
        if (isListener == true && !Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getCurListener() != null) {

            if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {

                // The Unity-side listener receives the string "1".
                Pgmp2Sdk.getInstance().getCurListener().Pgmp2UnityNoLoginCloseListener("1");

                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "PGMP2SDK, GooglePlusActionActivity. CallBack OnNoLoginCloseListener(Click Background)"); }
            }
        }

        this.finish();
    }


    /**
     * Dispatches on objPlayGamesType and objApiName once an account is known; a null account, an
     * unmatched type or any exception ends in closeActivity(false).
     */
    private void executePGMP(@Nullable GoogleSignInAccount acct) {
        if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP.objPlayGamesType("+this.objPlayGamesType+"), objApiName("+this.objApiName+")"); }

        try {

            if (acct != null) {

                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getId("+acct.getId()+")");  }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getFamilyName("+acct.getFamilyName()+")"); }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getDisplayName("+acct.getDisplayName()+")");  }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getAccount("+acct.getAccount()+")");  }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getEmail("+acct.getEmail()+")"); }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getGivenName("+acct.getGivenName()+")"); }
                // 토큰 값은 로그에 남기지 않음
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getIdToken("+(acct.getIdToken() != null ? "***" : null)+")"); }
                // Only the presence of the server auth code is logged, as with the ID token above.
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getServerAuthCode("+(acct.getServerAuthCode() != null ? "***" : null)+")"); }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getGrantedScopes("+acct.getGrantedScopes()+")"); }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. getPhotoUrl("+acct.getPhotoUrl()+")"); }
                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. toString("+acct.toString()+")"); }


                // May be null or only partly filled if building it threw.
                JSONObject dataJSON = this.makeDataJSON(acct);

                if (Pgmp2Sdk.getInstance().isDebug()) { Log.d("PGMP2SDK", "GooglePlusActionActivity > executePGMP. dataJSON: "+dataJSON); }


                // Only this branch uses dataJSON; the achievement branches use only the account's
                // presence.
                if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLUS_SIGN_IN) {

                    // Execute google plus sign in on the server
                    if (this.objApiName != null && !this.objApiName.isEmpty()) {

                        // Logout with a signed-in account goes through signOut, which closes
                        // asynchronously once the client finishes.
                        if (this.objApiName.equals(SdkConst.API_LOGOUT)) {

                            this.signOut();

                        } else {

                            // An empty or null dataJSON matches no branch here, so no close is
                            // issued and the Activity stays open.
                            if (dataJSON != null && dataJSON.size() > 0) {                  // JSON 생성 정상적으로 완료됨.

                                PgmpApiResultVO mReValue        = null;

                                if (this.objApiName.equals(SdkConst.API_UPGRADE_GUEST_TO_GOOGLE)) {

                                    // The server call returns a result object whose code 1 means
                                    // the upgrade succeeded.
                                    mReValue = PgpGoogle.getInstance().upgradeGuestToGoogle(dataJSON, acct.getEmail());

                                    // 게스트 -> 구글 정보 변경 성공
                                    if (mReValue.getCode() == 1) {

                                        // 확인 메시지 출력
                                        this.closeActivity(true);
                                        // Runs after finish() is requested; finish does not stop
                                        // this method, so the success screen still opens.
                                        Pgmp2Sdk.getInstance().openGuestUpgradeSuccessActivity(mReValue);

                                    } else {

                                        // On failure the server message is shown, then the Google
                                        // session is signed out so the next attempt starts with a
                                        // fresh account choice.
                                        if (!mReValue.getMessage().isEmpty() ) {
                                            Toast.makeText(this, "[Google+ 정회원 전환]\n"+mReValue.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                        this.signOut();
                                    }

                                } else if (this.objApiName.equals(SdkConst.API_GOOGLE_LOGIN)) {

                                    // Every outcome below ends in closeActivity(true); they differ
                                    // only in whether setLoginComplete runs first.
                                    mReValue = PgpGoogle.getInstance().googleLogin(dataJSON, acct.getEmail());

                                    // Code 1 closes with the listener flag; whether the listener
                                    // fires depends on isLogined at that moment.
                                    if (mReValue.getCode() == 1) {

                                        this.closeActivity(true);

                                    } else if (mReValue.getCode() == 1104) {

                                        // Login complete, kept before the close so that
                                        // closeActivity sees the login.
                                        Pgmp2Sdk.getInstance().setLoginComplete(mReValue);
                                        this.closeActivity(true);

                                    } else {

                                        // Any other server code closes the same way as code 1.
                                        this.closeActivity(true);
                                    }


                                } else {

                                    // An objApiName that matches no known API closes with the
                                    // listener flag set.
                                    this.closeActivity(true);
                                }

                            }

                        }

                    } else {

                        // A sign-in with no API name closes silently, without the listener.
                        this.closeActivity(false);
                    }

                } else if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK) {

                    // The Activity is closed first and the unlock runs through the helper, which
                    // holds the SDK's current activity and context.
                    this.closeActivity(false);

                    // The helper is null only if onCreate threw before building it.
                    if (this.pgmp2SdkGoogleServiceObj != null) {

                        this.pgmp2SdkGoogleServiceObj.googleAchievementsUnlock(this.objAchievementsIDArr);
                    }


                } else if (this.objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW) {

                    // Same order as unlock: close this overlay, then open the achievements screen
                    // on the SDK's current activity.
                    this.closeActivity(false);

                    if (this.pgmp2SdkGoogleServiceObj != null) {

                        this.pgmp2SdkGoogleServiceObj.openGoogleAchievements(Pgmp2Sdk.getInstance().getCurAct(), Pgmp2Sdk.getInstance().getCurCtx());
                    }
                }

            } else { this.closeActivity(false); }

        } catch (Exception e) {
            e.printStackTrace();

            // Any failure in the server calls or dispatch closes without a listener, so the caller
            // gets no no-login callback.
            this.closeActivity(false);
        }
    }

    /**
     * Builds the flat sign-in payload sent to the server; nested parts are stored as JSON text,
     * not as nested objects.
     */
    private JSONObject makeDataJSON(@Nullable GoogleSignInAccount acct) {

        // Returns null for a null account; if a getter throws mid-way, the entries added so far
        // are returned.
        JSONObject dataJSON = null;

        if (acct != null) {

            try {

                // Keys are string literals, so each isEmpty guard below passes and every put runs,
                // even when the value is null.
                dataJSON = new JSONObject();

                String key = null;
                String value = null;

                {
                    key = "id";
                    value = acct.getId();
                    if (!key.isEmpty()) { dataJSON.put(key, value); }
                }
                {
                    key = "displayName";
                    value = acct.getDisplayName();
                    if (!key.isEmpty()) { dataJSON.put(key, value); }
                }
                {
                    key = "emailValue";
                    value = acct.getEmail();
                    if (!key.isEmpty()) { dataJSON.put(key, value); }
                }
                {
                    key = "url";
                    // A missing photo becomes an empty string rather than null, so "url" is always
                    // a string.
                    if (acct.getPhotoUrl() != null) { value = acct.getPhotoUrl().toString(); } else { value = ""; }
                    if (!key.isEmpty()) { dataJSON.put(key, value); }
                }

                //name
                JSONObject tmpJSON = new JSONObject();

                {
                    // The name parts go into a separate object that is serialized into one string
                    // below.
                    key = "familyName";
                    value = acct.getFamilyName();
                    if (!key.isEmpty()) { tmpJSON.put(key, value); }
                }
                {
                    key = "givenName";
                    value = acct.getGivenName();
                    if (!key.isEmpty()) { tmpJSON.put(key, value); }
                }
                {
                    key = "name";
                    // Example: familyName "Kim", givenName "Min" gives the string value
                    // {"familyName":"Kim","givenName":"Min"} under "name", with key order set by
                    // JSONObject.
                    value = tmpJSON.toString();
                    if (!key.isEmpty()) { dataJSON.put(key, value); }
                }

                // Email
                JSONObject tmpJSON2 = new JSONObject();

                {
                    // One email entry shaped as type "account" plus the address; the same address
                    // is also stored flat under "emailValue".
                    key = "type";
                    value = "account";
                    if (!key.isEmpty()) { tmpJSON2.put(key, value); }
                }
                {
                    key = "value";
                    value = acct.getEmail();
                    if (!key.isEmpty()) { tmpJSON2.put(key, value); }
                }

                JSONArray jsonArray = new JSONArray();
                jsonArray.add(tmpJSON2);

                {
                    key = "emails";
                    value = jsonArray.toString();
                    if (!key.isEmpty()) { dataJSON.put(key, value); }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Callers treat null or an empty object as a failed build and skip the server call.
        return dataJSON;
    }
}
