// Stand-in for Unity's com.unity3d.player.UnityPlayer (the view that runs the Unity engine).
// Unity is an engine that is not rebuilt here; the app only makes the view and puts it in a dialog.
package com.unity3d.player;

import android.app.Activity;
import android.view.View;

public class UnityPlayer extends View {
    public UnityPlayer(Activity activity) {
        super(activity);
    }
}
