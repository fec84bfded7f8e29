package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game-channel item: back returns, confirm requests the portal page and ends the program. */
public class PortalTest {
    @Test
    public void portalQuestionBackThenConfirmEnds() {
        Phone.startToMenu(Phone.SOFT_RIGHT);
        Phone.select(2);
        Phone.press(Phone.FIRE);
        assertEquals(9, Phone.screenState());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, Phone.screenState());
        assertFalse(Phone.ended());
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.ended());
    }
}
