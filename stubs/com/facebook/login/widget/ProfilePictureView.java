// Stand-in for the Facebook SDK's ProfilePictureView (sign-in services are not rebuilt here): only
// the log tag constant the app reads.
package com.facebook.login.widget;

public class ProfilePictureView {
    public static final String TAG = ProfilePictureView.class.getSimpleName();
}
