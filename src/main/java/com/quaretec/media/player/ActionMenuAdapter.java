/*
 * Shows text entries in the system dialog row layout, each with an icon from a parallel array
 * drawn left of the text.
 */
package com.quaretec.media.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public final class ActionMenuAdapter extends ArrayAdapter<String>
{
	private List icons;

    public ActionMenuAdapter(Context context, String[] menu_entries,
            Integer[] icon_entries)
    {
	   
        super(context, android.R.layout.select_dialog_item, menu_entries);
        // Icons are matched to menu_entries by index, so icon_entries needs an entry for every
        // position getView is asked for.
        icons = Arrays.asList(icon_entries);
    }


@Override
public View getView(int position, View convertView, ViewGroup parent)
{
    View view = super.getView(position, convertView, parent);
    TextView textView = (TextView) view.findViewById(android.R.id.text1);

    textView.setCompoundDrawablesWithIntrinsicBounds((Integer) icons
            .get(position), 0, 0, 0);
    // The padding of 12 dp is converted to pixels with the display density, e.g. 24 px at density
    // 2.0.
    textView.setCompoundDrawablePadding(
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getContext().getResources().getDisplayMetrics()));
    return view;
}
}
