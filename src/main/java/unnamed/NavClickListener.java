/*
 * Click handler for two exit buttons of the tabbed help screen, and both ids run the same steps.
 * If the first-run preference is still set, it is cleared and the main activity is started with
 * isStartFromHelp set to true. In every case the host activity is then finished.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.soltador.calculator.MainActivity;

final class NavClickListener
    implements android.view.View.OnClickListener
{
    final MainHelpFragment fragment;

    NavClickListener(MainHelpFragment mainHelpFragment)
    {
        fragment = mainHelpFragment;
        return;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case 2131558493:
            if (AppPrefs.isFirstIn(fragment.getActivity()))
            {
                // Clearing the preference first means a later exit only finishes the activity.
                AppPrefs.markFirstInDone(fragment.getActivity());
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.putExtra("isStartFromHelp", true);
                fragment.startActivity(intent);
            }
            fragment.getActivity().finish();
            break;
        case 2131558504:
            if (AppPrefs.isFirstIn(fragment.getActivity()))
            {
                AppPrefs.markFirstInDone(fragment.getActivity());
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.putExtra("isStartFromHelp", true);
                fragment.startActivity(intent);
            }
            fragment.getActivity().finish();
            break;
        default:
            break;
        }
    }
}
