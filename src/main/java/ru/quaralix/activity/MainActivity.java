/*
 * Hands the launch intent's merchName extra, which is null when absent, to LemonBankHelper.init,
 * then sends the external storage path to the native side. onResume and onPause report each state
 * change there after the framework's own handling.
 */
package ru.quaralix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import ru.quaralix.cachboxtouch.LemonBankHelper;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LemonBankHelper.init(this, getIntent().getStringExtra("merchName"));
        MainActivityJavaNatives.sendSdCardPath(Environment.getExternalStorageDirectory().getPath());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivityJavaNatives.activityResumedState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivityJavaNatives.activityPausedState();
    }
}
