// Stand-in for android-gif-drawable (its native part cannot load on the JVM): told each time a GifDrawable finishes a loop.
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** loopNumber counts the finished loops from 0. */
    void onAnimationCompleted(int loopNumber);
}
