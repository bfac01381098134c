// Stand-in for the Qt/C++ side: the natives of MainActivityJavaNatives that the Java layer calls, as a Robolectric shadow.
package qtside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "ru.quaralix.activity.MainActivityJavaNatives", isInAndroidSdk = false)
public class ShadowMainActivityJavaNatives {
    @Implementation
    protected static void sendSdCardPath(String path) {
        QtSide.receive("sendSdCardPath", path);
    }

    @Implementation
    protected static void activityPausedState() {
        QtSide.receive("activityPausedState");
    }

    @Implementation
    protected static void activityResumedState() {
        QtSide.receive("activityResumedState");
    }
}
