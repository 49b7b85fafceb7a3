// Stand-in for the store's billing service (Google Play Billing is not on Maven Central and no
// store is reachable here). It never takes payment: every purchase is answered unpaid (null).
// Only a test's own call to completeNextPurchase() makes the next purchase answer with its SKU.
package billing;

public final class BillingStandIn {
    public interface PurchaseListener {
        /**
         * @param sku the SKU that was bought, or null when nothing was paid
         */
        void onPurchaseResult(String sku);
    }

    private static int completedPurchases;

    private BillingStandIn() {
    }

    /**
     * For tests only: the next purchase completes and is answered with its SKU. Each call covers
     * one purchase.
     */
    public static synchronized void completeNextPurchase() {
        completedPurchases++;
    }

    public static void purchase(String sku, PurchaseListener listener) {
        boolean paid;
        synchronized (BillingStandIn.class) {
            paid = completedPurchases > 0;
            if (paid) {
                completedPurchases--;
            }
        }
        listener.onPurchaseResult(paid ? sku : null);
    }
}
