/*
 * Steps the dialog's highlighted option with wraparound at both ends; confirm copies it into
 * chosen, the option Dialog.accept sends with its purchase request, and clears any earlier
 * refusal.
 */
package unnamed;

/**
 * Moves over the purchase dialog's payment options and confirms one.
 */
public final class OptionScroller {
    static void scrollUp() {
        GameConfig.Dialog d = GameConfig.dialog;
        d.option = d.option == 0 ? GameConfig.OPTIONS.length - 1 : d.option - 1;
    }

    static void scrollDown() {
        GameConfig.Dialog d = GameConfig.dialog;
        d.option = d.option == GameConfig.OPTIONS.length - 1 ? 0 : d.option + 1;
    }

    static void confirm() {
        GameConfig.dialog.chosen = GameConfig.dialog.option;
        GameConfig.dialog.refused = false;
    }
}
