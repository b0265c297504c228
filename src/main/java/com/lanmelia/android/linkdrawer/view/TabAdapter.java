/*
 * Holds the browser's tabs and renders them as rows of a ListView, keeping two positions into the
 * list: the selected tab and the tab reported as loading. Adding, removing and selecting tabs
 * adjust those positions and report through the event dispatcher to one listener; row swipes,
 * close buttons and row taps report through it too. With autoNotify set, each change also
 * refreshes the list.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;
import com.lanmelia.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.swipe.dismiss.DismissMode;
import lib.swipe.dismiss.SwipeDirection;
import lib.swipe.dismiss.SwipeDismissList;

/**
 * List adapter for tabs.
 */
public class TabAdapter extends BaseAdapter {
  public static TagLogger LOG = new TagLogger(TabAdapter.class.getSimpleName());

  public static TagLogger getLog() {
    return LOG;
  }

  /**
   * Tabs in row order; selectedIndex and loadingIndex are positions in this list.
   */
  public final List<Tab> tabs = new ArrayList<Tab>();
  final Context context;
  /**
   * When false, tab changes do not call notifyDataSetChanged here, so this class does not refresh
   * the list view.
   */
  public boolean autoNotify;
  /**
   * Position of the selected tab, or -1 for none; any value outside the list makes getSelectedTab
   * return null.
   */
  public int selectedIndex = -1;

  /**
   * Position last computed by updateLoadingTab; -1 when no tab is loading or selected.
   */
  private int loadingIndex = -1;
  
  public TabEventDispatcher eventDispatcher = new TabEventDispatcher(this);
  public boolean pauseInactive = true;

  public final void setListener(TabListener listener) {
    eventDispatcher.listener = listener;
  }
  
  public TabAdapter(Context context, ListView listView) {
    this.context = context;

    // The same list gets swipe-to-dismiss: a swipe becomes a close request and a tap a tab-click
    // event.
    listView.setAdapter(this);
    
    // Swiping an item away requests closing its tab
    SwipeDismissList dsl = new SwipeDismissList(
    listView, new TabAdapterCallback(this), DismissMode.DEFAULT, null, new TabSelectListener(this));   
    dsl.swipeDirection = SwipeDirection.DEFAULT;  
  }

  public final Tab createTab() {
    return new Tab(this);
  }

  /**
   * Adapter method.
   */
  @Override
  public int getCount() {
    return tabs.size();
  }

  /**
   * Adapter method.
   */
  @Override
  public Object getItem(int position) {
    return tabs.get(position);
  }

  
  @Override
  public long getItemId(int position) {
    // Every row has id 0; rows are told apart by position and by the Tab kept in their tag.
    return 0;
  }

  /**
   * Adapter method.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
    	convertView = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
    }

    Tab tab = tabs.get(position);
    
    // TabSelectListener reads this tag back to know which tab a tapped row shows.
    convertView.setTag(tab);

    // Setting data on the item view

    ((TextView)convertView.findViewById(R.id.tab_title)).setText("");
    ((TextView)convertView.findViewById(R.id.tab_url)).setText("");
    ((TextView)convertView.findViewById(R.id.tab_text)).setText("");
    // Fields are cleared first because rows are recycled; title and URL together fill the two-line
    // fields, one alone goes to tab_text, and with both blank all stay empty.
    if(!StringUtils.isBlank(tab.title) && !StringUtils.isBlank(tab.url))
    {
    	((TextView)convertView.findViewById(R.id.tab_title)).setText(tab.title);
    	((TextView)convertView.findViewById(R.id.tab_url)).setText(tab.url);
    }
    else  if(StringUtils.isBlank(tab.title) && !StringUtils.isBlank(tab.url))
    {
    	((TextView)convertView.findViewById(R.id.tab_text)).setText(tab.url);
    }
    else  if(!StringUtils.isBlank(tab.title) && StringUtils.isBlank(tab.url))
    {
    	((TextView)convertView.findViewById(R.id.tab_text)).setText(tab.title);
    }
    
    ((ImageView)convertView.findViewById(R.id.tab_favicon)).setImageDrawable(new BitmapDrawable(context.getResources(), tab.getFavicon()));

    // A fresh close listener on each bind keeps a recycled row from closing the tab it showed
    // before.
    convertView.findViewById(R.id.tab_close_button).setOnClickListener(new TabCloseListener(this, tab));

    TabProgressContainer tc = (TabProgressContainer)convertView;
    tc.setProgress(tab.progress);

    if (position == selectedIndex) {
      tc.setBorderWeight(context.getResources().getDimensionPixelOffset(R.dimen.border_thickness_normal));
    } else {
    	tc.setBorderWeight(0);
    }

    return convertView;
  }

  public final List<Tab> getTabs() {
    return new ArrayList<Tab>(tabs);
  }

  public final List<TabWebView> getWebViews() {
    List<TabWebView> result = new ArrayList<TabWebView>();
    Iterator<Tab> i = tabs.iterator();
    while (i.hasNext()) {
      Tab tab = i.next();
      if (tab.webView != null) {
        result.add(tab.webView);
      }
    }
    return result;
  }

  /**
   * Returns true if there are no tabs.
   */
  @Override
  public boolean isEmpty() {
    return tabs.isEmpty();
  }

