// Stand-in for the billing library's premium state (also imported as premium.PremiumStatus): the user is unpaid;
// only a test's own call may set it.
package app.billing;

public final class PremiumManager {
    private static boolean premium;

    public static boolean isPremium() {
        return premium;
    }

    /** The purchase flow: billing can't be reached here, so it answers with the state as it is (unpaid). */
    public static void purchase(android.app.Activity activity, java.util.function.Consumer<Boolean> onResult) {
        onResult.accept(premium);
    }

    public static void setPremium(boolean value) {
        premium = value;
    }
}
