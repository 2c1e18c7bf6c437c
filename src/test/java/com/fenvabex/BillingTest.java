/*
 * Robolectric tests of purchases and subscription checks sent as game messages 11 and 128, reading
 * the JSON results logged under the UnityPlayer tag behind the Iap_Native_Callback prefix.
 * Purchases exist only where BillingClient.recordPurchaseForTesting recorded them, and a product
 * with none is expected to come back canceled.
 */
package com.fenvabex;

import static com.fenvabex.Game.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fenvabex.googlemax.GoogleMaxModule;
import com.fenvabex.modules.ModuleProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String TO_UNITY = "__IAP_MANAGER__.Iap_Native_Callback ";

    @After
    public void tearDown() {
        Game.stop();
    }

    @Test
    public void purchaseIsCanceledUnlessTheStoreRecordedOneWhichIsThenAcknowledged() {
        Game.start();
        send(11, "gems_100");
        Purchase purchase = BillingClient.recordPurchaseForTesting("no_ads", BillingClient.ProductType.INAPP);
        // gems_100 has no record and is expected to report canceled; no_ads is expected to report
        // purchased with the recorded order id and token.
        send(11, "no_ads");
        assertEquals(Arrays.asList(
                TO_UNITY + "{\"action\":\"purchase\",\"result\":\"canceled\",\"productId\":\"gems_100\"}",
                TO_UNITY + "{\"action\":\"purchase\",\"result\":\"purchased\",\"productId\":\"no_ads\",\"orderId\":\""
                        + purchase.getOrderId() + "\",\"purchaseToken\":\"" + purchase.getPurchaseToken() + "\"}"),
                Game.logs("UnityPlayer"));
        // Acknowledging rather than consuming is the non-debuggable path of
        // BillingManager.handlePurchase.
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void debuggableBuildConsumesThePurchase() {
        // FLAG_DEBUGGABLE set before start is expected to turn on consuming, so the first buy uses
        // up the record and the second reports canceled.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Game.start();
        BillingClient.recordPurchaseForTesting("coins_5", BillingClient.ProductType.INAPP);
        send(11, "coins_5");
        send(11, "coins_5");
        assertTrue(Game.logs("UnityPlayer").get(0).contains("\"result\":\"purchased\""));
        assertTrue(Game.logs("UnityPlayer").get(1).contains("\"result\":\"canceled\""));
    }

    @Test
    public void subscriptionStatusReportsTheOwnedSubscriptions() {
        Game.start();
        // The check before any recorded subscription is expected to send an empty productIds array
        // rather than nothing.
        send(128, "");
        BillingClient.recordPurchaseForTesting("vip_month", BillingClient.ProductType.SUBS);
        send(128, "");
        assertEquals(Arrays.asList(TO_UNITY + "{\"action\":\"subscription\",\"productIds\":[]}",
                TO_UNITY + "{\"action\":\"subscription\",\"productIds\":[\"vip_month\"]}"), Game.logs("UnityPlayer"));
    }

    @Test
    public void purchaseBeforeTheActivityIsCreatedDoesNothing() {
        Game.reset();
        // With a null activity in the provider, message 11 is expected to send nothing to Unity.
        ModuleProvider.get().init(RuntimeEnvironment.getApplication(), null);
        new GoogleMaxModule().onReceiveCppMessage(11, "gems_100");
        Game.idle();
        assertEquals(Collections.emptyList(), Game.logs("UnityPlayer"));
    }
}
