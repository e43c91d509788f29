/*
 * Fetches the formula catalogue as JSON over HTTP, trying a file for the device language first and
 * a default file second. A conditional GET sends the stored ETag, and a response that carries an
 * Etag header is read whole and checked to parse as a JSON array. It is then written to
 * app-private storage as updatedformulas.json and its ETag is stored. Setting
 * MainActivity.reloadFormulas then makes FormulaRepository.getInstance rebuild from that file. All
 * exceptions are caught and logged, so downloadFormulas never throws.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.SKFApplication;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public final class FormulaDownloader {

    private String logTag = getClass().getSimpleName();

    /**
     * Language-neutral file, used when the localized request returns no Etag header; the
     * skf.server.host system property can override the host.
     */
    static String DEFAULT_URL = "http://" + System.getProperty("skf.server.host", "203.0.113.10") + "/development/calc/formulas.json";

    private String languageUrl;

    private String language;

    public FormulaDownloader() {
	// Without an application context the language cannot be read, so the English file is chosen.
	if (SKFApplication.appContext == null) {
	    languageUrl = "http://" + System.getProperty("skf.server.host", "203.0.113.10") + "/development/calc/formulas_en.json";
	} else {
	    language = SKFApplication.appContext.getResources().getConfiguration().locale.getLanguage();
	    // Chinese devices get the English file.
	    if ("zh".equals(language)) {
		language = "en";
	    }

	    languageUrl = "http://" + System.getProperty("skf.server.host", "203.0.113.10") + "/development/calc/formulas_" + language + ".json";
	}
    }

    public final void downloadFormulas() {
	DefaultHttpClient httpClient;
	HttpGet httpGet;
	HttpResponse httpResponse;
	HttpEntity httpEntity;
	InputStream inputStream = null;

	String jsonString = "";
	try {
	    httpClient = new DefaultHttpClient();

	    Log.e(logTag, ">>>> url_lang = " + languageUrl);
	    httpGet = new HttpGet(languageUrl);

	    SharedPreferences settings = SKFApplication.appContext.getSharedPreferences("skfcalc", Context.MODE_PRIVATE);
	    String etag = settings.getString("etag", "");
	    Log.e(logTag, "stored Etag: " + etag);
	    // The ETag saved by the last successful download, sent as If-None-Match so that an
	    // unchanged file need not be sent again.
	    httpGet.addHeader("If-None-Match", etag);
	    httpResponse = httpClient.execute(httpGet);

	    Header[] headers = httpResponse.getHeaders("Etag");
	    // A missing Etag header counts as a failed localized request, so the default file is
	    // requested with the same stored tag.
	    if (headers.length > 0) {
		Log.e(logTag, "Received Etag: " + headers[0].getValue());
	    } else {
		Log.e(logTag, "Retrying with orig Language");
		httpClient = new DefaultHttpClient();
		httpGet = new HttpGet(DEFAULT_URL);
		httpGet.addHeader("If-None-Match", etag);
		httpResponse = httpClient.execute(httpGet);
		headers = httpResponse.getHeaders("Etag");
		// No Etag from the fallback either: give up without touching the saved file or tag.
		if (headers.length == 0) {
		    Log.e(logTag, "headers.length == 0");
		    return;
		}
		Log.e(logTag, "Etag headers length != 0");
	    }

	    httpEntity = httpResponse.getEntity();
	    if (httpEntity != null) {
		inputStream = httpEntity.getContent();
	    } else {
		Log.e(logTag, "Entity was null");
	    }

	    if (inputStream != null) {
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuilder stringBuilder = new StringBuilder();

		String line = null;
		try {
		    while ((line = reader.readLine()) != null) {
			Log.e(logTag, line);

			stringBuilder.append(line);
		    }
		} finally {
		    inputStream.close();
		}
		jsonString = stringBuilder.toString();

		JSONArray jsonArray = null;
		try {
		    // Parsing only validates; the original string is what gets saved, not the parsed
		    // array.
		    jsonArray = new JSONArray(jsonString);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		if (jsonArray != null) {
		    // it is valid, save it to file and set flag
		    Log.e(logTag, "Json valid, saving");

		    try {
			// MODE_PRIVATE replaces any earlier file, so the newest valid download always wins.
			FileOutputStream fOut = SKFApplication.appContext.openFileOutput("updatedformulas.json", Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(jsonString);
			osw.flush();
			osw.close();
			SharedPreferences.Editor eddy = settings.edit();
			// headers always holds an Etag here, since both empty cases returned earlier; the tag
			// is committed and the reload flag set only after the file has been written.
			if (headers.length > 0) {
			    eddy.putString("etag", headers[0].getValue());
			    eddy.commit();
			    MainActivity.reloadFormulas = true;
			}

		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	Log.e(logTag, "downloadLatsetFormulas()");
    }
}
