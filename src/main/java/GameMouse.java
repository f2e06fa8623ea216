/*
 * Records mouse button state: button_f is true from a press until the next release, and click_x
 * and click_y hold the last press position, which release leaves unchanged.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*マウスアダプタ*/
class GameMouse extends MouseAdapter {
    boolean button_f;//押しているときはtrue
    int click_x;
    int click_y;

    /*コンストラクタ*/
    public GameMouse() {
	init();//初期化
    }

    /*初期化関数*/
    void init() {
	button_f=false;
	click_x=0;
	click_y=0;
    }

    public void mousePressed(MouseEvent e) {
	button_f=true;
	click_x=e.getX();
	click_y=e.getY();
    }
    
    public void mouseReleased(MouseEvent e) {
	button_f=false;
    }
}
