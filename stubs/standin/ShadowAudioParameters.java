/*
 * Stand-in for the audio HAL's parameter store as AudioManager.setParameters reaches it: the
 * "key=value" pairs are kept as on the device, where a last pair needs no closing ';' (Robolectric's
 * own shadow refuses text without it). Switched on by `shadows=` in
 * src/test/resources/robolectric.properties.
 */
package standin;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class ShadowAudioParameters extends ShadowAudioManager {
    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
