package app.ui.fab.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.List;

/**
 * Implementations animate an ExtendedFloatingActionButton; addListener takes the FAB's change
 * callback, a different type from the Animator listeners that getListeners() returns.
 */
public interface FabAnimationStrategy {
  /**
   * Returns the AnimatorSet used to animate the FAB.
   */
  AnimatorSet getAnimatorSet();

  /**
   * Returns a list of the animation listeners added to the strategy.
   */
  List<Animator.AnimatorListener> getListeners();

  void addListener(ExtendedFloatingActionButton.OnChangedCallback listener);

  boolean isRunning();

  /**
   * Called when the animation starts.
   */
  void onAnimationStart(Animator animation);

  void start();

  void cancel();

  void hide();
}
