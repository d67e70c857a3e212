// Stand-in for the Unity engine's player: a plain view stands for the game, and the messages
// that the game would receive are kept and printed.
package com.unity3d.player;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
    public static Activity currentActivity;
    /** What the game has received, one "gameObject.method(message)" a message. */
    public static final List<String> received = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        synchronized (received) {
            received.add(line);
        }
        System.out.println("Unity received " + line);
    }
}