  /**
   * Returns the selected tab or null if none are selected.
   */
  public final Tab getSelectedTab() {
    return selectedIndex >= 0 && selectedIndex < tabs.size() ? tabs.get(selectedIndex) : null;
  }

  /**
   * Returns web view for the selected tab or null if none are selected.
   */
  public final TabWebView getSelectedWebView() {
    return getSelectedTab() != null ? getSelectedTab().webView : null;
  }

  /**
   * Returns recently loading tab or null if none are loading.
   */
  public final Tab getLoadingTab() {
    return loadingIndex >= 0 && loadingIndex < tabs.size() ? tabs.get(loadingIndex) : null;
  }

  public final void selectTab(Tab tab) {
    // A tab not in the list gives -1 and clears the selection; reselecting the current tab does
    // nothing.
    int index = tabs.indexOf(tab);
    if (index != selectedIndex) {
      selectedIndex = index;
      eventDispatcher.onTabSelected(tab);
      updateLoadingTab();
      if (autoNotify) {
        notifyDataSetChanged();
      }
    }
  }

  public final void addTab(Tab tab) {
    if (pauseInactive) {
      tab.pauseWebView();
    }

    tabs.add(tab);

    boolean selectionChanged = false;
    // Only the first tab added is selected automatically; later tabs leave the selection alone.
    if (tabs.size() == 1) {
      selectionChanged = true;
      selectedIndex = 0;
    }

    eventDispatcher.onTabListChanged();
    if (selectionChanged) {
      eventDispatcher.onTabSelected(getSelectedTab());
    }
    updateLoadingTab();
    
    if (autoNotify) {
      notifyDataSetChanged();
    }
  }

  public final void removeTab(Tab tab) {
    // Runs before the lookup, so the web view is destroyed even if the tab is not listed.
    tab.destroyWebView();

    int index = tabs.indexOf(tab);
    if (index < 0) return;
    boolean removedSelected = index == selectedIndex;
    // Index before or the last if selected
    boolean selectionUpdated = index < selectedIndex || (index == selectedIndex && selectedIndex + 1 == tabs.size());
    // Recalc. selection
    tabs.remove(tab);
    // With tab 2 of 5 selected: removing tab 0 gives 1, the same tab; removing tab 2 keeps 2, now
    // the next tab; removing a selected last tab moves back one, to -1 if it was the only tab.
    if (selectionUpdated) selectedIndex--;

    eventDispatcher.onTabListChanged();
    if (removedSelected || selectionUpdated) {
      eventDispatcher.onTabSelected(getSelectedTab());
    }
    updateLoadingTab();
    
    if (autoNotify) {
      notifyDataSetChanged();
    }
  }

  /**
   * Updates loading tab index and returns true if it's changed.
   */
  public final boolean updateLoadingTab() {
    int index = -1;
    // The last tab with a web view below 100 wins, so progress 100, 40, 70 gives 2; with none
    // loading, the selected position is used.
    for (int i = 0; i < tabs.size(); i++) {
      Tab tab = tabs.get(i);
      if (tab.webView != null && tab.progress < 100) {
        index = i;
      }
    }
    if (index < 0) index = selectedIndex;
    if (index != loadingIndex) {
      loadingIndex = index;
      eventDispatcher.onLoadingTabChanged(getLoadingTab());
      return true;
    }
    return false;
  }

}
