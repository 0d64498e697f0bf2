/*
 * Shows the weekly entries as a list, using the same layout, ad container and row layout as the
 * daily source pages. On view creation it loads a banner through AdmobAd and binds an
 * AdapterRashifolDetails over LoadDataFromServer.weeklyDetails. The list shows whatever that
 * static collection holds when the view is built.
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

public class FragmentWeeklyRashifol extends Fragment {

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

        View rootView = inflater.inflate(R.layout.fragment_source_one, container, false);
        Bundle args = getArguments();

        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.container);

        adLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(getActivity(), adLayout, "ca-app-pub-0000000000000000/0000000000");

        // These arrays come from the same SourceOne and daily_rashifol_header resources as the
        // daily pages and are stored in fields. The list itself is filled only from weeklyDetails.
        sourceOneRashifol = getActivity().getResources().getStringArray(R.array.SourceOne);
        sourceOneRashifolHeader = getActivity().getResources().getStringArray(R.array.daily_rashifol_header);

        listView = (ListView) rootView.findViewById(R.id.listView1);

        adapter = new AdapterRashifolDetails(getActivity(), R.layout.list_row_item, LoadDataFromServer.weeklyDetails);
        listView.setAdapter(adapter);

        return rootView;
    }


}
