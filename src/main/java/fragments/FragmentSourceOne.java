/*
 * Shows the first daily source as a scrolling list. When the fragment's view is built, it inflates
 * the shared source layout and fills the banner container through AdmobAd. It then binds an
 * AdapterRashifolDetails that renders each entry of LoadDataFromServer.dailySource1Details with
 * the list_row_item layout. The adapter gets whatever that static field holds at that moment, so
 * the list shows data that was loaded before the view was created.
 */
package fragments;

import adapter.AdapterRashifolDetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdradar.rashifolpratidin.R;

import entities.RashiDetails;

import utilities.AdmobAd;
import utilities.LoadDataFromServer;

public class FragmentSourceOne extends Fragment {

    public static final String ARG_PAGE_TITLE = "page_number";
    public static final String ARG_SECTION_NUMBER = "section_number";

    RelativeLayout container;
    TextView text;
    LinearLayout adLayout;

    String[] sourceOneRashifol;
    String[] sourceOneRashifolHeader;
    ListView listView;
    AdapterRashifolDetails adapter;
    RashiDetails rashiDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The container is passed only for layout parameters. With attachToRoot false, the
            // fragment manager attaches the returned view itself.
            View rootView = inflater.inflate(R.layout.fragment_source_one, container, false);
            Bundle args = getArguments();

            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.container);

            adLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAdView2);
            AdmobAd.showBannerAd(getActivity(),adLayout,"ca-app-pub-0000000000000000/0000000000");

            sourceOneRashifol = getActivity().getResources().getStringArray(R.array.SourceOne);
            sourceOneRashifolHeader = getActivity().getResources().getStringArray(R.array.daily_rashifol_header);

            listView = (ListView) rootView.findViewById(R.id.listView1);

            adapter = new AdapterRashifolDetails(getActivity(), R.layout.list_row_item, LoadDataFromServer.dailySource1Details);
            listView.setAdapter(adapter);

            return rootView;
    }
}
