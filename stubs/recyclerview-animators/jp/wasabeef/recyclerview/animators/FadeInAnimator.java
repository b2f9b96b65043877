// Stand-in for recyclerview-animators (jp.wasabeef.recyclerview.animators), which Maven Central does
// not serve for the support library: rows fade in when added and fade out when removed, with the
// durations set on the animator. RecyclerView's DefaultItemAnimator animates exactly so.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
