/*
 * Adapts ViewPager2's page transformer callback onto the static Screen.transform. The constructor
 * captures ten values once, and every transformPage call forwards them unchanged, followed by the
 * page view and its position, so all of the transformation logic lives in Screen.
 */
package app.ui.factory;

import android.util.SparseArray;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import validation.Validator;

public final class PageTransformer implements ViewPager2.PageTransformer {
  public final Screen helper;

  public final Validator config;

  public final graphics.Palette colors;

  public final animation.Animator animator;

  public final Integer tint;

  public final Validator.Mode scale;

  public final float minAlpha;

  public final float maxAlpha;

  public final float offset;

  public final SparseArray views;

  public PageTransformer(Screen helper, Validator config, graphics.Palette colors, animation.Animator animator,
      Integer tint, Validator.Mode scale, float minAlpha, float maxAlpha, float offset,
      SparseArray views) {
    this.helper = helper;
    this.config = config;
    this.colors = colors;
    this.animator = animator;
    this.tint = tint;
    this.scale = scale;
    this.minAlpha = minAlpha;
    this.maxAlpha = maxAlpha;
    this.offset = offset;
    this.views = views;
  }

  /**
   * ViewPager2 calls this for each attached page as scrolling moves, with position relative to the
   * current page: 0 for it, -1 one page to the left, 1 one page to the right.
   */
  @Override
  public final void transformPage(View view, float position) {
    Screen.transform(this.helper, this.config, this.colors, this.animator, this.tint, this.scale,
        this.minAlpha, this.maxAlpha, this.offset, this.views, view, position);
  }
}
