/*
 * Narrows CoreFragment so init simply calls the subclass's initData, and initView does nothing
 * unless overridden.
 */
package app.fragment;

import android.view.View;

public abstract class InitFragment extends CoreFragment {
  @Override
  public void initView(View view) {

  }

  @Override
  public void init() {
    initData();
  }

  public abstract void initData();
}
