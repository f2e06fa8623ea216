/*
 * Test driver that loads the page, runs the applet's init, calls mp.start and then advances the
 * game by hand one frame at a time, feeding keys straight to GameKey's listener methods, with no
 * loop thread or timing. frame picks mainLoop100 or mainLoop by ml_mode in the same way as the
 * game loop.
 */
import java.awt.event.KeyEvent;

//テスト用：ページからアプレットを init() まで動かし、フレームを１つずつ進めてキーを押す
class Sousa {

    AppletHost h;
    PetMonster pm;
    MainProgram mp;
    IdouGamen idou;
    KeyboardMenu km;
    GameKey gk;

    Sousa() throws Exception {
	h = AppletHost.load("web/index.html");
	pm = (PetMonster)h.ap;
	mp = pm.mp;
	idou = mp.idou;
	km = mp.km;
	gk = pm.gk;
	mp.start();
    }

    //PetMonster.run の１回分
    void frame() {
	if(mp.ml_mode==100) {
	    mp.mainLoop100();
	} else {
	    mp.mainLoop();
	}
    }

    void frames(int n) {
	for(int i=0 ; i<n ; i++) frame();
    }

    void key(int code,boolean down) {
	KeyEvent e = new KeyEvent(pm,0,0,0,code,KeyEvent.CHAR_UNDEFINED);
	if(down) gk.keyPressed(e); else gk.keyReleased(e);
    }

    //押して１フレーム、離して１フレーム
    void press(int code) {
	// One frame down and one up, so the menu counters read 1 and then drop back to 0 before the
	// next press.
	key(code,true);
	frame();
	key(code,false);
	frame();
    }

    void z() { press(KeyEvent.VK_Z); }
    void x() { press(KeyEvent.VK_X); }

    //メニューの行を選んで決定
    void sentaku(int row) {
	// Presses down at most ten times, stopping once the active window's cursor reaches the row.
	for(int i=0 ; i<10 && km.selectedIndex[km.active_n]!=row ; i++) press(KeyEvent.VK_DOWN);
	z();
    }

    //タイトルから新しいゲーム、円が開くまで
    Sousa newGame() {
	frame();
	z();
	frames(30);
	return this;
    }

    //その方向へ歩き出し、止まるまで
    void walk(int code) {
	key(code,true);
	frame();
	key(code,false);
	// Waits until co_j stops moving, capped at 200 frames, then runs one more frame.
	for(int i=0 ; i<200 && (idou.co_j.vx!=0 || idou.co_j.vy!=0) ; i++) frame();
	frame();
    }

    //止まっている場所のマス(x,y)
    boolean at(int x,int y) {
	return idou.co_j.x==x*32 && idou.co_j.y==y*32;
    }

    //ペットセンターに入る
    void petCenter() {
	walk(KeyEvent.VK_UP);
	walk(KeyEvent.VK_RIGHT);
	z();
    }

    //はかせに話しかける
    void hakase() {
	walk(KeyEvent.VK_UP);
	walk(KeyEvent.VK_LEFT);
	z();
    }

    //道具屋に入る
    void shop() {
	walk(KeyEvent.VK_RIGHT);
	walk(KeyEvent.VK_RIGHT);
	z();
    }

    //ペットセンターでパスワードを入れる
    void nyuuryoku(String pass) {
	sentaku(3);
	for(int i=0 ; i<4 ; i++) sentaku(pass.charAt(i) - '0');
	z();
    }

    //ウィンドウnの行
    String gyou(int n,int i) {
	return km.item_name[n][i];
    }

    void close() {
	h.fr.dispose();
    }
}
