/*
 * STAND-IN for the phone operator's SMS purchase service, which cannot be had here. It takes a
 * purchase request and always answers unpaid; only test code (in package billing, under
 * src/test) may set it to paid.
 */
package billing;

public final class SmsPurchase {
    /** Set only by tests. */
    static boolean paid;

    /** Requests the purchase of an offer by the chosen payment option; true when it is paid. */
    public static boolean request(int offerId, int option) {
        System.out.println("SMS purchase request: offer " + offerId + ", option " + option + ": " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}
