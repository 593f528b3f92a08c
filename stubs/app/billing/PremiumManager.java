// Stand-in for the billing library's premium state (also imported as premium.PremiumStatus): the user is unpaid.
package app.billing;

public final class PremiumManager {
    public static boolean isPremium() {
        return false;
    }

    /** The purchase flow: billing can't be reached here, so it answers unpaid. */
    public static void purchase(android.app.Activity activity, java.util.function.Consumer<Boolean> onResult) {
        onResult.accept(false);
    }
}
