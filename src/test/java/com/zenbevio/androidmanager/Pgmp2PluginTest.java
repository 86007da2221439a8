/*
 * Robolectric tests that drive Pgmp2Plugin through its purchase, consume and IGAWorks calls, then
 * check what reaches the game and the stores. Store answers come from the stub IabHelper and
 * IapPlugin, whose static paid flags decide whether a purchase succeeds. A bought item stays as a
 * pending record that Pgmp2Sdk keeps per store type until it is consumed. A restart (dropPlugin,
 * then init) reports that record through NotCompleteConsumeListener. reset runs around each test
 * because the paid flags, the deferred-link listener and the stub's owned inventory are static and
 * would otherwise carry over to the next test.
 */
package com.zenbevio.androidmanager;

import static com.elmelix.obba2.google.AppTestSupport.dropPlugin;
import static com.elmelix.obba2.google.AppTestSupport.gameMessages;
import static com.elmelix.obba2.google.AppTestSupport.idle;
import static com.elmelix.obba2.google.AppTestSupport.lastGameMessage;
import static com.elmelix.obba2.google.AppTestSupport.launchMain;
import static com.elmelix.obba2.google.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elmelix.obba2.google.MainActivity;
import com.gardetor.pgmp2sdk.Pgmp2Sdk;
import com.igaworks.IgawCommon;
import com.skplanet.dodo.IapPlugin;
import com.zenbevio.androidmanager.util.IabHelper;
import com.zenbevio.androidmanager.util.Purchase;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Pgmp2PluginTest {

    /**
     * Runs both before and after each test, so a failing test still leaves nothing behind. The
     * stub's owned inventory is a static field, so a throwaway helper sees whatever any earlier
     * helper bought.
     */
    @Before
    @After
    public void reset() {
        IabHelper.paid = false;
        IapPlugin.paid = false;
        IgawCommon.deferredLinkListener = null;
        IabHelper helper = new IabHelper(null, null); // consume whatever any test left owned
        // The stub answers at once, so every consume has finished before reset returns. Only
        // gem_100 and gem_500 are cleared because they are the only products these tests buy.
        helper.queryInventoryAsync((result, inventory) -> {
            for (String pid : Arrays.asList("gem_100", "gem_500")) {
                Purchase owned = inventory.getPurchase(pid);
                if (owned != null) helper.consumeAsync(owned, (p, r) -> { });
            }
        });
    }

    // Google Play: PayAct's purchase fails unpaid, succeeds paid, is reported after a restart and consumed.
    @Test
    public void googlePurchaseIsKeptReportedAfterRestartAndConsumed() throws Exception {
        MainActivity main = launchMain();
        assertNull(lastGameMessage("NotCompleteConsumeListener"));

        googleBuy(main, "gem_500");
        // With paid false, the stub's purchase screen answers response 1, so the plugin reports
        // fail and keeps no record.
        assertEquals("fail", lastGameMessage("PurchaseFailListener"));
        assertNull(pending("google"));

        IabHelper.paid = true;
        googleBuy(main, "gem_500");
        // The success message is JSON with the product and the payload "pl" that googleBuy sends,
        // and that same JSON is what is stored as pending.
        JSONObject bought = new JSONObject(lastGameMessage("PurchaseSuccessListener"));
        assertEquals("gem_500", bought.getString("product_id"));
        assertEquals("pl", bought.getString("payload"));
        assertEquals(bought.toString(), pending("google").toString());

        launchMain();
        // Launching again reports the still-pending record.
        assertEquals(bought.toString(), lastGameMessage("NotCompleteConsumeListener"));
        // The stub owns the bought gem_500, so consumeAsync removes it and answers success.
        Pgmp2Plugin.getInstance().CallConsumePurchase();
        idle();
        assertEquals("success", lastGameMessage("CompleteConsumeListener"));
        assertNull(pending("google"));
        launchMain();
        // Only the second launch reported: the first had nothing pending, and the third came after
        // the consume.
        assertEquals(1, gameMessages().stream().filter(m -> m.contains("NotCompleteConsume")).count());
    }

    // Google Play: a consume the store refuses reports "fail", and the record is deleted anyway.
    @Test
    public void googleConsumeOfNothingOwnedFails() throws Exception {
        launchMain();
        // The record is planted directly while the stub owns nothing, so consumeAsync answers
        // response 8, "Item not owned".
        Pgmp2Sdk.getInstance().pgmp2PlugSetPrefUnConsumePurchase("google", new JSONObject("{\"product_id\":\"gem_100\"}"));
        Pgmp2Plugin.getInstance().CallConsumePurchase();
        idle();
        assertEquals("fail", lastGameMessage("CompleteConsumeListener"));
        assertNull(pending("google"));
    }

    // OneStore: the payment request fails unpaid, succeeds paid, is reported after a restart and consumed.
    @Test
    public void oneStorePurchaseIsKeptReportedAfterRestartAndConsumed() throws Exception {
        MainActivity main = launchMain();
        Pgmp2Plugin.getInstance().CallAndroidInit("onestore_dev");
        idle();
        oneStoreBuy("gem_100", "pl");
        assertEquals("fail", lastGameMessage("PurchaseFailListener"));
        // The log shows the development mode chosen by onestore_dev, and the payload sent as
        // bpInfo alongside the app id and product.
        assertEquals("development sendPaymentRequest OA00700001 gem_100 pl paid=false", lastLog("IapPlugin"));
        assertNull(pending("onestore_dev"));

        IapPlugin.paid = true;
        oneStoreBuy("gem_100", "pl");
        JSONObject bought = new JSONObject(lastGameMessage("PurchaseSuccessListener"));
        assertEquals("gem_100", bought.getString("product_id"));
        assertEquals("pl", bought.getString("payload"));
        assertEquals(bought.toString(), pending("onestore_dev").toString());

        // The plugin is replaced, so the record is read as in a new process.
        restart(main, "onestore_dev");
        assertEquals(bought.toString(), lastGameMessage("NotCompleteConsumeListener"));
        Pgmp2Plugin.getInstance().CallConsumePurchase();
        idle();
        assertEquals("success", lastGameMessage("CompleteConsumeListener"));
        assertNull(pending("onestore_dev"));
    }

    // OneStore release: an empty record is deleted at start, no payload sends nothing, only the first init reports.
    @Test
    public void oneStoreReleaseStartRules() throws Exception {
        MainActivity main = launchMain();
        // An empty JSON record is stored to check that a start deletes it instead of reporting it.
        Pgmp2Sdk.getInstance().pgmp2PlugSetPrefUnConsumePurchase("onestore_rel", new JSONObject());
        restart(main, "onestore_rel");
        assertNull(pending("onestore_rel"));
        // The count is taken here so the empty-payload purchase can be shown to add no message.
        int messages = gameMessages().size();

        IapPlugin.paid = true;
        // An empty payload stops the plugin before IapPlugin is reached, so there is neither a log
        // entry nor a game message.
        oneStoreBuy("gem_500", "");
        assertEquals(messages, gameMessages().size());
        assertNull(lastLog("IapPlugin"));

        oneStoreBuy("gem_500", "pl");
        assertTrue(lastLog("IapPlugin").startsWith("release sendPaymentRequest OA00700001 gem_500 pl"));
        String bought = lastGameMessage("PurchaseSuccessListener");
        // A second init in the same process is not the first init, so nothing is reported even
        // though a record is pending.
        Pgmp2Plugin.getInstance().CallAndroidInit("onestore_rel");
        idle();
        assertNull(lastGameMessage("NotCompleteConsumeListener"));
        restart(main, "onestore_rel");
        assertEquals(bought, lastGameMessage("NotCompleteConsumeListener"));
    }

    // A purchase while a record is pending shows the server's message and calls no listener.
    @Test
    public void purchaseWhileRecordPendingShowsToastOnly() throws Exception {
        MainActivity main = launchMain();
        IabHelper.paid = true;
        // This leaves a paid gem_100 pending, so the next purchase is refused.
        googleBuy(main, "gem_100");
        int messages = gameMessages().size();

        Pgmp2Plugin.getInstance().CallPurchase("gem_500", "pl");
        idle();
        assertEquals("결제된 아이템이 아직 지급되지 않았습니다. 잠시 후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());
        // No PayAct was started and the message count is unchanged, so the purchase stopped at the
        // toast.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(messages, gameMessages().size());
    }

    // IGAWorks: session, deep link, analytics and push calls reach IGAWorks with their values.
    @Test
    public void igaworksCallsReachTheSdkWithTheirValues() throws Exception {
        MainActivity main = launchMain();
        Pgmp2Plugin plugin = Pgmp2Plugin.getInstance();
        // The first two expected entries come from launchMain; onPause adds endSession.
        plugin.onPause();
        plugin.setIgawDeferredLink(main);
        // The stub keeps the listener in a static field, so the test plays the install referrer by
        // calling it directly.
        IgawCommon.deferredLinkListener.onReceiveDeeplink("obba2://event?id=7");
        // The plugin answers a deep link by starting a browsable VIEW intent for that URI.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("obba2://event?id=7"), view.getData());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        plugin.firstTimeExperience("tutorial");
        // The expected entry shows how the plugin fills the product model: discount 0.0, quantity
        // 1 and KR_KRW. The stub prints id/name/price/discount/quantity/currency/category in that
        // order.
        plugin.purchaseCompleteLog("ORD1", "gem_100", "Gem 100", 1100.0, "gem");
        plugin.retention("day2");
        plugin.initPush("user7");
        plugin.pushEnable(false);
        plugin.nightPushEnable(true);
        // The expected entry shows that the plugin passes 0 as the icon background colour.
        plugin.setPushIcon("small", "large");
        // The whole list is compared in order, so any extra, missing or reordered call fails the
        // test.
        assertEquals(Arrays.asList("startSession MainActivity", "LiveOps.resume", "endSession",
                "setDeferredLinkListener", "Adbrix.firstTimeExperience tutorial",
                "Adbrix.purchase ORD1 gem_100/Gem 100/1100.0/0.0/1/KR_KRW/gem MobilePayment",
                "Adbrix.retention day2", "setUserId user7", "LiveOps.initialize", "LiveOps.enableService false",
                "LiveOps.setTargetingData nightpush=true", "LiveOps.setNotificationIconStyle small large 0"),
                logs("IGAWorks"));
    }

    /**
     * Drives a Google purchase end to end. CallPurchase starts PayAct for a result, and the test
     * builds PayAct itself from that intent. It then feeds the store screen's result back, and the
     * stub's paid flag decides the outcome.
     */
    private static void googleBuy(MainActivity main, String pid) {
        Pgmp2Plugin.getInstance().CallPurchase(pid, "pl");
        idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PayAct.class.getName(), started.intent.getComponent().getClassName());
        PayAct pay = Robolectric.buildActivity(PayAct.class, started.intent).setup().get();
        idle();
        // The store's purchase screen closes and hands its result back to PayAct, which closes too.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // PayAct must finish after handing the result on, whether the purchase was paid or not.
        assertTrue(pay.isFinishing());
    }

    /**
     * No screen is involved, because the stub IapPlugin answers inside sendPaymentRequest.
     */
    private static void oneStoreBuy(String pid, String payload) {
        Pgmp2Plugin.getInstance().CallPurchase(pid, payload);
        idle();
    }

    // A new process whose first store init is storeType.
    private static void restart(MainActivity main, String storeType) throws Exception {
        // The singleton is discarded, so getInstance builds a fresh plugin and init acts as the
        // first init for storeType.
        dropPlugin();
        Pgmp2Plugin.getInstance().init(main, main, storeType);
        idle();
    }

    /**
     * Null when nothing is pending for that store type.
     */
    private static JSONObject pending(String storeType) {
        return Pgmp2Sdk.getInstance().pgmp2PlugGetPrefUnConsumePurchase(storeType);
    }

    /**
     * Null when nothing was logged under the tag, which the empty-payload check relies on.
     */
    private static String lastLog(String tag) {
        List<String> logs = logs(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }
}
