/*
 * Plays whole gym challenges through Sousa: challenge puts three pets with chosen HP and PP in
 * slots 0 to 2, walks to the gym and takes it through three bouts and back to the map. One case
 * gives pets enough to win every bout; the other gives PP 4, under the 5 an attack costs, so every
 * bout is lost.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GymTest {

    Sousa s;

    @AfterEach
    void close() {
	s.close();
    }

    //捕まえた数をそろえ、３匹のペットでジムに入って３試合
    void challenge(int hp,int pp) throws Exception {
	s = new Sousa().newGame();
	for(int i=0 ; i<=2 ; i++) {
	    s.mp.co_p[i].initShuruibetu(1200 + i*100,s.mp);
	    s.mp.co_p[i].hp = hp;
	    s.mp.co_p[i].pp = pp;
	}
	s.idou.zukanTourokuPet();
	s.walk(KeyEvent.VK_DOWN);
	s.walk(KeyEvent.VK_LEFT);
	s.z();
	s.z();
	s.sentaku(0);
	s.frames(60);
	assertEquals(130,s.mp.ml_mode);
	assertEquals("モコモコ 対 ユキンコ",s.gyou(3,0));
	s.z();
	s.z();
	// After three bouts the two win counts add up to three, whatever the random damage.
	assertEquals(3,s.mp.gym_kattakazu_c + s.mp.gym_kattakazu_g);
	s.z();
	assertEquals(50,s.mp.ml_mode);
	s.frames(60);
    }

    @Test
    void aWinGivesThePrizeAndOpensTheDoor() throws Exception {
	challenge(10000,1000);
	assertEquals(3,s.mp.gym_kattakazu_c);
	assertTrue(s.mp.co_p[0].pp < 1000);
	assertEquals(860,s.km.mode);
	s.z();
	s.z();
	s.frames(40);
	assertEquals(200,s.mp.j_okozukai);
	assertEquals(50,s.mp.score);
	assertEquals(62,s.idou.map_bg[10][5]);
    }

    @Test
    void aLossIsCountedAndTheThirdEndsTheChallenges() throws Exception {
	challenge(100,4);
	assertEquals(3,s.mp.gym_kattakazu_g);
	assertEquals(1,s.idou.gym_step);
	assertEquals(68,s.idou.map_bg[10][5]);
	s.idou.gym_step = 3;
	s.z();
	s.z();
	assertEquals("もう、あなたとは戦わないわ。",s.gyou(3,0));
    }
}
