import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: it creates the one Engine and shows it. */
public class AppHost extends MIDlet {

    static AppHost app;
    private Engine engine;

    protected void startApp() {
        // startApp also runs on each resume, so only the first call builds the engine and starts
        // its loop thread; later calls just show the canvas again.
        if (engine == null) {
            app = this;
            engine = new Engine();
            new Thread(engine).start();
        }
        Display.getDisplay(this).setCurrent(engine);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Stopping the loop first means no further frame starts sounds after they are closed.
        Engine.shutdown();
        Platform.stopSounds();
        notifyDestroyed();
    }

    /** Opens the url in the phone's browser. */
    static void openLink(String url) {
        try {
            app.platformRequest(url);
        } catch (Exception e) {
            // The phone has nothing to open it with.
        }
    }
}
