/*
 * Binds a list of RashiDetails to rows of list_row_item, each showing a coloured rashi name, the
 * message and a zodiac icon. getView reuses recycled rows through the RashifolHolder stored as the
 * view tag, so findViewById runs only when a row is first inflated. The icon comes from the static
 * imageRashifol table by row position, not from the entity.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bdradar.rashifolpratidin.R;

import entities.RashiDetails;

import java.util.ArrayList;
import java.util.List;

import volleysingleton.VolleySingleton;

public class AdapterRashifolDetails extends ArrayAdapter<RashiDetails> {
    int layoutResourceId;
    Context context;
    List<RashiDetails> data = new ArrayList<RashiDetails>();
    ImageLoader imageLoader;
    /**
     * Twelve drawables in list order: row 0 uses the first and row 11 the last.
     */
    public static int[] imageRashifol = { R.drawable.mesh, R.drawable.brisho,
            R.drawable.mithun, R.drawable.karkat, R.drawable.singha,
            R.drawable.kanya, R.drawable.tula, R.drawable.brischik,
            R.drawable.dhanu, R.drawable.makar, R.drawable.kumbha,
            R.drawable.meen };
    public AdapterRashifolDetails(Context context, int layoutResourceId,
                                  List<RashiDetails> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // The instance returned here is not kept; the call is made with this context before the
        // static image loader is read.
        VolleySingleton.getInstance(context);
        imageLoader = VolleySingleton.getImageLoader();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RashifolHolder holder = null;

        if (row == null) {
            // The context given to the constructor must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.list_row_item, parent, false);
            holder = new RashifolHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.imageView1);
            holder.txtTitle = (TextView) row.findViewById(R.id.textView1);
            row.setTag(holder);
        } else {
            holder = (RashifolHolder) row.getTag();
        }
        RashiDetails rashifol = data.get(position);
        // For name "A" and message "B" this builds <font color=#cc0029>A:<br></font>B, which puts
        // the name and colon in that colour on a line above the message.
        String strlabel = "<font color=#cc0029>"+rashifol.rashiName+":<br></font>"
                + rashifol.message;
        Spanned colorlabel = Html.fromHtml(strlabel);
        holder.txtTitle.setText(colorlabel);
        holder.imgIcon.setImageResource(imageRashifol[position]);
        return row;
    }

    static class RashifolHolder {
        ImageView imgIcon;
        TextView txtTitle;

    }
}
