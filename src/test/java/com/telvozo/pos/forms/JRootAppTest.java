/*
 * Starts the program on an empty in-memory database and checks the first run. The open-drawer
 * pop-up takes a float typed on its keypad, the drawer is stored open for this machine's token
 * with that float, the user and a date, and the main scene becomes current. A second start on the
 * same database skips the pop-up.
 */
package com.telvozo.pos.forms;

import static com.telvozo.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.pos.ticket.CaisseInfo;


import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class JRootAppTest {

    @Test
    void opensTheDrawerWithTheTypedFloatThenStartsOnTheMainView() throws Exception {
        System.setProperty("db.url", "jdbc:h2:mem:start;DB_CLOSE_DELAY=-1");
        JRootApp app = start();
        Stage popUp = fx(() -> stage("Ouverture de caisse"));
        assertNotNull(popUp, "the open-drawer pop-up shows on an empty database");
        // Keys 1, 5, 0, then the arrow, then 0: the arrow erases the last digit, so 150 becomes 15
        // and then 150 again, which matches the 150.0 checked below.
        for (String key : new String[]{"1", "5", "0", "←", "0", "Valider"}) {
            click(popUp.getScene().getRoot(), key);
        }

        assertFalse(fx(popUp::isShowing));
        assertSame(app.getCurrentScene(), fx(() -> app.getFxPanel().getScene()));
        CaisseInfo caisse = ((DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales")).getCaisse(AppLocal.token);
        assertTrue(caisse.isOuverte());
        assertEquals(150.0, caisse.getFond_caisse());
        assertEquals("0", caisse.getUser_open().getId());
        assertEquals("Administrateur", caisse.getUser_open().getName());
        assertNotNull(caisse.getDateOpen());

        JRootApp again = start();
        assertNull(fx(() -> stage("Ouverture de caisse")));
        assertNotNull(fx(() -> again.getFxPanel().getScene()));
        assertSame(again.getCurrentScene(), fx(() -> again.getFxPanel().getScene()));
    }
}
