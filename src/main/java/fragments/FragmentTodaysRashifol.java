/*
 * Shows a single text page: it inflates fragment_layout, puts a banner ad in its ad container and
 * sets textView1 to the static LoadDataFromServer.aedine string.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdradar.rashifolpratidin.R;

import utilities.AdmobAd;
import utilities.LoadDataFromServer;

public class FragmentTodaysRashifol extends Fragment{

    public static final String ARG_PAGE_TITLE = "page_number";
    public static final String ARG_SECTION_NUMBER = "section_number";

    RelativeLayout container;
    TextView text;
    LinearLayout adLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, as the fragment manager adds the returned view.
        View rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        Bundle args = getArguments();

        text = (TextView) rootView.findViewById(R.id.textView1);
        adLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(getActivity(),adLayout,"ca-app-pub-0000000000000000/0000000000");
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.container);

        // The text is read once, when the view is built. A later change to aedine shows only after
        // the view is recreated.
        text.setText(LoadDataFromServer.aedine);

        return rootView;
    }

}
