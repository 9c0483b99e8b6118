/*
 * Offers the two Play subscription plans and moves to home once one is active. On view creation it
 * asks appViewModel for each product's details, caches them in mensal and anual, and shows their
 * prices; the buttons hand the cached product to launchPurchase. It also observes
 * appViewModel.userDataList. The first non-empty purchase list logs the purchase and replaces the
 * whole task with ActHome.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.home.ActHome;

import java.util.List;

import app.base.BaseFragment;

/**
 * The subscription offer: the monthly and yearly plans from Google Play. Once a verified
 * subscription shows up, home opens.
 */
public class SejaProFragment extends BaseFragment {

    /**
     * Play product ids. They must equal the subscription ids configured for the app on Google
     * Play.
     */
    private static final String PLANO_MENSAL = "tattoo_manager_mensal";
    private static final String PLANO_ANUAL = "tattoo_manager_anual";

    /**
     * Null until its query returns OK with at least one product. assinar treats null as an
     * unavailable plan.
     */
    private ProductDetails mensal;
    private ProductDetails anual;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seja_pro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btnMensal = view.findViewById(R.id.btnAssinarMensal);
        Button btnAnual = view.findViewById(R.id.btnAssinarAnual);
        btnMensal.setOnClickListener(v -> assinar(mensal));
        btnAnual.setOnClickListener(v -> assinar(anual));

        // The price is written through view.post, so the TextView is only touched on the main
        // thread, whatever thread runs this callback.
        appViewModel.queryProduct(PLANO_MENSAL, (result, details) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !details.getProductDetailsList().isEmpty()) {
                mensal = details.getProductDetailsList().get(0);
                view.post(() -> showPrice(view.findViewById(R.id.txtPrecoMensal), mensal));
            }
        });
        appViewModel.queryProduct(PLANO_ANUAL, (result, details) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !details.getProductDetailsList().isEmpty()) {
                anual = details.getProductDetailsList().get(0);
                view.post(() -> showPrice(view.findViewById(R.id.txtPrecoAnual), anual));
            }
        });
        appViewModel.userDataList.observe(getViewLifecycleOwner(), this::onSubscriptions);
    }

    private void showPrice(TextView priceView, ProductDetails product) {
        // Shows the formatted price of the first pricing phase of the product's first offer.
        priceView.setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases()
                .getPricingPhaseList().get(0).getFormattedPrice());
    }

    private void assinar(ProductDetails product) {
        if (product == null) {
            showToastResId(R.string.assinatura_indisponivel);
        } else {
            appViewModel.launchPurchase(requireActivity(), product);
        }
    }

    private void onSubscriptions(List<Purchase> active) {
        // An empty list means there is no active subscription, so the screen stays open.
        if (active.isEmpty()) {
            return;
        }
        Purchase purchase = active.get(0);
        // Only the first purchase and its first product are logged. The purchase time goes in as
        // text, and "false" is passed as it stands.
        logPurchaseEvent("assinatura", purchase.getOrderId(), purchase.getProducts().get(0),
                String.valueOf(purchase.getPurchaseTime()), "false");
        Intent intent = new Intent(requireContext(), ActHome.class);
        intent.putExtra("assinou", true);
        startActivity(intent);
        // finishAffinity closes this activity and the ones below it in the task, so going back
        // from home does not return to the offer.
        requireActivity().finishAffinity();
    }
}
