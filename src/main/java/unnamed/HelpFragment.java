/*
 * Shows one help screen with a styled title, subtitle and HTML body, and handles two buttons on
 * it. The typefaces loaded in onAttach are applied in onCreateView, so attach must come first. One
 * click id finishes the help activity, and first starts the main screen with a flag if the
 * first-run preference is still set. The other replaces the contents of the help container with
 * the tabbed MainHelpFragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltador.calculator.R;
import com.soltador.calculator.MainActivity;

public final class HelpFragment extends BaseFragment
    implements android.view.View.OnClickListener
{

    private Typeface titleTypeface;
    private Typeface bodyTypeface;

    public HelpFragment()
    {
    }

    public static HelpFragment newInstance()
    {
        return new HelpFragment();
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheBol.ttf");
        bodyTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Inflating with a null parent drops the layout parameters of the layout's root element;
        // the fragment manager still attaches the returned view.
        View view = layoutInflater.inflate(R.layout.help_page, null);
        ((ImageButton)view.findViewById(R.id.help_close_button)).setOnClickListener(this);
        TextView bodyView = (TextView)view.findViewById(R.id.help_page_body);
        // Html.fromHtml turns the markup in the string resource into styled text, so tags in
        // help_body are rendered rather than shown as text.
        bodyView.setText(Html.fromHtml(getString(R.string.help_body)));
        bodyView.setTypeface(bodyTypeface);
        TextView titleView = (TextView)view.findViewById(R.id.help_page_title);
        TextView subtitleView = (TextView)view.findViewById(R.id.help_page_subtitle);
        titleView.setTypeface(titleTypeface);
        subtitleView.setTypeface(titleTypeface);
        ((ImageButton)view.findViewById(R.id.help_next_button)).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case 2131558493:
            if (AppPrefs.isFirstIn(getActivity()))
            {
                // The preference is cleared before the main activity starts, so a later exit from
                // help only finishes this activity and starts no second main screen.
                AppPrefs.markFirstInDone(getActivity());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("isStartFromHelp", true);
                startActivity(intent);
            }
            getActivity().finish();
            break;
        case 2131558508:
            {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // No back-stack entry is added, so Back does not return to this page after the
                // swap.
                transaction.replace(R.id.help_activity, new MainHelpFragment());
                transaction.commit();
                break;
            }
        default:
            break;
        }
    }
}
