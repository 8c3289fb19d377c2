/*
 * Shows a screen with two buttons, each opening a fixed web address through an ACTION_VIEW intent,
 * and sets up an analytics tracker for the screen when the host activity is created.
 */
package almeza.surveyorcalculator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class FragmentSource extends Fragment {

    GoogleAnalytics analytics;
    Button button, btnPage;
    Button btnAppInventor;
    Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_open_source, container, false);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GoogleAnalytics analytics;
        Tracker mTracker;

        // A new tracker is built every time the activity is created; hits are held locally and
        // sent every 1800 seconds.
        analytics = GoogleAnalytics.getInstance(getActivity());
        analytics.setLocalDispatchPeriod(1800);

        mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        mTracker.setScreenName("Image~FrameSource");
        mTracker.setAppName("Surveyor Calculator");

        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);
        mTracker.enableExceptionReporting(true);


        // Buttons are found in the activity's view hierarchy, so the fragment layout must already
        // be attached when this runs.
        button = (Button) getActivity().findViewById(R.id.button);
        btnAppInventor = (Button) getActivity().findViewById(R.id.btnAppInventor);


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String url ="https://github.com/kcochibili/TinyDB--Android-Shared-Preferences-Turbo/blob/master/TinyDB.java";
                // ACTION_VIEW with a web URI lets the system choose an app that can show the page,
                // typically a browser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        btnAppInventor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String url ="https://github.com/mit-cml/appinventor-sources";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

    }

    @Override
    public void onResume() {

        super.onResume();

    }


}
