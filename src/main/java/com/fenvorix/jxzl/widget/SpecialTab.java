/*
 * A bottom-bar tab item that inflates its own layout with an icon, a title and a message badge.
 * setItem stores two drawable resource ids and the title. setChecked then shows the checked or
 * default icon and text color, so no icon appears until setChecked runs. Badge calls go straight
 * to the RoundMessageView.
 */
package com.fenvorix.jxzl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.fenvorix.jxzl.R;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 *自定义Tab
 */
public class SpecialTab extends BaseTabItem {
	private ImageView iconView;
	private TextView  titleView;
	private RoundMessageView messageView;

	private int defaultIconRes;
	private int checkedIconRes;

	/**
	 * Both colors start equal, so the title color doesn't change on selection until a setter is
	 * called.
	 */
	private int defaultTextColor = 0x56000000;
	private int checkedTextColor = 0x56000000;


	public SpecialTab(@NonNull Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.special_tab,this,true);

		iconView = findViewById(R.id.icon);
		titleView = findViewById(R.id.title);
		messageView = findViewById(R.id.messages);
	}


	public void setItem(@DrawableRes int defaultIcon, @DrawableRes int checkedIcon, String title)
	{
		this.defaultIconRes = defaultIcon;
		this.checkedIconRes = checkedIcon;
		this.titleView.setText(title);
	}

	@Override
	public void setTitle(String title)
	{
	}

	@Override
	public String getTitle()
	{
		return titleView.getText().toString();
	}

	@Override
	public void setDefaultDrawable(Drawable defaultDrawable)
	{
	}

	@Override
	public void setSelectedDrawable(Drawable selectedDrawable)
	{
	}

	@Override
	public void setChecked(boolean checked)
	{
		if (checked)
		{
			iconView.setImageResource(checkedIconRes);
			titleView.setTextColor(checkedTextColor);
		}
		else
		{
			iconView.setImageResource(defaultIconRes);
			titleView.setTextColor(defaultTextColor);
		}
	}

	@Override
	public void setHasMessage(boolean hasMessage)
	{
		messageView.setHasMessage(hasMessage);
	}

	@Override
	public void setMessageNumber(int number)
	{
		messageView.setMessageNumber(number);
	}

	//设置选中的颜色
	public void setTextCheckedColor(@ColorInt int color){
		this.checkedTextColor = color ;
	}

	// 设置默认时 颜色
	public void setTextDefaultColor(@ColorInt int color){
		this.defaultTextColor = color;
	}
}
