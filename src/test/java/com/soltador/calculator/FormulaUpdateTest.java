/*
 * Runs a local FormulaServer over a directory and checks how the app fetches formulas when it
 * starts. The first request has an empty If-None-Match, and the returned ETag is stored in the
 * skfcalc preferences. A second start sends that ETag and gets 304, while a 200 whose body is not
 * JSON changes neither the saved file nor the ETag. Another test opens a formula's info box and
 * waits for its image load to end. The server's request log, MainActivity.reloadFormulas and the
 * repository singleton are static, so @Before and @After reset them.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import unnamed.FormulaRepository;

/** Formula updates from the server (the FormulaServer stand-in) and formula images in the info box. */
@RunWith(RobolectricTestRunner.class)
public class FormulaUpdateTest {
    /**
     * Request paths map to files under this directory, as /development/calc/formulas_en.json does
     * below.
     */
    private static final String SERVER = "src/test/resources/server";
    private static final String OPEN_FORMULAS = "drag:display_bar=0;600,click:Formulas";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void notDownloadedYet() {
        // An earlier test class may have left the flag set.
        MainActivity.reloadFormulas = false;
    }

    @After
    public void stopServer() {
        FormulaServer.stop();
        // The repository is a process-wide singleton: later tests load their own formulas.
        ReflectionHelpers.setStaticField(FormulaRepository.class, "instance", null);
        MainActivity.reloadFormulas = false;
    }

    @Test
    public void startDownloadsTheServersFormulasAndASecondStartGets304() throws Exception {
        FormulaServer.start(SERVER);
        MainActivity first = UserActions.startCalculator();
        // Waits for the download to set reloadFormulas before the stored ETag is read.
        UserActions.waitFor(() -> MainActivity.reloadFormulas);
        String etag = storedEtag();
        // Log entries read "METHOD path If-None-Match: value -> status"; the value is empty here
        // because nothing was stored yet.
        assertEquals("GET /development/calc/formulas_en.json If-None-Match:  -> 200", FormulaServer.requests.get(0));
        // An ETag is a quoted string, so it begins with a double quote.
        assertTrue(etag.startsWith("\""));
        UserActions.perform(first, OPEN_FORMULAS);
        assertShown(first, "Mechanics", "Lubrication");
        // a formula whose constants are an empty object is listed too
        UserActions.perform(first, "click:Mechanics,click:Motion");
        assertShown(first, "p = m * v");

        // The log size is taken before the second start, so only the request that follows is
        // checked.
        int before = FormulaServer.requests.size();
        MainActivity second = UserActions.startCalculator();
        UserActions.waitFor(() -> FormulaServer.requests.size() > before);
        assertEquals("GET /development/calc/formulas_en.json If-None-Match: " + etag + " -> 304",
                FormulaServer.requests.get(before));
        UserActions.perform(second, OPEN_FORMULAS);
        assertShown(second, "Mechanics", "Lubrication");
        // A 304 leaves the stored ETag unchanged.
        assertEquals(etag, storedEtag());
    }

    @Test
    public void bodyThatIsNotJsonLeavesTheFormulasAsTheyWere() throws Exception {
        FormulaServer.start(SERVER);
        UserActions.startCalculator();
        UserActions.waitFor(() -> MainActivity.reloadFormulas);
        String etag = storedEtag();
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "updatedformulas.json");
        // The saved file's text is kept for comparison after the bad response.
        String formulas = Files.readString(saved.toPath());

        // The bad body sits at the same request path under a temporary root, and the server is
        // started again on that root.
        File bad = new File(temp.getRoot(), "development/calc/formulas_en.json");
        bad.getParentFile().mkdirs();
        Files.write(bad.toPath(), "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8));
        FormulaServer.start(temp.getRoot().getPath());
        MainActivity second = UserActions.startCalculator();
        // Two entries mean the first start's request and this start's.
        UserActions.waitFor(() -> FormulaServer.requests.size() == 2);
        assertTrue(FormulaServer.requests.get(1).endsWith(" -> 200"));
        // The pause gives the handling of the bad body time to end before the file is compared.
        Thread.sleep(300);

        assertEquals(formulas, Files.readString(saved.toPath()));
        assertEquals(etag, storedEtag());
        UserActions.perform(second, OPEN_FORMULAS);
        assertShown(second, "Mechanics", "Lubrication");
    }

    @Test
    public void servedImageShowsInTheOpenInfoBoxAndAMissingOneTheErrorImage() throws Exception {
        FormulaServer.start(SERVER);
        MainActivity activity = UserActions.startCalculator();
        UserActions.waitFor(() -> MainActivity.reloadFormulas);
        UserActions.perform(activity, OPEN_FORMULAS + ",click:Mechanics,click:Motion,click:expand_collapse");
        Drawable image = loaded(activity);
        assertTrue(image instanceof BitmapDrawable);
        // The served image is 120 × 60 px.
        assertEquals(120, ((BitmapDrawable) image).getBitmap().getWidth());
        assertEquals(60, ((BitmapDrawable) image).getBitmap().getHeight());

        // The Grease formula's image is not on the server, so its request gets 404 and the error
        // drawable is shown.
        UserActions.perform(activity, "click:back_button,click:header_exit_btn,click:Lubrication,click:Grease,click:expand_collapse");
        assertEquals(activity.getResources().getDrawable(R.drawable.error_photo).getConstantState(),
                loaded(activity).getConstantState());
        assertTrue(FormulaServer.requests.contains("GET /samplecalc/upload_image/grease.png If-None-Match: null -> 404"));
    }

    /** The info box image once its load has ended (it shows the placeholder until then). */
    private static Drawable loaded(MainActivity activity) {
        ImageView view = (ImageView) activity.findViewById(R.id.image);
        Drawable.ConstantState placeholder = activity.getResources().getDrawable(R.drawable.placeholder_photo).getConstantState();
        // Constant states tell the placeholder apart from any other drawable; waitFor repeats the
        // check until the drawable changes.
        UserActions.waitFor(() -> view.getDrawable().getConstantState() != placeholder);
        return view.getDrawable();
    }

    private static void assertShown(MainActivity activity, String... texts) {
        for (String text : texts) {
            // The whole window is searched for each text, and the message names the one that is
            // missing.
            assertNotNull(text + " not on the formula screen", UserActions.find(activity.getWindow().getDecorView(), text, false));
        }
    }

    private static String storedEtag() {
        // Gives an empty string when no ETag has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("skfcalc", Context.MODE_PRIVATE).getString("etag", "");
    }
}
