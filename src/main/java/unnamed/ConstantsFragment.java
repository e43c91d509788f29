/*
 * Shows a list of named constants parsed from the Constant.plist asset and closes itself by
 * popping the back stack. onAttach fills the constants list from the plist before onCreateView
 * hands that list to a ConstantAdapter. The adapter reads the fonts this fragment loads, and
 * ConstantItemClickListener reads listener and constants to forward the chosen constValue.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.soltador.calculator.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Constants Fragment
 */
public final class ConstantsFragment extends BaseFragment implements View.OnClickListener {
  private Button closeButton;
  private Button clearButton;
  NavigationListener listener;
  List constants;
  Typeface mediumFont;
  Typeface boldFont;

  public ConstantsFragment() {
    tag = getClass().getSimpleName();
  }

  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    InputStream inputStream = null;
    try {
      // Parsing runs only when constants is a non-null empty list; a null list, or one that
      // already holds items, is left unchanged.
      if (constants != null && constants.size() == 0) {
        String currentKey = "";
        ConstantPojo constantPojo = null;
        inputStream = activity.getAssets().open("Constant.plist");
        List list = new ArrayList();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        // Walks the pull-parser events until END_DOCUMENT; currentKey remembers the text of the
        // last key element, so the string element that follows it is routed to the matching field.
        for (int i = xmlPullParser.getEventType(); i != XmlPullParser.END_DOCUMENT; i = xmlPullParser
                .next()) {
          switch (i) {
            case XmlPullParser.START_TAG: {
              if ("key".equals(xmlPullParser.getName())) {
                currentKey = xmlPullParser.nextText();
                // A constName key starts a new ConstantPojo; the string values after the following
                // keys fill its fields.
                if ("constName".equals(currentKey)) {
                  constantPojo = new ConstantPojo();
                }
              } else if ("string".equals(xmlPullParser.getName())) {
                // For example, the key constValueString followed by a string element sets value,
                // which the adapter shows beside label.
                if ("constName".equals(currentKey)) {
                  constantPojo.label = xmlPullParser.nextText();
                } else if ("constValueString".equals(currentKey)) {
                  constantPojo.value = xmlPullParser.nextText();
                } else if ("constValue".equals(currentKey)) {
                  constantPojo.constValue = xmlPullParser.nextText();
                }
              } else if ("dict".equals(xmlPullParser.getName())) {
                // Entering a dict resets currentKey, so string elements before the next key are
                // not assigned to the previous field.
                currentKey = "dict";
              }
              break;
            }
            case XmlPullParser.END_TAG: {
              if ("dict".equals(xmlPullParser.getName())) {
                // Each closing dict appends the pojo built since the last constName key.
                list.add(constantPojo);
              }
              break;
            }
          }
        }
        // The field is replaced only after the whole document has been read; an IO or parse error
        // leaves constants as it was.
        constants = list;
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } finally {
      try {
        // The stream is closed whether parsing succeeded or failed; an error on close is ignored.
        if (inputStream != null) inputStream.close();
      } catch (IOException e) {
      }
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    // initialize the fonts from the asset dir.
    if (boldFont == null) {
      // Fonts are loaded once per fragment instance and kept across view recreations;
      // ConstantAdapter reads both fields when it inflates rows.
      boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheBol.ttf");
    }
    if (mediumFont == null) {
      mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
    }
    // initialize the ui
    View constantLayout = inflater.inflate(
            R.layout.fragment_constants, container, false);
    ListView constantsListView = (ListView) constantLayout.findViewById(R.id.constants_listview);
    // The adapter receives the current constants list; if that is null, its getCount reports zero
    // rows.
    constantsListView.setAdapter(new ConstantAdapter(this, getActivity(), constants));
    constantsListView.setOnItemClickListener(new ConstantItemClickListener(this));
    closeButton = (Button) constantLayout.findViewById(R.id.right_navbar_button);
    closeButton.setOnClickListener(this);
    clearButton = (Button) constantLayout.findViewById(R.id.clear_button);
    // The clear button is hidden but still takes up its space in the layout, since INVISIBLE is
    // used rather than GONE.
    clearButton.setVisibility(View.INVISIBLE);
    return constantLayout;
  }

  /**
   * Called by system when activity is being detached.
   */
  public final void onDetach() {
    super.onDetach();
  }

  /**
   * Called by system when fragment is being destroyed.
   */
  public final void onDestroy() {
    if (closeButton != null) {
      // Dropping the click listener means the button no longer refers to this fragment once it is
      // destroyed.
      closeButton.setOnClickListener(null);
      closeButton = null;
    }
    super.onDestroy();
  }

  public final void onClick(View view) {
    if (view == closeButton) {
      // The back stack is popped at once rather than scheduled.
      getFragmentManager().popBackStackImmediate();
    }
  }
}
