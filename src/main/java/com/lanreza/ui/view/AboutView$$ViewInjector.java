/*
 * Binds AboutView's list at inject time: it looks up the required android.R.id.list view, stores
 * it as mListView, and installs an item click listener that passes only the clicked position to
 * onAboutItemClicked. reset clears the field.
 */
package com.lanreza.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class AboutView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutView target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'onAboutItemClicked'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onAboutItemClicked(p2);
        }
      });
  }

  public static void reset(AboutView target) {
    target.mListView = null;
  }
}
