/*
 * Exercises MainProgram and the map screens end to end through Sousa: starting from the title,
 * walking, talks, the pet centre's rest and parting, buying and selling, the treasure gate, the
 * ending, page parameters and item packing. Expected texts and counts come from the shipped page.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainProgramTest {

    Sousa s;

    @AfterEach
    void close() {
	s.close();
    }

    @Test
    void theTitleWaitsForTheKeysToBeLetGoThenStartsAGame() throws Exception {
	s = new Sousa();
	s.key(KeyEvent.VK_Z,true);
	s.frames(3);
	assertEquals(0,s.mp.ml_mode);
	// Z held since before the title counts only after release; S then starts the game.
	s.key(KeyEvent.VK_Z,false);
	s.frame();
	s.press(KeyEvent.VK_S);
	assertEquals(50,s.mp.ml_mode);
	assertTrue(s.at(4,3));
	assertEquals(100,s.mp.j_okozukai);
	assertEquals(1100,s.mp.co_p[0].shurui);
	assertEquals(1000,s.mp.co_p[5].shurui);
    }

    @Test
    void thePlayerWalksTheRoadsWithThePetBehind() throws Exception {
	s = new Sousa().newGame();
	s.walk(KeyEvent.VK_UP);
	assertTrue(s.at(4,1));
	s.walk(KeyEvent.VK_LEFT);
	assertTrue(s.at(1,1));
	assertTrue(s.idou.co_p.x > s.idou.co_j.x);
	s.walk(KeyEvent.VK_LEFT);
	assertTrue(s.at(1,1));
    }

    @Test
    void theProfessorGreetsAnswersAndCounts() throws Exception {
	s = new Sousa().newGame();
	s.hakase();
	assertEquals("よく来た。わしが、キド博士じゃ。",s.gyou(3,1));
	s.z();
	s.z();
	assertEquals("わかりました、はかせ。",s.gyou(3,0));
	s.z();
	assertEquals(230,s.km.mode);
	s.sentaku(1);
	assertEquals("ねーねー、はかせはかせー。ＰＰってなに？",s.gyou(3,1));
	s.z();
	assertEquals(100,s.km.mode);
	s.mp.co_p[1].initShuruibetu(1300,s.mp);
	s.idou.zukanTourokuPet();
	s.z();
	assertEquals("捕まえた数  2",s.gyou(3,2));
    }

    @Test
    void thePetCentreRestsThePetsForTwentyYen() throws Exception {
	s = new Sousa().newGame();
	s.mp.co_p[0].hp = 1;
	s.petCenter();
	s.sentaku(0);
	s.sentaku(0);
	assertEquals(320,s.km.mode);
	// Resting costs 20 and restores slot 0's HP to its maximum of 100.
	assertEquals(80,s.mp.j_okozukai);
	assertEquals(100,s.mp.co_p[0].hp);
	s.z();
	s.mp.j_okozukai = 10;
	s.sentaku(0);
	s.sentaku(0);
	// With 10 yen the rest is refused and the money is unchanged.
	assertEquals(330,s.km.mode);
	assertEquals(10,s.mp.j_okozukai);
    }

    @Test
    void thePetCentrePartsWithAPetButNotTheFirst() throws Exception {
	s = new Sousa().newGame();
	s.petCenter();
	s.sentaku(1);
	// Only slot 0 is filled here, and the first pet cannot be parted with.
	assertEquals(370,s.km.mode);
	s.z();
	s.mp.co_p[3].initShuruibetu(1400,s.mp);
	s.sentaku(1);
	assertEquals("ポヨン",s.gyou(6,0));
	s.z();
	assertEquals("ぼくは、これから旅に出ます。",s.gyou(3,0));
	assertEquals(1000,s.mp.co_p[3].shurui);
    }

    @Test
    void buyingAtTheShopIsRefusedWhenFullOrPoor() throws Exception {
	s = new Sousa().newGame();
	s.shop();
	assertEquals(100,s.km.item_int[5][0]);
	s.sentaku(0);
	s.sentaku(0);
	s.sentaku(0);
	// Buying item 1 at its price of 20 leaves 80, and the money shown in window 5 follows.
	assertEquals(80,s.mp.j_okozukai);
	assertEquals(80,s.km.item_int[5][0]);
	assertEquals(1,s.mp.item[0]);
	s.mp.j_okozukai = 10;
	s.sentaku(0);
	s.sentaku(0);
	assertEquals(440,s.km.mode);
	s.z();
	// Nine more items fill all ten slots, so the next purchase is refused with mode 430.
	for(int i=1 ; i<=9 ; i++) s.mp.itemAddItem(2);
	s.sentaku(0);
	assertEquals(430,s.km.mode);
    }

    @Test
    void sellingAtTheShopRefusesTheTreasures() throws Exception {
	s = new Sousa().newGame();
	s.mp.itemAddItem(11);
	s.mp.itemAddItem(2);
	s.shop();
	s.sentaku(1);
	s.sentaku(1);
	s.sentaku(0);
	// Item 2 sells for 15, giving 115; item 11 has sale price 0 and is refused with mode 520.
	assertEquals(115,s.mp.j_okozukai);
	assertEquals(1,s.mp.item_kazu);
	s.sentaku(1);
	s.sentaku(0);
	assertEquals(520,s.km.mode);
	assertEquals(11,s.mp.item[0]);
    }

    @Test
    void furuuresGateTakesTheTreasuresAndHerTalkOpensTheRoad() throws Exception {
	s = new Sousa().newGame();
	s.walk(KeyEvent.VK_DOWN);
	s.walk(KeyEvent.VK_DOWN);
	s.walk(KeyEvent.VK_RIGHT);
	assertTrue(s.at(6,7));
	assertEquals(980,s.km.mode);
	s.z();
	s.z();
	assertEquals(100,s.km.mode);
	for(int i=11 ; i<=13 ; i++) s.mp.itemAddItem(i);
	s.walk(KeyEvent.VK_LEFT);
	s.walk(KeyEvent.VK_RIGHT);
	assertEquals(960,s.km.mode);
	s.z();
	s.z();
	assertEquals(300,s.idou.mp_mode);
	s.frames(40);
	assertEquals(40,s.idou.ie_c[6]);
	s.mp.itemNarabikae();
	assertEquals(0,s.mp.item_kazu);
	s.walk(KeyEvent.VK_RIGHT);
	assertTrue(s.at(9,7));
	s.walk(KeyEvent.VK_RIGHT);
	assertEquals(950,s.km.mode);
	s.z();
	s.z();
	s.z();
	s.z();
	assertEquals(1,s.idou.furuure_step);
	s.walk(KeyEvent.VK_RIGHT);
	assertTrue(s.at(12,7));
    }

    @Test
    void theCertificateEndsTheGameAndTheEndingGoesBackToTheTitle() throws Exception {
	s = new Sousa().newGame();
	for(int i=1 ; i<=12 ; i++) s.idou.zukan_tukamaeta_f[i] = true;
	s.idou.kido_step = 1;
	s.hakase();
	s.z();
	assertEquals(250,s.km.mode);
	s.z();
	s.frames(30);
	assertEquals(200,s.mp.ml_mode);
	s.z();
	assertEquals(0,s.mp.ml_mode);
	// title_f is already true, so the mouse button alone starts a new game.
	s.mp.gm.button_f = true;
	s.frame();
	assertEquals(50,s.mp.ml_mode);
    }

    @Test
    void pageValuesAndSpeechLinesThePageLacks() throws Exception {
	s = new Sousa();
	assertEquals(1,s.mp.system_mode);
	// A parameter that is not a number reads as 0, as does one the page lacks.
	assertEquals(0,s.mp.getParamInt("name_crys"));
	assertEquals(0,s.mp.getParamInt("nothing"));
	assertEquals("名称不明",s.mp.mn_name[0]);
	s.km.init1(3);
	s.mp.addSerifuGym(3,1,4);
	// Only three of the four gym lines exist on the page, so the window gets three rows.
	assertEquals(3,s.km.item_kazu[3]);
    }

    @Test
    void itemsArePackedToTheFront() throws Exception {
	s = new Sousa();
	s.mp.item[2] = 5;
	s.mp.item[7] = 2;
	s.mp.itemAddItem(9);
	// The ids in slots 2 and 7 move to the front in order and the new id follows.
	assertArrayEquals(new int[] {5,2,9,0,0,0,0,0,0,0},s.mp.item);
	s.mp.itemDelItem(0);
	assertArrayEquals(new int[] {2,9,0,0,0,0,0,0,0,0},s.mp.item);
	assertEquals(2,s.mp.item_kazu);
    }
}
