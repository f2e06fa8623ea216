/**
 * Holds the state of one character; init resets every field to zero or false, so a pooled object
 * can be reused without leftover state from an earlier character.
 */
class CharacterObject {

    int c;//キャラクター番号
    int x,y;//x,y座標
    int vx,vy;//x,y方向移動速度
    int wx,wy;//向いている方向（移動方向）
    int c1,c2,c3,c4,c5;//カウント x(連続移動） y(移動可能性探索) z(方向転換) w(攻撃命令）
    int pt,pth;//パーツ番号（body,head)
    int muki;//横向き
    int ac;//行動番号
    boolean jimen_f;//地面にいるとtrue
    int level;
    int score;//状態
    boolean gf;//ガードしているとtrue
    int ch;//こんぼえりあ
    int fc;//こんぼのかずなのだ

    CharacterObject() {
	init();
    }

    void init() {//データを初期化します
       c  = 0;
       x  = 0;
       y  = 0;
       vx = 0;
       vy = 0;
       wx = 0;
       wy = 0;
       c1 = 0;
       c2 = 0;
       c3 = 0;
       c4 = 0;
       c5 = 0;
       pt = 0;
       pth= 0;
       ac = 0;
       level = 0;
       jimen_f = false;
       muki = 0;
       score = 0;
       gf = false;
       ch = 0;
       fc = 0;
    }
}
