// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player), which Maven Central does not serve:
// the player's other video view; it works as PLVideoTextureView does.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PLVideoView extends PLVideoTextureView {

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
