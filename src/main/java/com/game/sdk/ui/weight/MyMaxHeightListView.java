/*
 * A ListView whose height can be capped: setting listViewHeight to 0 or more measures the list
 * with an AT_MOST limit of that many pixels, and the default -1 leaves the parent's measurement
 * untouched.
 */
package com.game.sdk.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyMaxHeightListView extends ListView {
	
// -1 means no height limit
private int listViewHeight = -1;

    
	public int getListViewHeight() {
	return listViewHeight;
	  
  }


  public void setListViewHeight(int listViewHeight) {
	  this.listViewHeight = listViewHeight;
  }


public MyMaxHeightListView(Context context) {
	super(context);
	
}


public MyMaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	
}


public MyMaxHeightListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	
}


@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	 // For example, with listViewHeight 300 a list whose rows need 800 px is measured at most 300
	 // px tall and scrolls.
	 int heightSpec = listViewHeight > -1 ? MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
	super.onMeasure(widthMeasureSpec, heightSpec);
}
}
