/*
 * Shows a swipeable carousel of app-promotion cards with a row of indicator dots under it. On
 * construction, init reads a package list from SharedPrefs and starts a ConfigLoadTask for each
 * package that AppUtils does not report as installed. Each successful result appends one dot and
 * one payload to the shared ads list. The adapter is created on the first result and holds that
 * same list, so later results only need notifyDataSetChanged. Both page selection and each new
 * result recolour the dots through updateIndicator.
 */
package com.sdk.jslib.adsitem;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ConfigLoadTask;
import unnamed.ConfigParser.NotyPayload;
import unnamed.SharedPrefs;

public class ViewpagerAdsItemView extends LinearLayout {
  private Context context;

  private CustomViewpager pager;

  private SharedPrefs adLoader;

  private ArrayList<String> packageNames;

  private AdsPagerAdapter adapter;

  private ArrayList<NotyPayload> ads;

  private LinearLayout indicatorLayout;

  private ArrayList<TextView> dotViews;

  /**
   * Builds each page as a new AdsItemView from the payload at that position. The view itself is
   * returned as the key object, which is why isViewFromObject compares by identity and destroyItem
   * can remove it directly.
   */
  class AdsPagerAdapter extends PagerAdapter {
    /**
     * This is the same list instance as the outer ads field, so payloads appended in onSuccess are
     * counted by getCount after notifyDataSetChanged.
     */
    private ArrayList<NotyPayload> ads;
    private Context context;

    public AdsPagerAdapter(Context context, ArrayList<NotyPayload> ads) {
      this.context = context;
      this.ads = ads;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public int getCount() {
      return ads.size();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      NotyPayload payload = ads.get(position);
      AdsItemView itemView = new AdsItemView(context);
      itemView.setAppName(payload.appName);
      itemView.setAppSumary(payload.summary);
      itemView.setUrlIcon(payload.iconUrl);
      itemView.setAppPackageName(payload.packageName);
      itemView.setScreenshot(payload.screenshots);
      container.addView(itemView);
      return itemView;
    }

    @Override public boolean isViewFromObject(View view, Object o) {
      return (view == o);
    }
  }

  public ViewpagerAdsItemView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public ViewpagerAdsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ViewpagerAdsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Colours the dot at posindex red and the rest grey, and hides the whole row when there are zero
   * or one dots. E.g. with three dots and posindex 1 the colours are grey, red, grey, and a
   * posindex outside the range leaves every dot grey.
   */
  private void updateIndicator(int posindex) {
    if (dotViews.size() <= 1) {
      indicatorLayout.setVisibility(GONE);
      return;
    } else {
      indicatorLayout.setVisibility(VISIBLE);
      for (int i = 0; i < dotViews.size(); i++) {
        if (i == posindex) {
          dotViews.get(i).setTextColor(Color.RED);
        } else {
          dotViews.get(i).setTextColor(Color.GRAY);
        }
      }
    }
  }

  private void init(Context context) {
    this.context = context;
    setBackgroundColor(Color.WHITE);
    setOrientation(LinearLayout.VERTICAL);
    // The view stays GONE until onSuccess receives the first payload.
    setVisibility(GONE);
    dotViews = new ArrayList<>();
    adLoader = new SharedPrefs(context);
    ads = new ArrayList<>();
    packageNames = adLoader.getStringList("list_packagename_jslib");
    pager = new CustomViewpager(context);
    // Keeps up to three pages on each side of the current one alive, so swiping back to a nearby
    // card does not rebuild it and reload its images.
    pager.setOffscreenPageLimit(3);
    pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
    ViewGroup.LayoutParams pagerParam =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(pager, pagerParam);

    indicatorLayout = new LinearLayout(context);
    indicatorLayout.setGravity(Gravity.CENTER);
    ViewGroup.LayoutParams indicatorParam =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(indicatorLayout, indicatorParam);

    // load ad details for every package that is not installed yet
    for (int i = 0; i < packageNames.size(); i++) {
      if (!AppUtils.isAppInstalled(context, packageNames.get(i))) {
        new ConfigLoadTask(context, new ConfigLoadTask.LoadCallback() {
          @Override public void onSuccess(NotyPayload payload) {
            // add an indicator dot and the ad; the pager is filled when the first ad arrives
            TextView dot = new TextView(ViewpagerAdsItemView.this.context);
            dot.setGravity(Gravity.START);
            dot.setText(Html.fromHtml("&#9679;"));
            dot.setPadding(0, 0, AppUtils.dpToPx(context, 3), AppUtils.dpToPx(context, 10));
            dot.setTextSize(10f);
            // Dots and payloads are appended in the same callback, so dot i always belongs to page
            // i.
            dotViews.add(dot);
            indicatorLayout.addView(dot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            ads.add(payload);
            setVisibility(VISIBLE);
            if (adapter == null) {
              adapter = new AdsPagerAdapter(context, ads);
              pager.setAdapter(adapter);
            } else {
              adapter.notifyDataSetChanged();
            }
            // A newly set adapter starts on page 0, so the first dot is highlighted then.
            updateIndicator(pager.getCurrentItem());
          }

          @Override public void onFailure() {

          }
        }).execute(packageNames.get(i));
      }
    }

    //listen for page select
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      // Keeps the highlighted dot in step with swipes.
      @Override public void onPageSelected(int position) {
        updateIndicator(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }
}
