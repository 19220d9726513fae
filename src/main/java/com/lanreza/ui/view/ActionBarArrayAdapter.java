/*
 * Adapter whose rows all show the same text. getView inflates the row layout only when there is no
 * view to reuse and caches its text1 TextView in the view's tag. Once setShowText has supplied a
 * string, that string is written into every row regardless of position. Until then, rows keep the
 * layout's text or whatever an earlier bind left.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aiqidi.nemo.R;

import java.util.List;

public class ActionBarArrayAdapter extends ArrayAdapter<String> {
    private TextView mTextView;
    private LayoutInflater mInflater;
    private String mShowText;

    public ActionBarArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
    }

    public void setShowText(String str) {
        mShowText = str;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nemo_mainscreen_actionbar_list, null);
            // Caching the TextView in the tag spares a lookup on reuse; the cast below holds only
            // for views this adapter inflated.
            convertView.setTag(convertView.findViewById(android.R.id.text1));
        }

        mTextView = (TextView) convertView.getTag();
        if (mShowText != null) {
            mTextView.setText(mShowText);
        }
        return convertView;
    }

}
