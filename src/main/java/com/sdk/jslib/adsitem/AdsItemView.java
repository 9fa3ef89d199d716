/*
 * Builds an app-promotion card in code: a vertical column holding an icon-and-name row, a
 * three-line summary, a horizontally scrollable row of three screenshots and an install button.
 * Every constructor calls init, which creates all child views once, so the setters can write
 * straight into them. Callers then push data through the setters. The image setters hand URLs to
 * AppUtils.loadBitmap and fill the matching ImageView from its callback. The install button's
 * listener reads appPackageName at click time, so it acts on whatever package was last set.
 */
package com.sdk.jslib.adsitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppUtils;

public class AdsItemView extends FrameLayout {
  private LinearLayout contentLayout;
  private TextView appNameView;

  private TextView summaryView;

  private ImageView iconView;

  private Button installButton;

  private String appPackageName;

  /**
   * Text sizes are in sp and are read only in init; field initializers run before the constructor
   * body calls init, so these values are in place when the views are built.
   */
  private int appNameTextSize = 20;

  private int summaryTextSize = 18;
  private int buttonTextSize = 20;

  private String appName;

  private String appSummary;

  private String iconUrl;

  private String[] screenshots;

  private ImageView firstScreenshot;
  private ImageView secondScreenshot;
  private ImageView thirdScreenshot;

  private LinearLayout titleRow;
  private LinearLayout screenshotRow;

  private Context context;

  private HorizontalScrollView screenshotScroll;

  public AdsItemView(Context context) {
    super(context);
    init(context);
  }

