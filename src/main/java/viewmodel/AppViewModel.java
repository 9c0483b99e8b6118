/*
 * Wraps a Play Billing client in a ViewModel. The constructor connects, and once setup succeeds
 * and subscriptions are supported, loadPurchases queries subscription purchases and publish
 * filters them and posts them to the two LiveData fields. Every purchase update from the builder's
 * listener re-runs loadPurchases, and so does each successful acknowledgement, so the lists are
 * rebuilt after any change. A failed setup or a disconnect posts empty lists. isSubscribed and
 * shouldSync only read the last delivered value, so both return false until the first publish
 * reaches the main thread.
 */
package viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.SubscriptionUtils;

/**
 * The subscription state, read from Google Play Billing: every purchase of the user
 * ({@link #purchases}) and the verified, purchased subscriptions among them ({@link #userDataList}).
 * Without a billing service the lists come back empty: the user counts as not subscribed.
 */
public class AppViewModel extends ViewModel {

    /**
     * Holds every subscription purchase returned by the last query, unfiltered, including pending
     * or unverified ones.
     */
    public final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /**
     * Holds only PURCHASED purchases whose signature verifies; isSubscribed and shouldSync read
     * this list, never purchases.
     */
    public final MutableLiveData<List<Purchase>> userDataList = new MutableLiveData<>();

    final BillingClient billingClient;

    public AppViewModel(Context context) {
        // The purchases-updated listener ignores its result and list and re-queries all
        // subscriptions, so a purchase made through launchPurchase reaches the lists through
        // publish rather than through the callback's list.
        billingClient = BillingClient.newBuilder(context)
                .setListener((result, list) -> loadPurchases())
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // startConnection answers asynchronously: both LiveData fields stay unset (null) until one
        // of these callbacks publishes.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                // Both checks must pass before querying; when either fails, the empty publish sets
                // both lists to empty, so the user reads as not subscribed rather than unknown.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && SubscriptionUtils.isSubscriptionSupported(billingClient)) {
                    loadPurchases();
                } else {
                    publish(new ArrayList<>());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection clears both lists; nothing in this class reconnects, so they
                // stay empty until a new AppViewModel connects.
                publish(new ArrayList<>());
            }
        });
    }

    void loadPurchases() {
        // Only SUBS-type purchases are asked for; a non-OK response publishes an empty list, which
        // clears any earlier subscription state.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, list) -> publish(result.getResponseCode() == BillingClient.BillingResponseCode.OK ? list : new ArrayList<>()));
    }

    private void publish(List<Purchase> list) {
        List<Purchase> active = new ArrayList<>();
        for (Purchase purchase : list) {
            // Pending purchases, and purchases whose original JSON and signature fail
            // verifyPurchase, land only in purchases, never in the active list.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && SubscriptionUtils.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                active.add(purchase);
                // A verified purchase counts as active before it is acknowledged. On an OK
                // acknowledgement the reload publishes it again with isAcknowledged true, so no
                // further request is made; until then, each publish sends another acknowledge for
                // the same token.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            loadPurchases();
                        }
                    });
                }
            }
        }
        // postValue delivers on the main thread, so callers reading getValue right after a billing
        // callback may still see the previous lists.
        purchases.postValue(list);
        userDataList.postValue(active);
    }

    /**
     * Asks Play for the details (price, offer) of a subscription product.
     */
    public void queryProduct(String productId, ProductDetailsResponseListener listener) {
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build()))
                .build(), listener);
    }

    /**
     * Opens Play's purchase screen for the first offer of the product; the result arrives as a
     * new value of the purchase lists.
     */
    public void launchPurchase(Activity activity, ProductDetails product) {
        // Takes the first subscription offer's token with get(0), so the product must carry at
        // least one offer.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build()))
                .build());
    }

    /**
     * Example: before the first publish getValue is null and this returns false; after one
     * verified purchase it returns true.
     */
    public boolean isSubscribed() {
        List<Purchase> active = userDataList.getValue();
        return active != null && !active.isEmpty();
    }

    /**
     * True while a verified subscription has not been acknowledged yet.
     */
    public boolean shouldSync() {
        // Returns false when the list is unset or empty; once the acknowledgement's reload
        // publishes, the same purchase reads as acknowledged and this turns false.
        List<Purchase> active = userDataList.getValue();
        if (active != null) {
            for (Purchase purchase : active) {
                if (!purchase.isAcknowledged()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCleared() {
        // Closes the billing connection when the ViewModel is discarded; the listeners set in the
        // constructor then stop calling back.
        billingClient.endConnection();
    }

    public static class AppViewModelFactory implements ViewModelProvider.Factory {

        private final Context context;

        public AppViewModelFactory(Context context) {
            // The application context is kept so the billing client built from it holds no
            // Activity.
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always builds an AppViewModel whatever class is asked for; the cast throws
            // ClassCastException when modelClass cannot hold it.
            return modelClass.cast(new AppViewModel(context));
        }
    }
}
