// Stand-in for the Qt/C++ side: the natives of LemonBankHelperJavaNatives, as a Robolectric shadow.
package qtside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Calls only get printed and recorded; no native code runs.
 */
@Implements(className = "ru.quaralix.cachboxtouch.LemonBankHelperJavaNatives", isInAndroidSdk = false)
public class ShadowLemonBankHelperJavaNatives {
    @Implementation
    protected static void sendPayError(String payError) {
        QtSide.receive("sendPayError", payError);
    }

    @Implementation
    protected static void sendPayFinished(String tagsJson, String time) {
        QtSide.receive("sendPayFinished", tagsJson, time);
    }

    @Implementation
    protected static void initFinished() {
        QtSide.receive("initFinished");
    }
}
