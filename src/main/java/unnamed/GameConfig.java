package unnamed;

import billing.SmsPurchase;
import com.se.base.DataReader;
import com.se.base.Painter;
import com.se.base.TextBox;
import com.se.base.TextUtil;
import com.se.game.Screen;
import java.io.IOException;

/**
 * Build settings, the start of a new game, the about text, and the purchase popup: the offer's
 * menu and its payment dialog.
 */
public final class GameConfig {
    /** 0: the variant whose menu lists and about text are complete. */
    static int variant = 0;
    static boolean logoEnabled = true;
    /** Non-zero: leaving map 0 needs the paid shield. */
    static int chargeMode = 1;
    static TextBox aboutPager = new TextBox();
    static short[] aboutText;
    static short[][] aboutTexts;
    /** The play view to return to when the popup closes. */
    static byte returnScreen;
    static final Menu menu = new Menu();
    static final Dialog dialog = new Dialog();
    /**
     * Where a new game starts, read from /gd/debug.dat: the hero's position and type, the map and
     * its entry.
     */
    public static int startX = 120;
    public static int startY = 160;
    public static int heroType = 0;
    public static int startMap;
    public static int startEntry;

    static final String[] OFFERS = {
        "\u5f00\u542f\u62a4\u76fe", "\u5f00\u542f\u97f3\u4e50", "\u8865\u7ed9\u5305", "\u70b8\u5f39\u793c\u5305",
        "\u91d1\u5e01\u793c\u5305", "\u7b49\u7ea7\u63d0\u5347", "\u7231\u5fc3\u590d\u6d3b"};
    static final String[] MENU_ITEMS = {"\u7acb\u5373\u5f00\u901a", "\u8d44\u8d39\u8bf4\u660e"};
    static final String[] OPTIONS = {"\u77ed\u4fe1\u652f\u4ed8 2\u5143", "\u77ed\u4fe1\u652f\u4ed8 4\u5143"};

    /**
     * Reads five ints in this fixed order, so the file must match it. If a read throws, fields
     * already read keep their new values and the reader is left open.
     */
    public static void loadStart(String path) throws IOException {
        DataReader reader = new DataReader();
        reader.open(path);
        startX = reader.readInt();
        startY = reader.readInt();
        heroType = reader.readInt();
        startMap = reader.readInt();
        startEntry = reader.readInt();
        reader.close();
    }

    static void loadAbout(String path) {
        aboutTexts = TextUtil.loadText(path);
    }

    /** The offer with its menu; the second item shows the fee notice. */
    static void drawOffer(Painter g, int offerId, boolean okLeft) {
        g.clear(0, 0, 64);
        g.setColor(0xFFFF00);
        g.drawString(OFFERS[offerId], Screen.CENTER_X, 10, 17);
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            g.setColor(i == menu.cursor ? 0xFF0000 : 0xFFFFFF);
            g.drawString(MENU_ITEMS[i], Screen.CENTER_X, 50 + i * 25, 17);
        }
        if (menu.cursor == 1) {
            g.setColor(0xFFFFFF);
            g.drawString("\u4fe1\u606f\u8d39\u901a\u8fc7\u77ed\u4fe1\u6536\u53d6", Screen.CENTER_X, 110, 17);
        }
        SplashScreen.paintLeftLabel(g, (byte) (okLeft ? 0 : 1));
        SplashScreen.paintRightLabel(g, (byte) (okLeft ? 1 : 0));
    }

    static final class Menu {
        boolean opened;
        int cursor;

        void open() {
            opened = true;
            cursor = 0;
        }

        void close() {
            opened = false;
        }

        void moveUp() {
            cursor = cursor == 0 ? MENU_ITEMS.length - 1 : cursor - 1;
        }

        void moveDown() {
            cursor = cursor == MENU_ITEMS.length - 1 ? 0 : cursor + 1;
        }

        /** Only the purchase item leads to the dialog. */
        boolean canConfirm() {
            return opened && cursor == 0;
        }
    }

    /**
     * States: 1 payment options, 3 accept or cancel, 4 paid (drawn once), 5 grant on confirm.
     */
    static final class Dialog {
        final int confirmState = 3;
        final int finishedState = 4;
        final int resultState = 5;
        int state;
        int offerId;
        int option;
        int chosen;
        /** The last request was answered unpaid. */
        boolean refused;

        void setup(int offer, int n) {
            offerId = offer;
            option = n;
            chosen = n;
            refused = false;
            state = 1;
        }

        /** Asks the purchase service; unpaid, the dialog stays on its question. */
        void accept() {
            if (SmsPurchase.request(offerId, chosen)) {
                state = finishedState;
            } else {
                refused = true;
            }
        }

        void cancel() {
            refused = false;
            state = 1;
        }

        void paint(Painter g) {
            g.setColor(0xFFFFFF);
            g.drawString(OFFERS[offerId], Screen.CENTER_X, 10, 17);
            if (state == 1) {
                for (int i = 0; i < OPTIONS.length; i++) {
                    g.setColor(i == option ? 0xFF0000 : 0xFFFFFF);
                    g.drawString(OPTIONS[i], Screen.CENTER_X, 50 + i * 25, 17);
                }
            } else if (state == confirmState) {
                g.drawString("\u786e\u8ba4\u652f\u4ed8" + OPTIONS[chosen] + "?", Screen.CENTER_X, 50, 17);
                if (refused) {
                    g.setColor(0xFF0000);
                    g.drawString("\u652f\u4ed8\u672a\u6210\u529f", Screen.CENTER_X, 80, 17);
                }
            } else {
                g.drawString("\u5f00\u901a\u6210\u529f", Screen.CENTER_X, 50, 17);
            }
            SplashScreen.paintLeftLabel(g, (byte) 0);
            if (state != resultState) {
                SplashScreen.paintRightLabel(g, (byte) 1);
            }
        }
    }
}
