// Stand-in for the billing library's premium state (also imported as premium.PremiumStatus): the user is unpaid;
// only a test's own call may set it.
package app.billing;

public final class PremiumManager {
    private static boolean premium;

    public static boolean isPremium() {
        return premium;
    }

    public static void setPremium(boolean value) {
        premium = value;
    }
}
