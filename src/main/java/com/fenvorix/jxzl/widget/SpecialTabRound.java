/*
 * Same tab behaviour as SpecialTab, but it inflates special_tab_round and has constructors that
 * accept XML attributes. setItem stores the icon resource ids and the title. setChecked applies
 * the checked or default icon and text color, and badge calls pass to the RoundMessageView.
 */
package com.fenvorix.jxzl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.fenvorix.jxzl.R;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 *自定义Tab
 */
public class SpecialTabRound extends BaseTabItem {
    private ImageView iconView;
    private final TextView  titleView;
    private final RoundMessageView messageView;

    private int defaultIconRes;
    private int checkedIconRes;

    /**
     * Both start equal, so selection shows no color change until setTextCheckedColor or
     * setTextDefaultColor is called.
     */
    private int defaultTextColor = 0x56000000;
    private int checkedTextColor = 0x56000000;

    public SpecialTabRound(Context context) {
        // Each shorter constructor chains to the three-argument one, which does the inflation, so
        // the views are looked up once whatever the entry point.
        this(context,null);
    }

    public SpecialTabRound(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SpecialTabRound(Context context, AttributeSet  attrs, int styleRes) {
        super(context, attrs,styleRes);
        // Attaches the layout to this view, which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.special_tab_round,this,true);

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
        // Stored only; the new color shows at the next setChecked.
        this.checkedTextColor = color ;
    }

    // 设置默认时 颜色
    public void setTextDefaultColor(@ColorInt int color){
        // Stored only; applied when setChecked(false) next runs.
        this.defaultTextColor = color;
    }
}
