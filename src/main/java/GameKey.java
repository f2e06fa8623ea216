/*
 * Tracks which game keys are held, as boolean flags the game loop can poll: keyPressed sets a flag
 * and keyReleased clears it. The arrow keys and numeric keypad 8, 2, 4 and 6 share the direction
 * flags, and Z and Space share tr1_f. key_code and key_char keep the last pressed key, whether or
 * not it is mapped.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GameKey extends KeyAdapter {
    int key_code;
    char key_char;
    boolean up_f,down_f,left_f,right_f,tr1_f,tr2_f,tr3_f,start_f;
    //↑↓←→ＺＸＣＳ
    int up_c,down_c;//←→はこれを使う必要はない　はず

    /*クラスコンストラクタ*/
    public GameKey() {
	init();//初期化
    }

    /*初期化関数*/
    void init() {
	key_code=0;
	key_char='\0';
	up_f=false;
	down_f=false;
	left_f=false;
	right_f=false;
	tr1_f=false;
	tr2_f=false;
	tr3_f=false;
	start_f=false;
	up_c=0;
	down_c=0;
    }

     public void keyPressed(KeyEvent e) {
	 // Recorded for every key, even unmapped ones, and not cleared on release.
	 key_code =e.getKeyCode();
	 key_char=e.getKeyChar();
	 switch(key_code) {    //どのキーが使えるのか
	 case KeyEvent.VK_Z://z
	     tr1_f=true;
	 break;
	 case KeyEvent.VK_X://x
	     tr2_f=true;
	 break;
	 case KeyEvent.VK_C://c
	     tr3_f=true;
	 break;
	 case KeyEvent.VK_S://s
	     start_f=true;
	 break;
	 case KeyEvent.VK_NUMPAD6://テンキー　6
	 case KeyEvent.VK_RIGHT://→
	     right_f=true;
	 break;
	 case KeyEvent.VK_NUMPAD4://テンキー4
	 case KeyEvent.VK_LEFT:// ←
	     left_f=true;
	 break;
	 case KeyEvent.VK_NUMPAD8://テンキー　８　
	 case KeyEvent.VK_UP://上
	     up_f=true;
	 break;
	 case KeyEvent.VK_NUMPAD2://テンキー　２　
	 case KeyEvent.VK_DOWN://し・た
	     down_f=true;
	 break;
	 case KeyEvent.VK_SPACE://すぺーす
	     // Space sets the same flag as Z.
	     tr1_f=true;
	 break;
	 }
     }

    public void keyReleased(KeyEvent e) {
	switch(e.getKeyCode()) {
	case KeyEvent.VK_Z://z
	    tr1_f=false;
	break;
	case KeyEvent.VK_X://x
	    tr2_f=false;
	break;
	case KeyEvent.VK_C://c
	    tr3_f=false;
	break;
	case KeyEvent.VK_S://s
	    start_f=false;
	break;
	case KeyEvent.VK_NUMPAD6://テンキー　6
	case KeyEvent.VK_RIGHT://→
	    right_f=false;
	break;
	case KeyEvent.VK_NUMPAD4://テンキー4
	case KeyEvent.VK_LEFT:// ←　
	    left_f=false;
	break;
	case KeyEvent.VK_NUMPAD8://テンキー　８　
	case KeyEvent.VK_UP://上
	    up_f=false;
	    // up_c and down_c are only reset here; nothing in this class increments them.
	    up_c=0;
	break;
	case KeyEvent.VK_NUMPAD2://テンキー　２　
	case KeyEvent.VK_DOWN://し・た
	    down_f=false;
	    down_c=0;
	break;
	case KeyEvent.VK_SPACE://すぺーす
	    // Releasing either Z or Space clears tr1_f even while the other key is still held.
	    tr1_f=false;
	break;
	}
    }

    int getKeyCode() {
	return key_code;
    }

    char getKeyChar() {
	return key_char;
    }
}
