/*
 * A ListView that measures tall enough to show every row at once instead of scrolling.
 */
package com.fenvorix.jxzl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {



	public MyListView(Context context) {
		super(context);
	}

	// 以最大可用高度测量，使列表完整展开所有条目
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the value inside the size bits of a MeasureSpec, so it
		// doesn't spill into the mode bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
						MeasureSpec.AT_MOST));
	}
	

	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
