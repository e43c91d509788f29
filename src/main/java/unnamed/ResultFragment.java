/*
 * Fragment that inflates the result page layout and keeps its title and list views in
 * package-visible fields. Its other lifecycle overrides only call the superclass.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltador.calculator.R;

public final class ResultFragment extends BaseFragment
{

    ValueRangeAdapter resultAdapter;
    IconAdapter menuAdapter;
    TextIconAdapter helpAdapter;
    ListView list;
    TextView title;

    public ResultFragment()
    {
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager adds the view.
        View view = layoutInflater.inflate(R.layout.result_page, viewGroup, false);
        // These references are set only here, so they are null until onCreateView has run.
        title = (TextView)view.findViewById(R.id.result_title);
        list = (ListView)view.findViewById(R.id.result_list);
        return view;
    }
}
