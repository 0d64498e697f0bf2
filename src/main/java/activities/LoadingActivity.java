/*
 * Shows an animated loading screen while LoadDataFromServer fetches data, then either moves on to
 * MainActivity or shows a no-network panel with a refresh image. onCreate starts the shimmer and
 * the first load, and the loader reports back through onSuccessFulLoadingData, which this activity
 * implements as ILoadData. Tapping refresh restores the loading views and starts a fresh loader,
 * so the same callback handles every retry. The shimmer runs until onDestroy cancels it.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bdradar.rashifolpratidin.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import entities.RashiDetails;

import java.util.List;

import utilities.ILoadData;
import utilities.LoadDataFromServer;
import utilities.Logger;

public class LoadingActivity extends ActionBarActivity implements ILoadData{
    ShimmerTextView shimmerTextView;
    ProgressBar progressBar;
    LinearLayout noNetworkView;
    ImageView refreshView;
    Logger mLogger = new Logger(this);
    LoadDataFromServer loadDataFromServer;
    Shimmer shimmer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        noNetworkView = (LinearLayout)findViewById(R.id.noNetworkLinearLayout);
        refreshView = (ImageView)findViewById(R.id.imageViewRefresh);
        shimmerTextView = (ShimmerTextView)findViewById(R.id.shimmer_tv);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        shimmer =  new Shimmer();
        shimmer.start(shimmerTextView);
       // The activity is passed both as the callback and as the context, and the result arrives
       // later through onSuccessFulLoadingData.
       loadDataFromServer = new LoadDataFromServer(this,false,this);
       loadDataFromServer.getRashifolInfo();
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shimmerTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noNetworkView.setVisibility(View.GONE);
                // Each tap builds a new loader and replaces the field, so every retry starts from
                // a fresh instance.
                loadDataFromServer = new LoadDataFromServer(LoadingActivity.this,false,LoadingActivity.this);
                loadDataFromServer.getRashifolInfo();
            }
        });
    }
    @Override
    public void onSuccessFulLoadingData(boolean isSuccess,List<RashiDetails> dailyDetailsSrc1,List<RashiDetails> dailyDetailssrc2,List<RashiDetails> weeklyDetails) {
        // The three lists are not read here; only the flag decides between moving on and showing
        // the retry panel.
        if (isSuccess){
            shimmerTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // finish removes this screen, so Back from MainActivity does not return to the loading
            // view.
            startActivity(new Intent(LoadingActivity.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
        else {
            shimmerTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            mLogger.error("Server is not working");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shimmer.cancel();
    }
}
