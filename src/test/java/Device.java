import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** MicroEmulator's default device in the test JVM, with no window and records in memory. */
final class Device {

    private static boolean ready;

    /** Sets the device up once, and starts each test with no records and fresh game data. */
    static void fresh() throws Exception {
        // Common.initParams runs only once per JVM, so the static flag keeps later tests on the
        // same device.
        if (!ready) {
            final DisplayComponent display = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final FontManager fonts = new J2SEFontManager();
            EmulatorContext context = new EmulatorContext() {
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                public DisplayComponent getDisplayComponent() { return display; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
                public FontManager getDeviceFontManager() { return fonts; }
                public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
                public boolean platformRequest(String url) { return false; }
            };
            // "--rms memory" keeps record stores in memory, so nothing written by one run is left
            // for the next.
            new Common(context).initParams(new ArrayList(Arrays.asList("--rms", "memory")), new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            ready = true;
        }
        // listRecordStores returns null when no store exists, which the loop allows for.
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) RecordStore.deleteRecordStore(stores[i]);
        // These statics outlive an Engine, so a test that changed them would otherwise leak into
        // the next.
        GameScreen.selected = 0;
        GameData.cheatArmed = false;
    }

    /** A new launch: the engine on its menu, stepped until the soft key opens the map. */
    static Engine launchToMap() {
        Engine engine = new Engine();
        // The first frame brings up the menu; the soft key is pressed only after it is showing.
        engine.step(50);
        engine.keyPressed(-6);
        engine.step(50);
        return engine;
    }

    /** Presses a key, runs a frame, and releases it. */
    static void press(Engine engine, int key) {
        // The key is released after the frame, so that frame sees it held.
        engine.keyPressed(key);
        engine.step(50);
        engine.keyReleased(key);
    }
}
