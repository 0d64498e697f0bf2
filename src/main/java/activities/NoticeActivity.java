/*
 * Displays a notice whose content arrives as a JSON string in the intent extra "data". The title
 * and desc values fill two text views, img names a file loaded by SmartImageView, val decides
 * whether the button shows, and link is handed to Utilities.rateUs when the button is tapped.
 */
package activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bdradar.rashifolpratidin.R;
import com.loopj.android.image.SmartImageView;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.Utilities;

public class NoticeActivity extends Activity {
    TextView lblTitle;
    TextView lblDesc;
    String title = "";
    String desc= "";
    String img= "";
    String link= "";
    SmartImageView imageview;
    Button btnDownload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);


        lblTitle = (TextView) findViewById(R.id.textView3);

        lblDesc = (TextView) findViewById(R.id.textView4);

        btnDownload = (Button) findViewById(R.id.button);

        imageview = (SmartImageView) findViewById(R.id.imageView);

        Bundle b = getIntent().getExtras();

        String dta = b.getString("data");
        JSONObject js;
        // Stays 0 unless val parses, so a malformed or incomplete payload hides the button; fields
        // read before a JSONException keep their values, and later ones remain empty strings.
        int val = 0;
        try {
            js = new JSONObject(dta);
            title = js.getString("title");
            desc = js.getString("desc");
            img = js.getString("img");
            val = js.getInt("val");
            link = js.getString("link");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        lblTitle.setText(title);
        lblDesc.setText(desc);

        // For img "a.png" the URL is the base string resource followed by "app_images/a.png".
        imageview.setImageUrl(NoticeActivity.this.getString(R.string.base) + "app_images/" + img);
        if (val == 1)
            btnDownload.setVisibility(View.VISIBLE);
        else
            btnDownload.setVisibility(View.GONE);

        btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.rateUs(link, NoticeActivity.this);
            }
        });
    }
}
