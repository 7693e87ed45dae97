/*
 * Shows a screen that holds only a title. newInstance stores the title in the argument bundle,
 * onCreate reads it back, and onCreateView writes it into both the app bar and a text view. The
 * app bar's left button triggers the activity's back handling, and its right button is hidden.
 */
package de.galvovio.core.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.galvovio.core.R;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

public class PlaceholderFragment extends Fragment {

    /**
     * newInstance stores the title under this key and onCreate reads it back from there.
     */
    protected static final String EXTRA_TITLE = "placeholderTitle";

    TextView placeholderTextView;
    AppBarCustomLayout appbarLayout;
    private String placeholderTitle;

    public static PlaceholderFragment newInstance(String title) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is not created through newInstance, the
        // title stays null and both views get null text.
        if (getArguments() != null) {
            placeholderTitle = getArguments().getString(EXTRA_TITLE);
        }
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        placeholderTextView = view.findViewById(R.id.placeholderTitle);
        appbarLayout = view.findViewById(R.id.appbar);
        // Must run after the findViewById calls, because setToolbarTitle uses appbarLayout.
        setToolbarTitle();
        placeholderTextView.setText(placeholderTitle);
        return view;
    }

    private void setToolbarTitle() {
        appbarLayout.setTitleText(placeholderTitle);
        // getActivity is resolved when the button is clicked, not when the listener is set.
        appbarLayout.getLeftButton().setOnClickListener(v -> getActivity().onBackPressed());
        appbarLayout.setRightButtonVisible(false);
    }

}
