/*
 * Keeps eleven numbered windows (0 to 10), each with a type, place, width, an optional first line
 * and up to ten rows, and draws the shown ones in number order, so a higher number paints over a
 * lower one. Callers empty a window with init1, fill it with setMessage or the addItem methods,
 * then show it through hyouji by way of the active and on methods. move must run once a frame
 * before callers read kettei_c and cancel_c, which it turns into edge counters, and it also moves
 * the active window's cursor.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

//キーボードで選ぶメニューとセリフのウィンドウ（0～10）
class KeyboardMenu {

    GameGraphics gg;
    GameKey gk;

    int mode;//メニューの状態（IdouGamenとMainProgramが使う）
    int kettei_c,cancel_c;//0:離している 1:押した瞬間 2:押し続け
    int active_n;//アクティブなウィンドウ -1:なし

    int selectedIndex[] = new int[11];//選んでいる行
    int item_int[][] = new int[11][10];//行ごとの数（値段、絵、お小遣い）
    String item_name[][] = new String[11][10];
    int item_kazu[] = new int[11];//行の数
    String message[] = new String[11];//最初の行
    int win_type[] = new int[11];//0:非表示 1:メニュー 2:セリフ付き 3:買い物 4:セリフ 5:４行 6:４行２ 7:一行 8:休む 9:登場 10:顔 11:お小遣い
    int win_x[] = new int[11];
    int win_y[] = new int[11];
    int win_w[] = new int[11];
    int win_pt[] = new int[11];//絵
    String win_name[] = new String[11];//話す人、ペットの名前
    Color win_color[] = new Color[11];

    final int gyou_h = 14;//一行の高さ
    Font font = new Font("Dialog",Font.PLAIN,11);

    KeyboardMenu(GameGraphics gg2,GameKey gk2) {
	gg = gg2;
	gk = gk2;
	initAll();
    }

    //全部のウィンドウを消して空にする
    void initAll() {
	for(int i=0 ; i<=10 ; i++) init1(i);
	active_n = -1;
	// Starting at 2 means a key already held is not read as a press: move never climbs past 2, and
	// only a release brings the count back to 0.
	kettei_c = 2;
	cancel_c = 2;
    }

    //ウィンドウnを空にして消す
    void init1(int n) {
	message[n] = null;
	item_kazu[n] = 0;
	selectedIndex[n] = 0;
	off(n);
    }

    void setMessage(int n,String s) {
	message[n] = s;
    }

    void addItem(int n,String s) {
	addItem2(n,s,0);
    }

    //名前と値段の行
    void addItem2(int n,String s,int kakaku) {
	item_name[n][item_kazu[n]] = s;
	item_int[n][item_kazu[n]] = kakaku;
	item_kazu[n]++;
    }

    //数だけの行
    void addIntitem(int n,int v) {
	// The row has no name, so it suits window types that draw only item_int, such as 8; types 1 to
	// 7 hand every row name to drawString.
	addItem2(n,null,v);
    }

    //ウィンドウを出す（9まではアクティブになる）
    void hyouji(int n,int type,int x,int y,int w) {
	win_type[n] = type;
	win_x[n] = x;
	win_y[n] = y;
	win_w[n] = w;
	// Types 10 and 11 show without taking the active slot, so the window under them keeps its
	// cursor and keys.
	if(type<=9) active_n = n;
	kettei_c = 2;//出したときの押しっぱなしは答えにしない
	cancel_c = 2;
    }

    void active(int n,int x,int y,int w) {
	hyouji(n,1,x,y,w);
    }

    void activeSerifutuki(int n,int x,int y,int w,String name) {
	win_name[n] = name;
	hyouji(n,2,x,y,w);
    }

    void activeKaimono(int n,int x,int y,int w) {
	hyouji(n,3,x,y,w);
    }

    void activeSerifu(int n,int x,int y,int w,Color col) {
	win_color[n] = col;
	hyouji(n,4,x,y,w);
    }

    void activeYongyou(int n,int x,int y,int w) {
	hyouji(n,5,x,y,w);
    }

    void activeYongyou2(int n,int x,int y,int w) {
	hyouji(n,6,x,y,w);
    }

    void activeIchigyou(int n,int x,int y,int w) {
	hyouji(n,7,x,y,w);
    }

    void activeYasumu(int n,int x,int y) {
	// One 32-pixel picture per row plus 8 for the border; three rows give width 104.
	hyouji(n,8,x,y,item_kazu[n]*32 + 8);
    }

    void activeToujou(int n,int x,int y,int w,int pt,String name) {
	win_pt[n] = pt;
	win_name[n] = name;
	hyouji(n,9,x,y,w);
    }

    void onKao(int n,int x,int y,int w,int pt) {
	win_pt[n] = pt;
	hyouji(n,10,x,y,w);
    }

    void onOkozukai(int n,int x,int y,int w,int okozukai) {
	item_int[n][0] = okozukai;
	hyouji(n,11,x,y,w);
    }

    void off(int n) {
	win_type[n] = 0;
	if(active_n==n) active_n = -1;
    }

    //nを消してmをアクティブにもどす
    void offActivewindow(int n,int m) {
	off(n);
	active_n = m;
    }

    //毎フレーム呼ぶ
    void move() {
	// 0 while released, 1 on the first held frame, then 2 until release; holding for three frames
	// gives 1, 2, 2.
	if(gk.tr1_f) {
	    if(kettei_c<2) kettei_c++;
	} else {
	    kettei_c = 0;
	}
	if(gk.tr2_f) {
	    if(cancel_c<2) cancel_c++;
	} else {
	    cancel_c = 0;
	}
	if(gk.up_f) gk.up_c++;
	if(gk.down_f) gk.down_c++;
	if(active_n>=0 && item_kazu[active_n]>0) {
	    int k = item_kazu[active_n];
	    // The cursor moves only on the frame a count equals 1, and the row-count test above keeps
	    // this modulo from dividing by zero; adding k - 1 wraps upward, so with five rows row 0
	    // goes to row 4.
	    if(gk.up_c==1) selectedIndex[active_n] = (selectedIndex[active_n] + k - 1) % k;
	    if(gk.down_c==1) selectedIndex[active_n] = (selectedIndex[active_n] + 1) % k;
	}
    }

    //黒い箱に白い枠
    void waku(int x,int y,int w,int h) {
	gg.os_g.setColor(Color.black);
	gg.os_g.fillRect(x,y,w,h);
	gg.os_g.setColor(Color.white);
	gg.os_g.drawRect(x,y,w-1,h-1);
    }

    //表示しているウィンドウを0から順に描く
    void drawMenus() {
	Graphics g = gg.os_g;
	g.setFont(font);
	for(int n=0 ; n<=10 ; n++) {
	    int t = win_type[n];
	    int x = win_x[n];
	    int y = win_y[n];
	    if(t==0) continue;
	    if(t==8) {//ペットの絵を並べる
		waku(x,y,win_w[n],40);
		for(int i=0 ; i<item_kazu[n] ; i++) {
		    if(item_int[n][i]>0) gg.drawPT(x+4+i*32,y+4,item_int[n][i],0);
		}
		continue;
	    }
	    if(t==9) {//登場
		waku(x,y,win_w[n],40);
		gg.drawPT(x+4,y+4,win_pt[n],0);
		g.setColor(Color.white);
		g.drawString(win_name[n],x+44,y+24);
		continue;
	    }
	    if(t==10) {//顔
		waku(x,y,win_w[n],72);
		// Centres a 64-pixel block of four pictures: pt and pt+1 on top, pt+10 and pt+11 below;
		// width 100 gives kx = x + 18.
		int kx = x + (win_w[n] - 64) / 2;
		gg.drawPT(kx,y+4,win_pt[n],0);
		gg.drawPT(kx+32,y+4,win_pt[n]+1,0);
		gg.drawPT(kx,y+36,win_pt[n]+10,0);
		gg.drawPT(kx+32,y+36,win_pt[n]+11,0);
		continue;
	    }
	    // Lines are the rows, plus the first line, plus a name or money line; a type 2 window with
	    // a message and three rows has five lines and a box 78 high.
	    int gyou = item_kazu[n];
	    if(message[n]!=null) gyou++;
	    if(t==2 || t==11) gyou++;
	    waku(x,y,win_w[n],gyou*gyou_h + 8);
	    y += 4 + 11;
	    if(t==11) {//お小遣い
		// No colour is set here; the text takes the white that waku left.
		g.drawString(item_int[n][0] + "円",x+8,y);
		continue;
	    }
	    if(t==2) {//話す人
		g.setColor(Color.cyan);
		g.drawString(win_name[n],x+8,y);
		y += gyou_h;
	    }
	    if(message[n]!=null) {
		g.setColor(t==4 ? win_color[n] : Color.white);
		g.drawString(message[n],x+8,y);
		y += gyou_h;
	    }
	    for(int i=0 ; i<item_kazu[n] ; i++) {
		g.setColor(Color.white);
		if((t==5 && i==0) || (t==6 && i==2)) g.setColor(Color.magenta);
		if((t==5 && i==2) || (t==6 && i==0)) g.setColor(Color.cyan);
		g.drawString(item_name[n][i],x+20,y);
		if(t==3) g.drawString(item_int[n][i] + "円",x+win_w[n]-48,y);
		// Only types 1 to 3 draw the arrow, although move changes selectedIndex for any active
		// window with rows.
		if(t<=3 && i==selectedIndex[n]) g.drawString("▶",x+6,y);
		y += gyou_h;
	    }
	}
    }
}
