/*
 * Loads the shipped page through AppletHost and runs the real applet on its own thread: after half
 * a second the window shows at 512 by 320 on the title, and a stop followed by a start leaves the
 * old loop thread ended and a new one running.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import org.junit.jupiter.api.Test;

class PetMonsterTest {

    @Test
    void startsFromTheShippedPageOnTheTitle() throws Exception {
	AppletHost h = AppletHost.load("web/index.html");
	PetMonster pm = (PetMonster)h.ap;
	h.ap.start();
	Thread.sleep(500);
	assertTrue(h.fr.isShowing());
	assertEquals(new Dimension(512,320),h.ap.getSize());
	assertEquals(512,pm.gg.li[0].getWidth(null));
	assertEquals(0,pm.mp.ml_mode);
	assertTrue(pm.mp.title_f);
	h.fr.dispose();
    }

    @Test
    void stopAndStartLeaveOneLoop() throws Exception {
	AppletHost h = AppletHost.load("web/index.html");
	PetMonster pm = (PetMonster)h.ap;
	h.ap.start();
	Thread old = pm.th;
	h.ap.stop();
	h.ap.start();
	old.join(1000);
	assertFalse(old.isAlive());
	assertTrue(pm.th.isAlive());
	h.fr.dispose();
    }
}
