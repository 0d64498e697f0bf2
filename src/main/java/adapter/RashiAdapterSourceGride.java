/*
 * Binds RashiDetails to rows of list_row_item_grid, showing each item's name in colour followed by
 * its message. Recycled rows carry a RashifolHolder as their tag, so views are looked up only on
 * first inflation. Only the text is bound per row; no icon is set, so the image view keeps
 * whatever the layout gives it.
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

import com.bdradar.rashifolpratidin.R;

import entities.RashiDetails;

import java.util.ArrayList;
import java.util.List;

public class RashiAdapterSourceGride extends ArrayAdapter<RashiDetails> {
    int layoutResourceId;
    Context context;
    /**
     * The constructor replaces this with the same list it hands to ArrayAdapter, so the adapter
     * and this field see the same items.
     */
    List<RashiDetails> data = new ArrayList<RashiDetails>();

    public RashiAdapterSourceGride(Context context, int layoutResourceId,
                                   List<RashiDetails> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RashifolHolder holder = null;

        if (row == null) {
            // The constructor's context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.list_row_item_grid, parent, false);
            holder = new RashifolHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.imageView1);
            holder.txtTitle = (TextView) row.findViewById(R.id.textView1);
            row.setTag(holder);
        } else {
            holder = (RashifolHolder) row.getTag();
        }
        // position indexes that shared list directly.
        RashiDetails rashifol = data.get(position);
        String strlabel = "<font color=#cc0029>" + rashifol.rashiName + ":<br></font>"
                + rashifol.message;
        Spanned colorlabel = Html.fromHtml(strlabel);
        holder.txtTitle.setText(colorlabel);
        return row;
    }

    static class RashifolHolder {
        ImageView imgIcon;
        TextView txtTitle;

    }
}
