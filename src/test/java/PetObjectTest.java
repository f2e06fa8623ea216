/*
 * Checks the pet password both ways through the pet centre: a pet with upgrades and a technique
 * shows a code in window 3, and typing it back fills slot 2 with the same type, name, counts and
 * technique at full HP and PP. Wrong codes give a refusal and leave slots 1 to 5 empty.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PetObjectTest {

    Sousa s;

    @AfterEach
    void close() {
	s.close();
    }

    @Test
    void aShownPasswordGivesTheSamePetBack() throws Exception {
	s = new Sousa().newGame();
	PetObject p = s.mp.co_p[1];
	p.initShuruibetu(1500,s.mp);
	p.hp_max_upkaisuu = 2;
	p.pp_max_upkaisuu = 3;
	p.addOptionwaza(2);
	s.petCenter();
	s.sentaku(2);
	s.z();
	assertEquals(610,s.km.mode);
	String pass = s.gyou(3,0);
	s.z();
	s.nyuuryoku(pass);
	PetObject q = s.mp.co_p[2];
	assertEquals(1500,q.shurui);
	assertEquals("カメキチ",q.name);
	assertEquals(2,q.hp_max_upkaisuu);
	assertEquals(3,q.pp_max_upkaisuu);
	assertEquals(2,q.optionwaza);
	assertEquals(120,q.hp);
	assertEquals(55,q.pp);
	s.z();
	s.sentaku(1);
	assertEquals("カメキチ",s.gyou(6,1));
    }

    @Test
    void theDecoderRefusesWrongPasswords() throws Exception {
	s = new Sousa().newGame();
	s.petCenter();
	s.nyuuryoku("7872");//チェックサムが合わない
	assertEquals("パスワードが、間違っています。",s.gyou(3,0));
	s.z();
	s.nyuuryoku("5503");//19番
	assertEquals("パスワードが、間違っています。",s.gyou(3,0));
	s.z();
	s.nyuuryoku("4916");//18番（pichika_pass なし）
	assertEquals("そのモンスターは、",s.gyou(3,0));
	for(int i=1 ; i<=5 ; i++) assertEquals(1000,s.mp.co_p[i].shurui);
    }
}
