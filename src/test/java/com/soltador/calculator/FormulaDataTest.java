/*
 * Writes a small formula JSON to the app's private files as updatedformulas.json, sets
 * MainActivity.reloadFormulas and reads FormulaRepository's categories to see which entries it
 * keeps, renames or drops. The assertions show that the repository clears the flag once it has
 * loaded. The @After hook sets the flag again, so the next read of the repository loads once more.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.Category;
import unnamed.Formula;
import unnamed.FormulaGroup;
import unnamed.FormulaRepository;
import unnamed.SubCategory;

/** How FormulaRepository reads a formula file: what it keeps, names and drops. */
@RunWith(RobolectricTestRunner.class)
public class FormulaDataTest {

    @After
    public void reloadTheAssetFormulasNextTime() {
        MainActivity.reloadFormulas = true;
    }

    @Test
    public void theDownloadedFileIsReadKeepingNamedFormulasAndEveryCategory() throws Exception {
        // Single quotes keep the JSON readable in Java; they become double quotes before writing.
        // Entries cover a blank name, a blank and a "null" formula, a padded variable, a constant
        // with an empty key and a subcategory without groups.
        String json = "[{'name':'Statics','subcategories':[{'name':'Beams','subcategories':[{'name':'','formulas':["
                + "{'name':'Cantilever deflection','formula':'f = F * l ^ 3 / (3 * E * I)',"
                + "'variables':[' F ','l','E','I'],'constants':{'':['1 (no key)'],'E':['210000 (N/mm², steel)']}},"
                + "{'name':' ','formula':'x = 1','variables':[]},"
                + "{'name':'Blank formula','formula':' ','variables':[]},"
                + "{'name':'Null formula','formula':'null','variables':[]}]}]}]},"
                + "{'name':'Broken','subcategories':[{'name':'No groups'}]},"
                + "{'name':'After the broken one','subcategories':[]}]";
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("updatedformulas.json",
                Context.MODE_PRIVATE)) {
            out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        MainActivity.reloadFormulas = true;
        List<Category> categories = FormulaRepository.getInstance().formulas;
        // Reading formulas with the flag set reloads them and clears the flag.
        assertFalse(MainActivity.reloadFormulas);

        // All three categories are kept, the broken one and the one after it included.
        assertEquals(3, categories.size());
        SubCategory beams = (SubCategory) categories.get(0).getSubCategories().get(0);
        FormulaGroup group = (FormulaGroup) beams.getGroups().get(0);
        // The group with an empty name takes the name of its subcategory.
        assertEquals("Beams", group.getName());
        List<Formula> formulas = group.getFormulas();
        // Only the cantilever formula remains: the blank-named one and the blank and "null"
        // formulas are dropped.
        assertEquals(1, formulas.size());
        Formula deflection = formulas.get(0);
        assertEquals("Statics|Beams|Beams", deflection.getCategory() + "|" + deflection.getSub_category() + "|"
                + deflection.getSub_category_second());
        // Variable names are trimmed.
        assertEquals(List.of("F", "l", "E", "I"), deflection.variables);
        // The constant under the empty key is dropped; only E stays.
        assertEquals(Map.of("E", List.of("210000 (N/mm², steel)")), deflection.constants);
    }
}
