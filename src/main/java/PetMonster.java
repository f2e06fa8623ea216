import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class PetMonster extends Applet implements Runnable {
    
    // スレッド
    volatile Thread th;//止めるときは null、ループは自分でなくなったら終わる
    int th_interval=70;//ループの待ち時間（ミリ秒）

    // グラフィック
    GameGraphics gg;//ぐらふぃっく
    
    // マウス
    GameMouse gm;

    // キー
    GameKey gk;

    // メインプログラム
    MainProgram mp;

    /***************************************
     *メソッド 　初期化　/
     ***************************************/
    public void init() {

	gg = new GameGraphics(this);
        gg.setBackcolor(Color.black);

	    
	gg.addListImage(0,getParameter("filename_title"));
	gg.addListImage(1,getParameter("filename_ending"));
	gg.addListImage(2,"gameover.gif");
	gg.addListImage(3,getParameter("filename_chizu"));
	gg.addListImage(4,"gym.gif");
	gg.loadImage();
			
        gm = new GameMouse();
        addMouseListener( gm );
		    
	gk = new GameKey();
	addKeyListener( gk );

	mp = new MainProgram( gg , gm , gk ); //グラフィック、マウス、キーを配る
    }

    public void start() {
        if( th == null ) {
            th = new Thread(this);
            th.start();
        }
        mp.start();
    }
    
    public void stop() {
        if( th != null) th = null;
    }
    
    public void destroy() {
    }
    
    public void paint( Graphics g ) {
	g.drawImage( gg.os_img,0,0,this );
    }

    /**
     * Overridden so the applet frame is not cleared before painting, which avoids flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void run() {
        try {
            while( th == Thread.currentThread() ) {
                // Mode 100 switches to the alternative per-frame loop.
                if( mp.ml_mode == 100 ) {
                    mp.mainLoop100();
                } else {
                    mp.mainLoop();
                }
                repaint();//再描画
                // The frame period is about 70 ms plus the work time; an interrupt ends the loop,
                // any other exception is reported by the thread.
                Thread.sleep(th_interval);//指定時間だけ待つのだ
            }
        } catch( InterruptedException e ) {}
    }
}
