package res;

import com.solrerio.batterychargeralarm.R;

// Plug-in and unplug sounds.
public final class SoundIds {
    /**
     * Raw resource ids of the sound files, not loaded sounds.
     */
    public static int plugIn = R.raw.plug_in;
    public static int plugOut = R.raw.plug_out;
}
