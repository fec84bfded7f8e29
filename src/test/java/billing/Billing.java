package billing;

/** Test code alone sets the purchase stand-in's answer. */
public final class Billing {
    public static void setPaid(boolean paid) {
        SmsPurchase.paid = paid;
    }
}
