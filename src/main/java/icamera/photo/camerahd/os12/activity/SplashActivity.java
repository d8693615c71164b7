/*
 * Sets no layout of its own. The Handler is bound to the main looper here, so LaunchCameraRunnable
 * runs on the UI thread 1000 ms after onCreate.
 */
package icamera.photo.camerahd.os12.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen: after a short pause it hands over to CameraActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().postDelayed(new LaunchCameraRunnable(this), 1000);
    }
}
