/*
 * Base for the app's fragments. Each lifecycle callback calls through to the support Fragment and
 * writes a debug entry under tag, which subclasses set in their constructors. onAttach keeps the
 * host activity so that onCreateView can cast its application to SKFApplication and store it in
 * app, which subclasses read after calling super.onCreateView.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltador.calculator.SKFApplication;

/**
 * This base fragment sets up logging of lifecycle events. Their class names
 * are used as identifiers in log entries.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Log identifier; null unless a subclass assigns it before the first callback.
     */
    protected String tag;
    /**
     * Null until onCreateView runs, so subclasses must call super.onCreateView before reading it.
     */
    protected SKFApplication app = null;
    private Activity hostActivity;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        Logger.debug(tag, "onAttach()");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "onCreate()");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        Logger.debug(tag, "onCreateView()");
        // Relies on onAttach having run first, which the fragment lifecycle provides; a host whose
        // application is not an SKFApplication throws ClassCastException here.
        app = (SKFApplication) hostActivity.getApplication();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(tag, "onActivityCreated()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(tag, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(tag, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(tag, "onStop()");
    }

    @Override
    public void onDestroyView() {
        // Teardown callbacks log before calling super, the others after it.
        Logger.debug(tag, "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.debug(tag, "onDestroy()");
        super.onDestroy();
    }
}
