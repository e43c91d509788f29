/*
 * At application start, parses a property-list asset of unit types into a list of type objects,
 * each with a name, an image and a list of units that carry names and factor strings. The
 * application context is kept in a static field, and a big X mode flag is held for the main
 * activity to set.
 */
package com.soltador.calculator;

import android.app.Application;
import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.TypePojo;
import unnamed.UnitPojo;

/**
 * Class that acts as an Application container.  It holds the application context, some
 * app-wide flags and the list of unit types loaded from the assets.
 *
 */
public class SKFApplication extends Application {

	/**
	 * Set at the start of onCreate, before the asset is read.
	 */
	public static Context appContext;
	private boolean bigXMode = false;
	public static boolean ready = false;

	/**
	 * Whether the keypads show the big X key in place of equals. The static ready field is not
	 * touched by isBigXMode and setBigXMode.
	 */
	public final boolean isBigXMode() {
		return bigXMode;
	}

	public final void setBigXMode(boolean bigXMode) {
		this.bigXMode = bigXMode;
	}

	/**
	 * Filled once in onCreate in asset order; if parsing fails partway, it keeps the types added
	 * so far.
	 */
	private ArrayList unitTypes = new ArrayList<>();
	public final ArrayList getUnitTypes() {
		return this.unitTypes;
	}

	/**
	 * Loads the unit types and their units from the UnitTypeList.plist asset
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();

		// The stream is closed by try-with-resources; I/O and parse errors are only printed.
		try (InputStream is = getAssets().open("UnitTypeList.plist")) {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			String lastTag = null;
			TypePojo currentTypePojo = null;
			ArrayList currentUnits = null;
			UnitPojo currentUnitPojo = null;

		    while (eventType != XmlPullParser.END_DOCUMENT) {

		        switch (eventType) {
		        case XmlPullParser.START_DOCUMENT:
		            break;
		        case XmlPullParser.START_TAG:
		            // The text of each key element becomes lastTag, and a typeName, units or
		            // unitName key starts a new type, units list or unit, so those keys must come
		            // before the values they group.
		            if ("key".equals(parser.getName())) {
		                lastTag = parser.nextText();
		                if ("typeName".equals(lastTag)) {
		                	currentTypePojo = new TypePojo();
		                } else if ("units".equals(lastTag)) {
		                	currentUnits = new ArrayList();
		                } else if ("unitName".equals(lastTag)) {
		                	currentUnitPojo = new UnitPojo();
		                }
		            } else if ("string".equals(parser.getName())) {
		            	// Each string value goes to the field named by the key just before it.
		            	if ("typeName".equals(lastTag)) {
		                	currentTypePojo.typeName = parser.nextText();
		                } else if ("typeImage".equals(lastTag)) {
		                	currentTypePojo.typeImage = parser.nextText();
		                } else if ("unitName".equals(lastTag)) {
		                	currentUnitPojo.unitName = parser.nextText();
		                } else if ("shortName".equals(lastTag)) {
		                	currentUnitPojo.shortName = parser.nextText();
		                } else if ("factor".equals(lastTag)) {
		                	currentUnitPojo.factor = parser.nextText();
		                } else if ("unfactor".equals(lastTag)) {
		                	currentUnitPojo.unfactor = parser.nextText();
		                }
		            } else if ("array".equals(parser.getName())) {
		                lastTag = "array";
		            }
		            break;
		        case XmlPullParser.END_TAG:
		            // A unit dict ends right after its unfactor value, so lastTag "unfactor" adds
		            // the unit. A type dict ends after its units array has set lastTag to "array",
		            // so the type is added instead.
		            if ("dict".equals(parser.getName())) {
		                if ("unfactor".equals(lastTag)) {
		                	currentUnits.add(currentUnitPojo);
		                } else if ("array".equals(lastTag)) {
		                	unitTypes.add(currentTypePojo);
		                }
		            } else if ("array".equals(parser.getName())) {
		                // When the units array closes after its last unit, lastTag is still
		                // "unfactor", so the list is attached to the type. Setting lastTag to
		                // "array" afterwards lets the closing type dict add the type.
		                if ("unfactor".equals(lastTag)) {
		                	currentTypePojo.units = currentUnits;
		                }
		                lastTag = "array";
		            }
		            break;
		        default:
		            break;
		        }
		        eventType = parser.next();
		    }

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

	}

}
