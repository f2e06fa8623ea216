/*
 * Checks menu input through real play: the held key that opens a window does not answer it, the
 * cursor wraps both ways, and cancel returns to the window before with its row kept.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class KeyboardMenuTest {

    Sousa s;

    @AfterEach
    void close() {
	s.close();
    }

    @Test
    void thePressThatOpensAWindowDoesNotAnswerIt() throws Exception {
	s = new Sousa().newGame();
	s.walk(KeyEvent.VK_UP);
	s.walk(KeyEvent.VK_LEFT);
	s.key(KeyEvent.VK_Z,true);
	s.frames(3);
	assertEquals(200,s.km.mode);
	// The counter stays at 2 while held, so only a release and a fresh press move the mode on.
	assertEquals(2,s.km.kettei_c);
	s.key(KeyEvent.VK_Z,false);
	s.frame();
	assertEquals(200,s.km.mode);
	s.z();
	assertEquals(210,s.km.mode);
    }

    @Test
    void theCursorWrapsRound() throws Exception {
	s = new Sousa().newGame();
	s.petCenter();
	assertEquals(300,s.km.mode);
	s.press(KeyEvent.VK_UP);
	assertEquals(4,s.km.selectedIndex[1]);
	s.key(KeyEvent.VK_DOWN,true);
	// Five held frames move the cursor one row, from 4 round to 0, because it moves only when
	// down_c equals 1.
	s.frames(5);
	assertEquals(0,s.km.selectedIndex[1]);
    }

    @Test
    void cancelGoesBackToTheWindowBefore() throws Exception {
	s = new Sousa().newGame();
	s.petCenter();
	s.sentaku(3);
	s.press(KeyEvent.VK_DOWN);
	s.press(KeyEvent.VK_DOWN);
	s.z();
	assertEquals(710,s.km.mode);
	s.x();
	assertEquals(700,s.km.mode);
	assertEquals(0,s.km.win_type[7]);
	s.press(KeyEvent.VK_DOWN);
	assertEquals(3,s.km.selectedIndex[6]);
	s.x();
	assertEquals(300,s.km.mode);
	assertEquals(1,s.km.active_n);
	assertEquals(3,s.km.selectedIndex[1]);
    }
}
