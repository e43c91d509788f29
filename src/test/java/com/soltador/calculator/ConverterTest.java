/*
 * Checks unit conversion two ways. In the UI it types a value, swipes the pager to the converter
 * page and slides its unit wheels, reading the last two display texts as "label|result". For
 * loading, it packs a hand-built unit plist into a temporary zip and points SKFApplication's
 * assets at it. It then inspects the TypePojo and UnitPojo lists that onCreate builds.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.AssetManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.TypePojo;
import unnamed.UnitPojo;

/** Unit conversion: the converter page with its wheels, and the unit data file's loading rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConverterTest {

    @Test
    public void turningTheWheelsConvertsTheDisplayedValue() {
        MainActivity activity = UserActions.startCalculator();
        // a wheel row is a fifth of the wheel: about 100 px on this screen
        UserActions.perform(activity, "click:5,click:=,drag:pager=600;0");
        assertEquals(0, MainActivity.getPager(activity).getCurrentItem());
        assertEquals("m to m|5", lastRows(activity));

        // Sliding the second wheel up 300 px, about three rows, moves its unit from m to mm: 5 m =
        // 5000 mm.
        UserActions.perform(activity, "slide:unitListTwo=0;-300");
        assertEquals("m to mm|5000", lastRows(activity));

        // The first wheel slides to another unit type; both sides then show °C and the value
        // passes through unchanged.
        UserActions.perform(activity, "slide:unit_converter_wheel=0;-200");
        assertEquals("°C to °C|5", lastRows(activity));

        // The second wheel moves one row to °F; the pager goes back to the keypad for 100 and
        // returns: 100 °C = 212 °F.
        UserActions.perform(activity, "slide:unitListTwo=0;-100,drag:pager=-600;0,click:1,click:0,click:0,click:=,"
                + "drag:pager=600;0");
        assertEquals("°C to °F|212", lastRows(activity));
    }

    /** The last two texts on the display: the conversion label and its result. */
    private static String lastRows(MainActivity activity) {
        List<String> texts = UserActions.texts(activity.findViewById(R.id.display_rows_container));
        // Needs at least two texts; with fewer, get throws IndexOutOfBoundsException.
        return texts.get(texts.size() - 2) + "|" + texts.get(texts.size() - 1);
    }

    @Test
    public void unitsNeedUnfactorLastAndJoinTheirTypeWhenTheArrayCloses() throws Exception {
        // Dropped and Last put unfactor before factor. The assertions show a unit is kept only
        // when unfactor is its last key, and a type gets its unit list only when the array closes
        // right after a kept unit.
        ArrayList types = load("<plist version=\"1.0\"><array>"
                + "<dict><key>typeName</key><string>Length</string><key>units</key><array>"
                + unit("Meter", "m", "factor", "1*", "unfactor", "1*")
                + unit("Dropped", "d", "unfactor", "1*", "factor", "1*")
                + unit("Millimeter", "mm", "factor", "1/1000*", "unfactor", "1000*")
                + "</array></dict>"
                + "<dict><key>typeName</key><string>Open</string><key>units</key><array>"
                + unit("Kelvin", "K", "factor", "0+", "unfactor", "0+")
                + unit("Last", "l", "unfactor", "1*", "factor", "1*")
                + "</array></dict>"
                + "</array></plist>");

        assertEquals(2, types.size());
        TypePojo length = (TypePojo) types.get(0);
        assertEquals("Length", length.typeName);
        assertEquals(2, length.units.size());
        assertEquals("m", ((UnitPojo) length.units.get(0)).shortName);
        // Index 1 is Millimeter, so Dropped was skipped, not kept in place.
        assertEquals("1000*", ((UnitPojo) length.units.get(1)).unfactor);
        // the array closed after a unit without unfactor last: its type gets no units at all
        assertEquals("Open", ((TypePojo) types.get(1)).typeName);
        // Kelvin was valid, yet the whole list is absent because the unit just before the array's
        // end was dropped.
        assertNull(((TypePojo) types.get(1)).units);
    }

    private static String unit(String name, String shortName, String key1, String value1, String key2, String value2) {
        // Keys are written in the order given, since the loader's acceptance of a unit depends on
        // that order.
        return "<dict><key>unitName</key><string>" + name + "</string><key>shortName</key><string>" + shortName
                + "</string><key>" + key1 + "</key><string>" + value1 + "</string><key>" + key2 + "</key><string>"
                + value2 + "</string></dict>";
    }

    /** Runs SKFApplication's loading on a UnitTypeList.plist with that content, and returns its unit types. */
    private static ArrayList load(String plist) throws Exception {
        // The plist goes into a temporary zip under assets/, so an AssetManager given that path
        // finds it as UnitTypeList.plist.
        File apk = File.createTempFile("units", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/UnitTypeList.plist"));
            out.write(plist.getBytes("UTF-8"));
        }
        // A fresh AssetManager holds only the zip's path, so the loading reads this test's plist
        // alone.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // The initializer attaches the Robolectric application as base context before onCreate
        // runs, and getAssets returns the zip-backed manager.
        SKFApplication app = new SKFApplication() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // onCreate does the loading; getUnitTypes then hands back the list it built.
        app.onCreate();
        return app.getUnitTypes();
    }
}
