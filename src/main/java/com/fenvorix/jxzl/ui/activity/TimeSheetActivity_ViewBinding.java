/*
 * Binds 43 views of TimeSheetActivity in one pass: the tvName, tvType and tvTotal labels, the
 * rightTitleContainer, two SyncHorizontalScrollViews, two MyListViews, a ScrollView, text views
 * tvTitle0 to tvTitle30 and three llDay containers. No click listeners are set, so unbind only has
 * to null the fields. Each lookup searches source and throws if the view is missing or has the
 * wrong class, so every one of these ids must exist in the layout the activity shows.
 */
package com.fenvorix.jxzl.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.widget.MyListView;
import com.fenvorix.jxzl.widget.SyncHorizontalScrollView;

public class TimeSheetActivity_ViewBinding implements Unbinder {
  private TimeSheetActivity target;

  @UiThread
  public TimeSheetActivity_ViewBinding(TimeSheetActivity target, View source) {
    this.target = target;

    // Each description string, such as "field 'tvName'", is used only in the exception message
    // when the lookup fails.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.rightTitleContainer = Utils.findRequiredViewAsType(source, R.id.rightTitleContainer, "field 'rightTitleContainer'", LinearLayout.class);
    // titleHorsv and contentHorsv, further down, have the same type but are only assigned here;
    // this class makes no link between them.
    target.titleHorsv = Utils.findRequiredViewAsType(source, R.id.titleHorsv, "field 'titleHorsv'", SyncHorizontalScrollView.class);
    // The left and right lists are both MyListView and are bound separately.
    target.leftContainerListview = Utils.findRequiredViewAsType(source, R.id.leftContainerListview, "field 'leftContainerListview'", MyListView.class);
    target.rightContainerListview = Utils.findRequiredViewAsType(source, R.id.rightContainerListview, "field 'rightContainerListview'", MyListView.class);
    target.contentHorsv = Utils.findRequiredViewAsType(source, R.id.contentHorsv, "field 'contentHorsv'", SyncHorizontalScrollView.class);
    // pullRefreshScroll is bound as a plain ScrollView, so the field must be declared as
    // ScrollView or one of its supertypes.
    target.pullRefreshScroll = Utils.findRequiredViewAsType(source, R.id.pullRefreshScroll, "field 'pullRefreshScroll'", ScrollView.class);
    // tvTitle0 to tvTitle30 follow one pattern, 31 text views in all, and each id has the same
    // suffix as its field. A new one needs a line here and a matching null in unbind.
    target.tvTitle0 = Utils.findRequiredViewAsType(source, R.id.tvTitle0, "field 'tvTitle0'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", TextView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tvTitle4, "field 'tvTitle4'", TextView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tvTitle5, "field 'tvTitle5'", TextView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tvTitle6, "field 'tvTitle6'", TextView.class);
    target.tvTitle7 = Utils.findRequiredViewAsType(source, R.id.tvTitle7, "field 'tvTitle7'", TextView.class);
    target.tvTitle8 = Utils.findRequiredViewAsType(source, R.id.tvTitle8, "field 'tvTitle8'", TextView.class);
    target.tvTitle9 = Utils.findRequiredViewAsType(source, R.id.tvTitle9, "field 'tvTitle9'", TextView.class);
    target.tvTitle10 = Utils.findRequiredViewAsType(source, R.id.tvTitle10, "field 'tvTitle10'", TextView.class);
    target.tvTitle11 = Utils.findRequiredViewAsType(source, R.id.tvTitle11, "field 'tvTitle11'", TextView.class);
    target.tvTitle12 = Utils.findRequiredViewAsType(source, R.id.tvTitle12, "field 'tvTitle12'", TextView.class);
    target.tvTitle13 = Utils.findRequiredViewAsType(source, R.id.tvTitle13, "field 'tvTitle13'", TextView.class);
    target.tvTitle14 = Utils.findRequiredViewAsType(source, R.id.tvTitle14, "field 'tvTitle14'", TextView.class);
    target.tvTitle15 = Utils.findRequiredViewAsType(source, R.id.tvTitle15, "field 'tvTitle15'", TextView.class);
    target.tvTitle16 = Utils.findRequiredViewAsType(source, R.id.tvTitle16, "field 'tvTitle16'", TextView.class);
    target.tvTitle17 = Utils.findRequiredViewAsType(source, R.id.tvTitle17, "field 'tvTitle17'", TextView.class);
    target.tvTitle18 = Utils.findRequiredViewAsType(source, R.id.tvTitle18, "field 'tvTitle18'", TextView.class);
    target.tvTitle19 = Utils.findRequiredViewAsType(source, R.id.tvTitle19, "field 'tvTitle19'", TextView.class);
    target.tvTitle20 = Utils.findRequiredViewAsType(source, R.id.tvTitle20, "field 'tvTitle20'", TextView.class);
    target.tvTitle21 = Utils.findRequiredViewAsType(source, R.id.tvTitle21, "field 'tvTitle21'", TextView.class);
    target.tvTitle22 = Utils.findRequiredViewAsType(source, R.id.tvTitle22, "field 'tvTitle22'", TextView.class);
    target.tvTitle23 = Utils.findRequiredViewAsType(source, R.id.tvTitle23, "field 'tvTitle23'", TextView.class);
    target.tvTitle24 = Utils.findRequiredViewAsType(source, R.id.tvTitle24, "field 'tvTitle24'", TextView.class);
    target.tvTitle25 = Utils.findRequiredViewAsType(source, R.id.tvTitle25, "field 'tvTitle25'", TextView.class);
    target.tvTitle26 = Utils.findRequiredViewAsType(source, R.id.tvTitle26, "field 'tvTitle26'", TextView.class);
    target.tvTitle27 = Utils.findRequiredViewAsType(source, R.id.tvTitle27, "field 'tvTitle27'", TextView.class);
    target.tvTitle28 = Utils.findRequiredViewAsType(source, R.id.tvTitle28, "field 'tvTitle28'", TextView.class);
    // llDay29, llDay30 and llDay31 are bound as LinearLayout. The first two are each followed by
    // their tvTitle, while llDay31 has no tvTitle31 bound in this class.
    target.llDay29 = Utils.findRequiredViewAsType(source, R.id.llDay29, "field 'llDay29'", LinearLayout.class);
    target.tvTitle29 = Utils.findRequiredViewAsType(source, R.id.tvTitle29, "field 'tvTitle29'", TextView.class);
    target.llDay30 = Utils.findRequiredViewAsType(source, R.id.llDay30, "field 'llDay30'", LinearLayout.class);
    target.tvTitle30 = Utils.findRequiredViewAsType(source, R.id.tvTitle30, "field 'tvTitle30'", TextView.class);
    target.llDay31 = Utils.findRequiredViewAsType(source, R.id.llDay31, "field 'llDay31'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSheetActivity target = this.target;
    // Rejects a second call; target is cleared on the next line so this check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The 43 fields are nulled in the same order as the constructor, so a field added there needs
    // a matching line here, or the activity keeps holding that view after unbind.
    target.tvName = null;
    target.tvType = null;
    target.tvTotal = null;
    target.rightTitleContainer = null;
    target.titleHorsv = null;
    target.leftContainerListview = null;
    target.rightContainerListview = null;
    target.contentHorsv = null;
    target.pullRefreshScroll = null;
    // The tvTitle fields are cleared from 0 to 30, matching the binding order above.
    target.tvTitle0 = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
    target.tvTitle5 = null;
    target.tvTitle6 = null;
    target.tvTitle7 = null;
    target.tvTitle8 = null;
    target.tvTitle9 = null;
    target.tvTitle10 = null;
    target.tvTitle11 = null;
    target.tvTitle12 = null;
    target.tvTitle13 = null;
    target.tvTitle14 = null;
    target.tvTitle15 = null;
    target.tvTitle16 = null;
    target.tvTitle17 = null;
    target.tvTitle18 = null;
    target.tvTitle19 = null;
    target.tvTitle20 = null;
    target.tvTitle21 = null;
    target.tvTitle22 = null;
    target.tvTitle23 = null;
    target.tvTitle24 = null;
    target.tvTitle25 = null;
    target.tvTitle26 = null;
    target.tvTitle27 = null;
    target.tvTitle28 = null;
    // The llDay containers are nulled between the tvTitle fields in the same places as in the
    // constructor.
    target.llDay29 = null;
    target.tvTitle29 = null;
    target.llDay30 = null;
    target.tvTitle30 = null;
    // This is the last field to clear; with no listeners bound, there is nothing else to release.
    target.llDay31 = null;
  }
}
