/*
 * A fragment that adds nothing to BaseFragment except returning R.layout.fragment_default as its
 * layout id.
 */
package com.fenvorix.jxzl.ui.fragment;

import com.fenvorix.jxzl.R;
import com.elvelio.xbspubliclibrary.base.BaseFragment;

public class DefaultFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default;
    }
}
