/*
 * Covers the Google Play route through the adapter and the direct selfPay and aggregatePay calls.
 * A missing price is rejected, unpaid purchases fail by order id, and a paid purchase is consumed
 * and succeeds. Consuming again reports ITEM_NOT_OWNED, and paying after onDestroy fails. It also
 * checks that each aggregate order reaches the recorder by its own route.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.bean.GooglePayInfo20pk;
import com.lanlatec.gamejar.bean.SelfPayOrderInfo20pk;
import com.lanlatec.gamejar.infterf.OnAggregatePayLisener;
import com.solvarex.play.TQSDKError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayTest extends HostHarness {

    @Test
    public void googlePlayPayFailsUnpaidAndConsumesWhenPaid() throws Exception {
        sdk.onCreate(null);
        settle();
        HashMap<String, String> missing = pay("gem_60", "o0");
        // Without nPrice the adapter answers ErrorParm at once, and no purchase starts.
        missing.remove("nPrice");
        sdk.payProduct(missing, 1);
        assertEquals(TQSDKError.ErrorParm, host.notifies.get(0).code);

        // With purchases off, both orders fail, and each failure is logged by its order id. Index
        // 2 is o2's answer to the host, and it still carries code 0.
        sdk.payProduct(pay("gem_60", "o1"), 2);
        sdk.payProduct(pay("gem_300", "o2"), 3);
        assertTrue(logs().containsAll(List.of("onPayFail==o1", "onPayFail==o2")));
        assertEquals(0, host.notifies.get(2).code);

        BillingClient.setPays(true);
        // Purchases are on, so o3 goes through the purchase, the consume and the success callback.
        sdk.payProduct(pay("gem_60", "o3"), 4);
        assertTrue(logs().contains("~~~~~onPurchasesUpdated~~~~~~"));
        // Consume logs have the form prefix, token, comma, code; the first one must end with OK.
        String consumed = logs().stream().filter(line -> line.startsWith("~~~~~onConsumeFinished~~~~~~")).findFirst().get();
        assertTrue(consumed.endsWith("," + BillingClient.BillingResponseCode.OK));
        assertTrue(logs().contains("onPaySuccess==o3"));

        // Takes the token from between the prefix and the last comma.
        String token = consumed.substring("~~~~~onConsumeFinished~~~~~~".length(), consumed.lastIndexOf(','));
        // With no order id, these only report the consume result, which is ITEM_NOT_OWNED for a
        // consumed or unknown token.
        PubuPay.consumeAsync(token);
        PubuPay.consumeAsync("unknown");
        int notOwned = BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
        assertTrue(logs().containsAll(List.of("~~~~~onConsumeFinished~~~~~~" + token + "," + notOwned,
                "~~~~~onConsumeFinished~~~~~~unknown," + notOwned)));

        // After onDestroy the billing connection is ended, so o4 fails without reaching a purchase
        // screen.
        sdk.onDestroy();
        sdk.payProduct(pay("gem_60", "o4"), 5);
        assertTrue(logs().contains("onPayFail==o4"));
    }

    @Test
    public void selfPayAndAggregatePayTakeTheirWays() throws Exception {
        // Logs in first, so the self-pay requests carry uid and vtoken.
        initAndLogin();
        Recorder recorder = new Recorder();
        PubuPay.selfPay(selfOrder("s1"), recorder);
        settle();
        // Makes the server accept self pays from here on: s1 failed before this, and s2 succeeds.
        server.pays = true;
        PubuPay.selfPay(selfOrder("s2"), recorder);
        settle();

        GooglePayInfo20pk google = new GooglePayInfo20pk();
        google.setProductId("gem_60");
        google.setSkuType("inapp");
        google.setGameOrderId("g1");
        // g1 fails because purchases are off, and the failure reaches the recorder because
        // aggregatePay made it the Google Play listener. It comes before s3, whose result waits
        // for the server reply in settle.
        PubuPay.aggregatePay(google, recorder);
        PubuPay.aggregatePay(selfOrder("s3"), recorder);
        settle();
        assertEquals(List.of("fail s1", "success s2", "fail g1", "success s3"), recorder.got);
    }

    private static SelfPayOrderInfo20pk selfOrder(String orderId) {
        SelfPayOrderInfo20pk order = new SelfPayOrderInfo20pk();
        order.setGameOrderId(orderId);
        order.setProductId("gem_60");
        order.setSubject("宝石");
        order.setPrice(0.99f);
        return order;
    }

    /**
     * Keeps only the pay outcomes, in the order they arrive.
     */
    private static class Recorder implements OnAggregatePayLisener {
        final List<String> got = new ArrayList<>();

        @Override
        public void onBillingClientSetupFinished() {
        }

        @Override
        public void onPurchasesUpdated(Purchase purchase) {
        }

        @Override
        public void onConsumeFinished(String purchaseToken, int result) {
        }

        @Override
        public void onPaySuccess(String ordid) {
            got.add("success " + ordid);
        }

        @Override
        public void onPayFail(String orderid) {
            got.add("fail " + orderid);
        }
    }
}
