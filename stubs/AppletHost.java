// スタンドイン：ブラウザの代わり。Java 17 にはアプレットを動かすホストがないので、
// ページの <applet> と <param> を読み、アプレットを Frame に入れて init() と start() を呼ぶ。
// AppletStub と AppletContext のうち、このゲームが使う所だけを受け持つ（ほかは null か何もしない）。
// 使い方: java -cp target/classes stubs/AppletHost.java web/index.html
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {

    URL page;
    Map<String,String> param = new HashMap<>();
    Applet ap;
    Frame fr;

    //ページを読み、アプレットを作って init() まで
    static AppletHost load(String path) throws Exception {
	AppletHost h = new AppletHost();
	File f = new File(path).getAbsoluteFile();
	h.page = f.toURI().toURL();
	String html = new String(Files.readAllBytes(f.toPath()),StandardCharsets.UTF_8);
	Matcher m = Pattern.compile("<applet([^>]*)>",Pattern.CASE_INSENSITIVE).matcher(html);
	if(!m.find()) throw new IllegalArgumentException("no <applet> in " + path);
	String tag = m.group(1);
	String code = attr(tag,"code").replaceAll("\\.class$","");
	int w = Integer.parseInt(attr(tag,"width"));
	int hh = Integer.parseInt(attr(tag,"height"));
	Matcher p = Pattern.compile("<param([^>]*)>",Pattern.CASE_INSENSITIVE).matcher(html);
	while(p.find()) h.param.put(attr(p.group(1),"name").toLowerCase(),attr(p.group(1),"value"));

	h.ap = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
	h.ap.setStub(h);
	h.ap.setPreferredSize(new Dimension(w,hh));
	h.fr = new Frame(code);
	h.fr.add(h.ap);
	h.fr.setResizable(false);
	h.fr.pack();//init() の前に表示できるようにする（createImage のため）
	h.fr.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    h.ap.stop();
		    h.ap.destroy();
		    System.exit(0);
		}
	    });
	h.ap.init();
	h.fr.setVisible(true);
	return h;
    }

    static String attr(String tag,String name) {
	Matcher m = Pattern.compile(name + "\\s*=\\s*\"([^\"]*)\"",Pattern.CASE_INSENSITIVE).matcher(tag);
	return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws Exception {
	AppletHost h = load(args.length > 0 ? args[0] : "web/index.html");
	h.ap.start();
	h.ap.requestFocus();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    /**
     * Gives the page's own file URL, where a browser gives the base that the applet's classes load
     * from.
     */
    public URL getCodeBase() { return page; }
    public String getParameter(String name) { return param.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    /**
     * Ignores the request, where a browser may resize the applet to it.
     */
    public void appletResize(int width,int height) {}

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) {}
    public void showDocument(URL url,String target) {}
    public void showStatus(String status) {}
    /**
     * Keeps nothing, so getStream gives null for any key, where a browser's context returns the
     * stream stored under that key.
     */
    public void setStream(String key,InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
