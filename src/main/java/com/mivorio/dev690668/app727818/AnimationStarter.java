/*
 * Runnable that starts an animation on a view when run. It holds the view weakly so a pending run
 * does not keep it alive, and does nothing if the view was collected, the animation is null or the
 * view is GONE.
 */
package com.mivorio.dev690668.app727818;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
	  private final WeakReference<View> viewRef;
	  private final Animation animation;
	  
	  public AnimationStarter(final View view, final Animation animation) {
	    viewRef = new WeakReference<View>(view);
	    this.animation = animation;
	  }
	  

	  @Override
	  public final void run()  {
	    final View view = viewRef.get();
	    if (view != null && animation != null)
	    {
          if (view.getVisibility() != View.GONE)
          {
	        view.startAnimation(animation);
          }
	    }
	  }
	}
