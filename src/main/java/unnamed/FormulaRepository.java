/*
 * Builds the in-memory formula catalogue as a tree of Category objects, each holding SubCategory
 * objects, each holding FormulaGroup objects with their Formula entries. Loading prefers the
 * downloaded updatedformulas.json and falls back to the bundled English asset when that file is
 * missing or does not parse. The single instance is rebuilt whenever MainActivity.reloadFormulas
 * is set, and a successful load from the downloaded file clears that flag again. A JSON error ends
 * the walk early but keeps the categories built so far.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.SKFApplication;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormulaRepository {
    private static FormulaRepository instance = null;

    /**
     * Holds Category objects despite its name; stays null when neither source parses.
     */
    public List formulas;

    private final boolean loaded;

    private String logTag = getClass().getSimpleName();

    private FormulaRepository() {
	loaded = true;
	loadFormulas();
    }

    /**
     * @return  the instance
     */
    public static FormulaRepository getInstance() {
	// While the reload flag is set, every call builds a fresh instance, until a load from the
	// downloaded file clears it; if only the asset loads, the flag stays set and each call
	// rebuilds again.
	if (instance == null || MainActivity.reloadFormulas) {
	    instance = new FormulaRepository();
	}
	return instance;
    }

    private final void loadFormulas() {
	JSONArray jsonArray = readUpdatedFormulas();

	// readUpdatedFormulas returns null when the file is absent or is not a JSON array.
	if (jsonArray == null) {
	    Log.e(logTag, ">>>>> jsonArray == null");
	    jsonArray = readAssetArray("formulas_en.json");

	} else {
	    // The downloaded file has been picked up, so later getInstance calls reuse this instance.
	    MainActivity.reloadFormulas = false;
	}

	if (jsonArray != null) {
	    this.formulas = new ArrayList();
	    String categoryName;
	    String subCategoryName;

	    try {
		for (int i = 0; i < jsonArray.length(); i++) {
		    Category cat = new Category();
		    JSONObject jsonCat = jsonArray.getJSONObject(i);
		    cat.name = jsonCat.optString("name", "");
		    categoryName = cat.name;

		    List subCategories = new ArrayList();
		    JSONArray jsonSubcats = jsonCat.optJSONArray("subcategories");
		    if (jsonSubcats != null) {
			for (int j = 0; j < jsonSubcats.length(); j++) {
			    JSONObject jsonSubCat = jsonSubcats.getJSONObject(j);

			    SubCategory subCat = new SubCategory();

			    subCat.name = jsonSubCat.optString("name", "");
			    subCategoryName = subCat.name;
			    List groups = new ArrayList();
			    JSONArray jsonSubSubCat = jsonSubCat.optJSONArray("subcategories");
			    int subSubCatNameLengh = jsonSubSubCat == null ? 0 : jsonSubSubCat.length();
			    if (jsonSubSubCat != null) {
				for (int l = 0; l < subSubCatNameLengh; l++) {
				    JSONObject jsonGroup = jsonSubSubCat.getJSONObject(l);
				    FormulaGroup group = new FormulaGroup();
				    String groupName = jsonGroup.optString("name", "");
				    // A group without a name takes its sub-category's name, so every group has a
				    // label to show.
				    if ("".equals(groupName)) {
					group.name = subCat.name;
				    } else {
					group.name = groupName;
				    }
				    JSONArray jsonGroupFormulas = jsonGroup.optJSONArray("formulas");
				    List formulas = new ArrayList();
				    if (jsonGroupFormulas != null) {
					for (int k = 0; k < jsonGroupFormulas.length(); k++) {
					    JSONObject jsonFormula = jsonGroupFormulas.getJSONObject(k);

					    Formula formula = new Formula();
					    formula.name = jsonFormula.optString("name", "");
					    formula.formula = jsonFormula.optString("formula", "");
					    // go with url
					    formula.formulaUrl = jsonFormula.optString("formula_url", "");
					    formula.linkInformationUrl = jsonFormula.optString("link_information_url", "");
					    formula.linkInformation = jsonFormula.optString("link_information", "");
					    List vars = new ArrayList();
					    JSONArray jsonVars = jsonFormula.optJSONArray("variables");
					    if (jsonVars != null) {
						for (int m = 0; m < jsonVars.length(); m++) {
						    // Spaces are removed everywhere in a variable name, not only at the
						    // ends; e.g. " m 1 " becomes "m1".
						    String var = jsonVars.getString(m);
						    if (null != var) {
							var = var.trim().replace(" ", "");
						    }
						    vars.add(var);
						}
					    }
					    formula.variables = vars;
					    HashMap constants = new HashMap();
					    try {
						// A formula without a constants object throws here; the empty catch leaves
						// constants as an empty or partly filled map, and the formula is still
						// kept.
						JSONObject jsonConsts = jsonFormula.getJSONObject("constants");
						JSONArray namesArray = jsonConsts.names();


						for (int n = 0; namesArray != null && n < namesArray.length(); n++) {

						    String key = namesArray.getString(n);
						    if ((key != null) && (!key.equalsIgnoreCase(""))) {

							ArrayList consts = new ArrayList();
							// The getString value only feeds the log line; the value is read as an
							// array next, and a constant whose value is not an array throws and
							// skips the remaining constants.
							String val = jsonConsts.getString(key);
							Logger.log(logTag, "Const: " + key + " Value: " + val);
							JSONArray array = jsonConsts.getJSONArray(key);
							int length = array.length();
							for (int p = 0; p < length; p++) {
							    consts.add(array.getString(p));
							}

							constants.put(key, consts);
						    }
						}
					    } catch (JSONException e) {
					    }
					    formula.constants = constants;
					    formula.information = jsonFormula.optString("text_information", "");

					    // construct url: add the base-url to the "remote" image link.
					    formula.imageUrl = AppPrefs.IMAGE_UPLOAD_URL + jsonFormula.optString("image");

					    if ("".equals(groupName)) {
						formula.subCategorySecond = subCat.name;
					    } else {
						formula.subCategorySecond = groupName;
					    }

					    formula.subCategory = subCat.name;

					    formula.category = cat.name;

					    // Formulas with a blank name, or a blank or literal "null" formula text,
					    // are dropped, but their group is still added even if it ends up empty.
					    if ((formula.name != null)
									    && (!"".equals(formula.name.trim())) && (formula.formula != null)
									    && (!"".equals(formula.formula.trim()))
									    && (!"null".equals(formula.formula.trim()))) {
						formulas.add(formula);
					    }
					}
				    }
				    group.formulas = formulas;
				    groups.add(group);
				}
			    }

			    subCat.groups = groups;
			    subCategories.add(subCat);
			}
		    }

		    cat.subCategories = subCategories;
		    this.formulas.add(cat);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
    }


    /**
     * Generic json reading function for formula files from asset.
     *
     * @return      JSONArray
     */
    private static JSONArray readAssetArray(String fileName) {
	// Reads the asset line by line, dropping line breaks, then parses it; any read error leaves
	// the string empty, so parsing fails and null is returned.
	JSONArray jsonArray = null;
	Context context = SKFApplication.appContext;

	String jsonString = "";
	try {
	    InputStream is = context.getAssets().open(fileName);
	    if (is != null) {

		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(isr);
		StringBuilder total = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
		    total.append(line);
		}

		jsonString = total.toString();
	    }
	    is.close();

	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	try {
	    jsonArray = new JSONArray(jsonString);
	} catch (JSONException e) {
	    e.printStackTrace();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return jsonArray;
    }

    /*
     * Reading the latest updated formulas from file  
     * return formulas
     */
    private static JSONArray readUpdatedFormulas() {
	// A missing file throws in openFileInput and is caught; the empty string then fails to parse,
	// and the null result tells loadFormulas to use the asset.
	JSONArray jsonArray = null;
	Context context = SKFApplication.appContext;

	String jsonString = "";

	try {
	    FileInputStream is = context.openFileInput("updatedformulas.json");
	    InputStreamReader isr = new InputStreamReader(is);
	    BufferedReader reader = new BufferedReader(isr);
	    StringBuilder total = new StringBuilder();
	    String line;
	    while ((line = reader.readLine()) != null) {
		total.append(line);
	    }
	    isr.close();
	    jsonString = total.toString();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	try {
	    jsonArray = new JSONArray(jsonString);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return jsonArray;
    }

}
