/*
 * Runs the side-scrolling stages through Sousa: enter puts the map player on a stage's place,
 * presses Z and waits 30 frames, and leave presses X and waits. Tests cover each stage's layout,
 * walking, jumping and block stops, catching monsters into empty slots, a treasure taken once, the
 * goal's map mark and a fall ending the game.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StageTest {

    Sousa s;

    @AfterEach
    void close() {
	s.close();
    }

    //ステージの文字の上でZを押し、円が閉じるまで
    void enter(int st) throws Exception {
	s.idou.co_j.x = s.idou.stage_x[st-1];
	s.idou.co_j.y = s.idou.stage_y[st-1];
	s.z();
	s.frames(30);
	assertEquals(100,s.mp.ml_mode);
    }

    //Xでステージを出て、円が開くまで
    void leave() {
	s.x();
	s.frames(30);
    }

    void hold(int code,int n) {
	s.key(code,true);
	s.frames(n);
	s.key(code,false);
    }

    @Test
    void everyStageOpensAndScrolls() throws Exception {
	s = new Sousa().newGame();
	s.walk(KeyEvent.VK_LEFT);
	s.z();
	s.frames(30);
	// Column of each stage's treasure in row 7, where stages 1 to 3 must hold code 21.
	int takara_x[] = {13,25,18,18};//宝の列（4には宝がない）
	for(int st=1 ; st<=4 ; st++) {
	    if(st>1) enter(st);
	    assertEquals(st,s.mp.stage_now);
	    assertEquals(32,s.mp.co_s.x);
	    assertEquals(20,s.mp.maps.map_bg[46][9]);
	    assertEquals(st<=3 ? 21 : 0,s.mp.maps.map_bg[takara_x[st-1]][7]);
	    s.mp.co_s.x = 30*32;
	    s.frame();
	    // The camera keeps the player 240 pixels from the left: 960 - 240 = 720.
	    assertEquals(30*32 - 240,s.mp.maps.wx);
	    leave();
	}
    }

    @Test
    void sheWalksJumpsAndIsStoppedByBlocks() throws Exception {
	s = new Sousa().newGame();
	enter(1);
	hold(KeyEvent.VK_LEFT,10);
	assertEquals(0,s.mp.co_s.x);
	hold(KeyEvent.VK_RIGHT,100);
	assertEquals(9*32,s.mp.co_s.x);
	s.key(KeyEvent.VK_RIGHT,true);
	s.press(KeyEvent.VK_Z);
	s.frames(4);
	int vy = s.mp.co_s.vy;
	s.press(KeyEvent.VK_Z);
	// A second Z in mid-air gives no jump, so vy only gains 2 of gravity on each of the two
	// frames.
	assertEquals(vy + 4,s.mp.co_s.vy);
	s.frames(20);
	s.key(KeyEvent.VK_RIGHT,false);
	assertTrue(s.mp.co_s.x > 10*32);
	assertEquals(9*32,s.mp.co_s.y);
	s.mp.co_s.x = 12*32;
	s.press(KeyEvent.VK_Z);
	assertEquals(9*32,s.mp.co_s.y);
    }

    @Test
    void aCaughtMonsterFillsTheFirstEmptySlot() throws Exception {
	s = new Sousa().newGame();
	s.mp.co_p[2].initShuruibetu(1500,s.mp);
	enter(1);
	hold(KeyEvent.VK_RIGHT,40);
	assertEquals(1200,s.mp.co_p[1].shurui);
	assertEquals(0,s.mp.maps.map_bg[6][9]);
	assertEquals(3,s.idou.zukanGetTukamaetakazu());
	for(int i=3 ; i<=5 ; i++) s.mp.co_p[i].initShuruibetu(1500,s.mp);
	s.mp.co_s.x = 16*32;
	hold(KeyEvent.VK_RIGHT,20);
	// With slots 1 to 5 full the monster in column 18 stays as code 152.
	assertEquals(152,s.mp.maps.map_bg[18][9]);
	leave();
	s.walk(KeyEvent.VK_RIGHT);
	s.petCenter();
	s.sentaku(1);
	assertEquals("モコモコ",s.gyou(6,0));
    }

    @Test
    void aTreasureIsTakenOncePerGame() throws Exception {
	s = new Sousa().newGame();
	enter(2);
	s.mp.co_s.x = 25*32;
	s.mp.co_s.y = 7*32;
	s.frame();
	// The stage 2 treasure is item 12, 10 plus the stage.
	assertEquals(12,s.mp.item[0]);
	assertFalse(s.idou.kinnotama_f[1]);
	leave();
	enter(2);
	assertEquals(0,s.mp.maps.map_bg[25][7]);
    }

    @Test
    void theGoalMarksTheStageAndXLeavesWithoutTheMark() throws Exception {
	s = new Sousa().newGame();
	enter(1);
	leave();
	assertEquals(50,s.mp.ml_mode);
	assertEquals(0,s.idou.map_bg[2][4]);
	enter(1);
	s.mp.co_s.x = 44*32;
	hold(KeyEvent.VK_RIGHT,12);
	assertEquals(50,s.mp.ml_mode);
	assertTrue(s.idou.stage_cf[0]);
	assertEquals(66,s.idou.map_bg[2][4]);
    }

    @Test
    void aFallShowsTheGameOverThenTheTitle() throws Exception {
	s = new Sousa().newGame();
	enter(1);
	s.mp.co_s.x = 20*32;
	hold(KeyEvent.VK_RIGHT,40);
	assertEquals(210,s.mp.ml_mode);
	s.z();
	assertEquals(0,s.mp.ml_mode);
    }
}
