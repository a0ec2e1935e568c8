/*
 * Binds the title bar and the RecyclerView of LoudspeakerBoxListActivity from its view tree
 * through ButterKnife, and clears them again on unbind.
 */
package com.selnerel.platform.alexa;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.TitlteLayout;

public class LoudspeakerBoxListActivity_ViewBinding implements Unbinder {
  private LoudspeakerBoxListActivity target;

  /**
   * With no source view given, the lookup runs over the window's decor view.
   */
  public LoudspeakerBoxListActivity_ViewBinding(LoudspeakerBoxListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoudspeakerBoxListActivity_ViewBinding(LoudspeakerBoxListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitlteLayout.class);
    target.loudspeakerRe = Utils.findRequiredViewAsType(source, R.id.loudspeaker_re, "field 'loudspeakerRe'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LoudspeakerBoxListActivity target = this.target;
    // A second call to unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loudspeakerRe = null;
  }
}
