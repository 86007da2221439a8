/*
 * Decides whether Google Play Games achievement actions may run and then runs them for one
 * activity. The decision uses a settings map from Pgmp2Sdk's init data and the games app id read
 * from the app's metadata. The unlock and view entry points check those settings first. When
 * PgpGoogle already holds an account, they call executePlayGamesAction directly; otherwise they
 * compute a status code with createGoogleApiClientObject and hand sign-in to PgpGoogle. Both paths
 * pass the action through the shared fields objPlayGamesType and objAchievementsIDArr, so these
 * must be set before executePlayGamesAction reads them. Unlocks are capped per achievement by a
 * count kept encrypted in shared preferences, and methods that do work print caught exceptions
 * instead of throwing them.
 */
package com.gardetor.pgmp2sdk.snsApi.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.syvonia.core.lib.DataMap;
import com.syvonia.core.lib.Utils;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.pgmp2sdk.SdkConst;
import com.gardetor.pgmp2sdk.lib.AppDataUtils;
import com.gardetor.pgmp2sdk.lib.SharedPreferencesUtils;
import com.gardetor.pgmp2sdk.model.AppInfoVO;
import com.gardetor.pgmp2sdk.model.LoginVO;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

@SuppressLint("HandlerLeak")
public class GoogleServiceObj {
    /**
     * Reassigned on each unlock run in executePlayGamesAction; the view path builds its own client
     * instead of using this field.
     */
    private AchievementsClient achievementsClient = null; // google play achievements client obj
    private GamesClient gamesClient = null; // google play gameing games client obj

    /**
     * Every Play Games call and toast goes through this activity and context, and the entry points
     * do nothing or only toast when either is null.
     */
    private Activity curAct = null;
    private Context curCtx = null;

    /**
     * Selects the action in executePlayGamesAction by comparison with PgpGoogle's type constants,
     * and doubles as the request code when the achievements screen is launched.
     */
    private int objPlayGamesType = 0;
    /**
     * IDs to unlock; set to null for the view action, which does not read it.
     */
    private ArrayList<String> objAchievementsIDArr = null;

    private final int mHandlerDelayMillis = 500; // 0.5초의 딜레이
    private Handler mHandlerAchievementsUnlock = null;
    private int mHandlerAchievementsUnlockCount = 0;

    public GoogleServiceObj(Pgmp2Sdk mPgpSdk, Activity act, Context ctx) {
        curAct = act;
        curCtx = ctx;
    }

    /**
     * Besides returning the status code, this stores gpg_type and the list in the shared fields as
     * a side effect.
     */
    public int newGooglePlayGamesAchievementsApiClient(int gpg_type, ArrayList<String> achievementsIDArr) {
        return createGoogleApiClientObject(gpg_type, achievementsIDArr);
    }

