package com.google.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * <p>Stand-in for the Unity host activity of Firebase Messaging (Unity is not rebuilt): it only makes
 * itself UnityPlayer.currentActivity, as Unity's player activity does.<p>
 */
public class MessagingUnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Does only this assignment, with no Unity player view and no handling of message intents.
        UnityPlayer.currentActivity = this;
    }
}