  public AdsItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AdsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * A click opens the store only when AppUtils reports a network and reports the package as not
   * installed; otherwise the click does nothing. appPackageName is read when clicked, not when the
   * listener is attached.
   */
  private void initInstallClick() {
    installButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(context) && !AppUtils.isAppInstalled(context, appPackageName)) {
          AppUtils.openStore(context, appPackageName);
        }
      }
    });
  }

  private void init(Context context) {
    this.context = context;
    // The same padding is applied on all four sides of this frame and is subtracted twice from the
    // content width below.
    int contentPadding = AppUtils.dpToPx(context, 10);
    setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
    contentLayout = new LinearLayout(context);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // The column width is fixed to the display width minus the left and right padding rather than
    // MATCH_PARENT; e.g. if dpToPx(context, 10) gives 30 on a 1080-pixel-wide display, the column
    // is 1080 - 2 * 30 = 1020 pixels wide.
    FrameLayout.LayoutParams contentParam =
        new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels -
            contentPadding * 2,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(contentLayout, contentParam);

    //icon and name
    titleRow = new LinearLayout(context);
    titleRow.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams rowParam =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    contentLayout.addView(titleRow, rowParam);
    iconView = new ImageView(context);
    FrameLayout.LayoutParams iconParam =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    iconParam.gravity = Gravity.CENTER;
    titleRow.addView(iconView, iconParam);
    appNameView = new TextView(context);
    appNameView.setTypeface(appNameView.getTypeface(), Typeface.BOLD);
    // A long name is capped at two lines and ends with an ellipsis.
    appNameView.setMaxLines(2);
    appNameView.setEllipsize(TextUtils.TruncateAt.END);
    appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, appNameTextSize);
    // Weight 1 lets the name take the width left over after the icon, and the 10 dp left margin
    // keeps it off the icon.
    LinearLayout.LayoutParams appNameParam =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    appNameParam.gravity = Gravity.CENTER;
    appNameParam.setMargins(AppUtils.dpToPx(context, 10), 0, 0, 0);
    titleRow.addView(appNameView, appNameParam);

    //app summary
    summaryView = new TextView(context);
    // setLines fixes the height at exactly three lines, so the card keeps the same height for
    // short and long summaries, and longer text is cut with an ellipsis.
    summaryView.setLines(3);
    summaryView.setEllipsize(TextUtils.TruncateAt.END);
    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, summaryTextSize);
    summaryView.setGravity(Gravity.CENTER);
    summaryView.setPadding(0, AppUtils.dpToPx(context, 5), 0, 0);
    FrameLayout.LayoutParams summaryParam =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    contentLayout.addView(summaryView, summaryParam);

    //list 3 app screen shot
    //add screen shot item
    screenshotScroll = new HorizontalScrollView(context);
    screenshotScroll.setVerticalScrollBarEnabled(false);
    screenshotScroll.setHorizontalScrollBarEnabled(false);
    // fillViewport stretches the row to at least the scroller's width, so the centre gravity on
    // screenshotRow can centre the images when they fit without scrolling.
    screenshotScroll.setFillViewport(true);
    screenshotScroll.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    contentLayout.addView(screenshotScroll,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    screenshotRow = new LinearLayout(context);
    screenshotRow.setGravity(Gravity.CENTER);
    screenshotRow.setPadding(0, AppUtils.dpToPx(context, 10), 0,
        AppUtils.dpToPx(context, 10));
    screenshotRow.setOrientation(LinearLayout.HORIZONTAL);
    screenshotScroll.addView(screenshotRow,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // There are exactly three screenshot slots, and setScreenshot fills them from array indexes 0,
    // 1 and 2.
    firstScreenshot = new ImageView(context);
    screenshotRow.addView(firstScreenshot,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    secondScreenshot = new ImageView(context);
    screenshotRow.addView(secondScreenshot,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    thirdScreenshot = new ImageView(context);
    screenshotRow.addView(thirdScreenshot,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    //install button
    installButton = new Button(context);
    installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
    installButton.setTextColor(Color.WHITE);
    installButton.setText("INSTALL");
    installButton.setBackgroundColor(Color.BLUE);
    FrameLayout.LayoutParams buttonParam =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    contentLayout.addView(installButton, buttonParam);
    // This runs last because the listener is attached to installButton, which must already exist.
    initInstallClick();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setAppName(String appName) {
    this.appName = appName;
    appNameView.setText(appName);
  }

  /**
   * This only stores the package; nothing is shown, and the value is read later by the install
   * button's click listener.
   */
  public void setAppPackageName(String appPackageName) {
    this.appPackageName = appPackageName;
  }

  public void setAppSumary(String sumary) {
    this.appSummary = sumary;
    summaryView.setText(sumary);
  }

  /**
   * Requires an array of at least three URLs. Indexes 0, 1 and 2 are read unconditionally, so a
   * shorter array throws ArrayIndexOutOfBoundsException, a null element throws
   * NullPointerException, and any extra elements are ignored. In each URL every h310-rw is
   * replaced by h400-rw, and URLs without that token load unchanged. The three loads are started
   * separately, and each callback sets only its own slot.
   */
  public void setScreenshot(String[] screenshot) {
    this.screenshots = screenshot;
    AppUtils.loadBitmap(screenshot[0].replace("h310-rw", "h400-rw"),
        new AppUtils.BitmapCallback() {
          @Override
          public void onBitmapLoaded(Bitmap bitmap) {
            firstScreenshot.setImageBitmap(bitmap);
          }
        });

    AppUtils.loadBitmap(screenshot[1].replace("h310-rw", "h400-rw"),
        new AppUtils.BitmapCallback() {
          @Override
          public void onBitmapLoaded(Bitmap bitmap) {
            secondScreenshot.setImageBitmap(bitmap);
          }
        });

    AppUtils.loadBitmap(screenshot[2].replace("h310-rw", "h400-rw"),
        new AppUtils.BitmapCallback() {
          @Override
          public void onBitmapLoaded(Bitmap bitmap) {
            thirdScreenshot.setImageBitmap(bitmap);
          }
        });
  }

  /**
   * The URL goes to loadBitmap unchanged, and the icon keeps whatever it showed before until the
   * callback delivers the bitmap.
   */
  public void setUrlIcon(String iconUrl) {
    this.iconUrl = iconUrl;
    AppUtils.loadBitmap(iconUrl, new AppUtils.BitmapCallback() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
      }
    });
  }
}