    private int createGoogleApiClientObject(int gpg_type, ArrayList<String> achievementsIDArr) {
        // 999 is also what the caller gets if an exception is thrown before any other code is
        // assigned.
        int swCreateGoogleAPI = 999;
        // Stored before the settings are read, so the fields hold the requested action even when
        // the result is 999.
        objPlayGamesType = gpg_type;
        objAchievementsIDArr = achievementsIDArr;

        try {
            DataMap googleMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

            // Result codes: 999 means no settings or login disabled, 1 means sign-in without Play
            // Games, 2 means Play Games usable, 100 means app id mismatch, 200 means the
            // achievement action is not permitted.
            if (googleMap != null && googleMap.size() > 0) {
                if( Pgmp2Sdk.getInstance().isDebug() )
                    Log.d( "PGMP2SDK", "GoogleServiceObj. use_app_login : " + googleMap.getInt("use_app_login") );

                if( googleMap.getInt("use_app_login") == 1 ) { // 구글 로그인을 사용할 경우..
                    if( Pgmp2Sdk.getInstance().isDebug() ) {
                        Log.d( "PGMP2SDK", "GoogleServiceObj. use_play_games : " + googleMap.getInt("use_play_games")
                                + ", meta google id : " + Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id()
                                + ", pgp google id : " + googleMap.getString("games_app_id") );
                    }

                    // If use_play_games is 1 but the metadata app id is null or empty, control
                    // falls to the else branch and yields 1 or 200, not 2.
                    if( googleMap.getInt("use_play_games") == 1 // google play games를 사용할 경우
                            && Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null
                            && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty() ) { // metadata 값이 null이 아닐때
                        // Stays 2 when check_games_app_id is not 1, or when the ids match and the
                        // requested action is allowed.
                        swCreateGoogleAPI = 2;
                        
                        if( googleMap.getInt("check_games_app_id") == 1 ) { // app_id 검사를 사용할 경우
                            if( Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().equals( googleMap.getString("games_app_id") ) ) {
                                // AndroidMinifest.xml에 입력된 googel play app_id값과 pgp console에서 설정된 값이 같을경우..
                                if( gpg_type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK // achievements type 체크
                                        && googleMap.getInt("use_achievements") != 1 ) { // 0 일 경우 업적기능 불가
                                    // Unlock was requested but use_achievements is not 1, so the
                                    // action is refused with 200 even though the app ids match.
                                    swCreateGoogleAPI = 200;

                                    if( Pgmp2Sdk.getInstance().isDebug() )
                                        Log.d( "PGMP2SDK", "GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK : " + swCreateGoogleAPI );
                                } // 기능이 권한이 없을경우..
                                else if( gpg_type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW // achievements type 체크
                                        && googleMap.getInt("use_achievements") != 1 ) { // 0 일 경우 업적기능 불가
                                    swCreateGoogleAPI = 200;

                                    if( Pgmp2Sdk.getInstance().isDebug() )
                                        Log.d( "PGMP2SDK", "GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW : " + swCreateGoogleAPI );
                                } // 기능이 권한이 없을경우..
                            }
                            else {
                                // The metadata app id and the console games_app_id differ, so Play
                                // Games is refused regardless of gpg_type.
                                swCreateGoogleAPI = 100;

                                if( Pgmp2Sdk.getInstance().isDebug() )
                                    Log.d( "PGMP2SDK", "mata id don't equal pgp_id : " + swCreateGoogleAPI );
                            }
                        }
                    }
                    else { // 구글 플레이게임을 사용하지 않을 경우..
                        swCreateGoogleAPI = 1;
                        
                        if( gpg_type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK
                                || gpg_type == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW ) {
                            // Without Play Games, both achievement actions are refused; any other
                            // gpg_type keeps code 1.
                            swCreateGoogleAPI = 200;

                            if( Pgmp2Sdk.getInstance().isDebug() )
                                Log.d( "PGMP2SDK", "Google Plus SignIn(GOOGLE_PLAY_GAMES_ACHIEVEMENTS) : " + swCreateGoogleAPI );
                        }
                    }
                }
                else { // 설정값에서 구글 로그인을 사용하지 않을경우..
                    swCreateGoogleAPI = 999;
                    if( Pgmp2Sdk.getInstance().isDebug() )
                        Log.d( "PGMP2SDK", "use_app_login 사용하지 않음. swCreateGoogleAPI : " + swCreateGoogleAPI );
                }
            }
            else {
                swCreateGoogleAPI = 999;
                // With no settings map, PgpGoogle's sign-in client, options and account are
                // cleared, so later account checks see null.
                PgpGoogle.getInstance().mGoogleSignInClient = null; // google client obj (이하 플러스 로그인)
                PgpGoogle.getInstance().gso = null; // google inOpt obj (구글 로그인)
                PgpGoogle.getInstance().account = null; // google account obj (구글 계정 정보)
                
                if( Pgmp2Sdk.getInstance().isDebug() )
                    Log.d( "PGMP2SDK", "googleApiMap 정보가 없음. swCreateGoogleAPI : " + swCreateGoogleAPI );
            }

            if( Pgmp2Sdk.getInstance().isDebug() )
                Log.d( "PGMP2SDK", "GoogleServiceObj. Create GoogleApiClientObject. swCreateGoogleAPI("+swCreateGoogleAPI+")" );
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return swCreateGoogleAPI;
    }

    public void onActivityResultFunction(int requestCode, int resultCode, Intent data, Activity act, Context ctx) {
        try {
            // Drops pending what-0 messages on the unlock handler when one exists; the
            // activity-result arguments are not read.
            if( mHandlerAchievementsUnlock != null )
                mHandlerAchievementsUnlock.removeMessages(0); // 업적 콜백 메시지 삭제
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private boolean executePlayGamesAction() {
        boolean sw = false;

        try {
            // sw becomes true once both exist, even if the chosen branch then skips all work; it
            // turns false only when an exception is caught.
            if( curAct != null && curCtx != null ) {
                sw = true;
                AppInfoVO appVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

                if( objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK ) {
                    // An unlock run also needs app info, the settings map and a non-empty ID list;
                    // if any is missing, nothing is unlocked but sw stays true.
                    if( appVO != null && googleApiMap != null && curCtx != null && objAchievementsIDArr != null && objAchievementsIDArr.size() > 0 ) {
                        SharedPreferencesUtils objSpUtil = SharedPreferencesUtils.getInstance();
                        // One preference entry per app number and Google account id, so counts are
                        // kept apart for each account on the device.
                        String sharedStr = "gpg_achievements_unlock_" + appVO.getAppno() + "_" + PgpGoogle.getInstance().account.getId();
                        String saveDataStr = objSpUtil.read( sharedStr, curCtx );
                        JSONObject saveDataObj = new JSONObject();
                        // A missing or empty entry starts from an empty JSON object; otherwise the
                        // stored encrypted JSON is decrypted into an ID-to-count map.
                        if( saveDataStr != null && !saveDataStr.isEmpty() ) {
                            saveDataObj = AppDataUtils.decryptJson( saveDataStr );
                        }

                        // Anchors Play Games popups, such as the unlock banner, to the activity's
                        // root content view.
                        Games.getGamesClient( curAct, PgpGoogle.getInstance().account )
                                .setViewForPopups( curAct.findViewById( android.R.id.content ) );

                        achievementsClient = Games.getAchievementsClient(curAct, PgpGoogle.getInstance().account);

                        if (achievementsClient != null) {
                            for (int i = 0; i < objAchievementsIDArr.size(); i++) {
                                final String achievementsID = objAchievementsIDArr.get(i);
                                final int achievementsNumSteps = 0; // 1씩 아이템이 추가될경우 증가값 설정

                                // 업적 개별 카운트
                                int achievementsIDUnlockCount = 1;
                                // An achievement with no stored count is treated as count 1, the
                                // same as one that has never been unlocked.
                                if( saveDataObj.get(achievementsID) == null ) {
                                    achievementsIDUnlockCount = 1;
                                }
                                else {
                                    // A stored value that is not an integer throws here; the outer
                                    // catch then returns false and the remaining IDs in the list
                                    // are skipped.
                                    achievementsIDUnlockCount = Integer.parseInt( saveDataObj.get(achievementsID).toString() );
                                }

                                if( Pgmp2Sdk.getInstance().isDebug() )
                                    Log.d( "PGMP2SDK", "UNLOCK=> achievementsID : " + achievementsID
                                            + ", pgmp_set : " + googleApiMap.getInt("achievements_max_unlock")
                                            + ", AppCount : " + achievementsIDUnlockCount );

                                // Example with achievements_max_unlock 3: counts 1, 2 and 3 pass
                                // and are stored as 2, 3 and 4; at 4 the check fails, so each ID
                                // is sent at most three times. With a maximum of 0 nothing is ever
                                // sent.
                                if( achievementsIDUnlockCount <= googleApiMap.getInt("achievements_max_unlock") ) {
                                    ++achievementsIDUnlockCount;
                                    saveDataObj.put( achievementsID, achievementsIDUnlockCount );

                                    // The raised count must be written successfully before unlock
                                    // is sent, so a failed write sends nothing and leaves the next
                                    // attempt with the same count.
                                    if( objSpUtil.write( sharedStr, AppDataUtils.encryptJson( saveDataObj ), curCtx ) ) {
                                        achievementsClient.unlock( achievementsID );

                                        // Reported with steps fixed at 0 and with the account id
                                        // and email, or empty strings when the account is null.
                                        Pgmp2Sdk.getInstance().googlePlayGameAchievementsLog(
                                                PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_METHOD_UNLOCK
                                                , achievementsID
                                                , achievementsNumSteps
                                                , (PgpGoogle.getInstance().account != null) ? PgpGoogle.getInstance().account.getId() : ""
                                                , (PgpGoogle.getInstance().account != null) ? PgpGoogle.getInstance().account.getEmail() : ""
                                                , null
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
                else if( objPlayGamesType == PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW ) {
                    // The view action skips the settings and count checks; it only attaches popups
                    // and asks for the achievements screen intent.
                    Games.getGamesClient(curAct, PgpGoogle.getInstance().account)
                            .setViewForPopups(curAct.findViewById(android.R.id.content));

                    Task<Intent> intentTask = Games.getAchievementsClient( curAct, PgpGoogle.getInstance().account ).getAchievementsIntent();
                    intentTask.addOnSuccessListener( curAct, new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess( Intent intent ) {
                            // The screen is launched only when the intent task succeeds, using the
                            // action type as the request code for the activity's result callback.
                            curAct.startActivityForResult( intent, objPlayGamesType );
                        }
                    } );
                }
            }

            if( Pgmp2Sdk.getInstance().isDebug() )
                Log.d( "PGMP2SDK", "GoogleServiceObj. executePlayGamesAction("+sw+"). objPlayGamesType : " + objPlayGamesType
                        + ", objAchievementsIDArr : " + objAchievementsIDArr );
        }
        catch(Exception e) {
            e.printStackTrace();
            // Any exception, including one from a partway unlock loop, reports failure even though
            // earlier IDs may already have been sent.
            sw = false;
        }

        return sw;
    }

    public boolean isUseGoogleAchievements() {
        boolean sw = false;

        try {
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

            // Achievements count as usable only when Play Games and achievements are both switched
            // on and the metadata app id is present; a null map gives false.
            if( googleApiMap != null && googleApiMap.getInt("use_play_games") == 1
                    && googleApiMap.getInt("use_achievements") == 1
                    && Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null
                    && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty() ) {
                sw = true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    public void googleAchievementsUnlock( String[] achievementsIDs ) {
        try {
            if( achievementsIDs != null && achievementsIDs.length > 0 ) {
                final ArrayList<String> achievementsIDArr = new ArrayList<>();

                for( int i=0; i < achievementsIDs.length; i++ ) {
                    String achievementsID = null;

                    // An index is used only when Utils.isExistsKeyInStrings accepts it; null and
                    // empty IDs are then dropped, so the list may come out empty.
                    if( Utils.isExistsKeyInStrings(achievementsIDs, i) ) {
                        achievementsID = achievementsIDs[ i ];
                    }

                    if( achievementsID != null && !achievementsID.isEmpty() )
                        achievementsIDArr.add( achievementsID );
                }

                // An ArrayList argument picks the ArrayList overload, and an all-empty input leads
                // to no call and no toast.
                if( achievementsIDArr != null && achievementsIDArr.size() > 0 )
                    googleAchievementsUnlock( achievementsIDArr );
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void googleAchievementsIncrement( List<String> incrementAchievementsIDList, List<Integer> incrementAchievementsCountList ) {
    }

    public void googleAchievementsUnlock(Activity act, Context ctx, List<String> achievementsIDList) {
        try {
            if( achievementsIDList != null && achievementsIDList.size() > 0 ) {
                final ArrayList<String> achievementsIDArr = new ArrayList<>();
                // Copies every element as is, including nulls, into a new ArrayList for the
                // ArrayList overload.
                for( int i=0; i < achievementsIDList.size(); i++ )
                    achievementsIDArr.add( achievementsIDList.get(i) );

                if( achievementsIDArr != null && achievementsIDArr.size() > 0 )
                    googleAchievementsUnlock( achievementsIDArr );
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast appears when achievements are disabled, the activity or context is missing, the
     * list is empty, or the unlock fails.
     */
    public void googleAchievementsUnlock( ArrayList<String> achievementsIDArr ) {
        try {
            // 구글 Achievements 기능 사용
            if( isUseGoogleAchievements() && curAct != null && curCtx != null && achievementsIDArr != null && achievementsIDArr.size() > 0 ) {
                if( Pgmp2Sdk.getInstance().isDebug() )
                    Log.d( "PGMP2SDK", "openGoogleAchievements account : " + PgpGoogle.getInstance().account );

                // A stored account with a non-empty id counts as signed in, so the unlock runs
                // right away.
                if( PgpGoogle.getInstance().account != null && !PgpGoogle.getInstance().account.getId().isEmpty() ) { // 유저의 계정정보가 있을 경우
                    // Sets the shared fields that executePlayGamesAction reads, overwriting
                    // whatever an earlier call left there.
                    objPlayGamesType = PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK;
                    objAchievementsIDArr = achievementsIDArr;

                    if( !executePlayGamesAction() ) {
                        Toast.makeText( curCtx, "구글 업적 등록할 수 없습니다.", Toast.LENGTH_SHORT ).show();
                    }
                }
                else {
                    // Without an account, the status code from createGoogleApiClientObject goes to
                    // PgpGoogle, and sign-in starts only if PgpGoogle accepts it, carrying the
                    // same type and ID list.
                    if( PgpGoogle.getInstance().checkGoogleApiClientObject( curAct, newGooglePlayGamesAchievementsApiClient(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK, achievementsIDArr) ) ) {
                        PgpGoogle.getInstance().onlyGoogleSignIn(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK, achievementsIDArr);
                    }
                }
            }
            else
                Toast.makeText( curCtx, "구글 업적 등록할 수 없습니다.", Toast.LENGTH_SHORT ).show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void openGoogleAchievements(Activity act, Context ctx) {
        try {
            // 구글 Achievements 기능 사용
            if( isUseGoogleAchievements() ) {
                if( curAct != null && curCtx != null ) {
                    if( Pgmp2Sdk.getInstance().isDebug() )
                        Log.d( "PGMP2SDK", "openGoogleAchievements account : " + PgpGoogle.getInstance().account );

                    if( PgpGoogle.getInstance().account != null && !PgpGoogle.getInstance().account.getId().isEmpty() ) {// 유저의 계정정보가 있을 경우
                        objPlayGamesType = PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW;
                        // The boolean result is ignored; a failure here shows no message.
                        executePlayGamesAction();
                    }
                    else {
                        // The view action passes a null ID list, because only unlocking reads the
                        // list.
                        if( PgpGoogle.getInstance().checkGoogleApiClientObject( curAct, newGooglePlayGamesAchievementsApiClient(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW, null) ) ) { // 구글 계정 정보가 없을경우
                            PgpGoogle.getInstance().onlyGoogleSignIn(PgpGoogle.getInstance().GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW, null);
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void onlyGoogleSignIn(Activity act, Context ctx) {
    }

    public boolean isUseOnlyGoogleSignIn() {
        // Starts true, so it also returns true when the settings map is null or empty, or when an
        // exception is caught before any assignment.
        boolean sw = true;

        try {
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

            if( googleApiMap != null && googleApiMap.size() > 0 ) {
                LoginVO lvo = Pgmp2Sdk.getInstance().getLoginVO();
                // The result is false only when a login exists and it was made with the Google id
                // type; no login or a different login type gives true.
                if( lvo == null ) // 로그인 정보가 없을 경우
                    sw = true;
                else if( lvo.getIdsort() != SdkConst.IDSORT_GOOGLE ) // 로그인 정보가 있지만 다른 매체로 진행한 경우
                    sw = true;
                else
                    sw = false;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    public boolean isUseGoogleLeaderBoards() {
        boolean sw = false;

        try {
            DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

            // Mirrors isUseGoogleAchievements but checks use_leaderboards instead of
            // use_achievements.
            if( googleApiMap != null && googleApiMap.getInt("use_play_games") == 1
                    && googleApiMap.getInt("use_leaderboards") == 1
                    && Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null
                    && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty() ) {
                sw = true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    public void googleLeaderBoardsSubmitScore( String leaderBoardsID, long score ) {
    }

    public void openGoogleLeaderBoards( String leaderBoardsID ) {
    }
}
