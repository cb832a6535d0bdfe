/*
 * Launches the CTC activity with every manager from managers() marked uninitialised and CTC's
 * launch and resume flags forced, then installs a delegate that turns each NMALib callback into a
 * line in events. Dismiss and fail callbacks also add a shortened status to statuses. startGame
 * saves the two CTC flags before overwriting them, and restore puts them back, so restore belongs
 * after startGame in the same test. get reads private static fields by reflection, and idle runs
 * the tasks queued on the main looper, which lets callbacks posted there reach the lists.
 */
package com.zenlelor.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.playhaven.android.data.Reward;
import com.syravan.ctc.AppHarness;
import com.syravan.ctc.CTC;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Records what NMALib tells its delegate. Its statics start the game as the app does (CTC sets
 * NMALib up, every provider initialised afresh) and undo the static state that leaves behind.
 */
public class RecordingDelegate implements NMALibDelegate {

    /**
     * One line per callback in arrival order, shaped "<kind> <placement> <manager> [<status>]
     * <adType>", except the reward lines.
     */
    public final List<String> events = new ArrayList<String>();
    public final List<String> statuses = new ArrayList<String>();
    /**
     * These stay null until onConfigurationListLoaded runs, and each call replaces both rather
     * than merging.
     */
    public Map<String, Placement> placements;
    public Placement moreGames;

    /**
     * These hold CTC's flags as seen by the last startGame; a second startGame without restore
     * would save the forced values true and false instead.
     */
    private static boolean s_bStartLaunched;
    private static boolean s_bGameResumed;

    /** Launches CTC without its own launch and resume ads, then records NMALib's callbacks. */
    public static RecordingDelegate startGame() {
        AppHarness.prepare();
        // The flags are cleared before the launch below, so the launch decides each manager's
        // initialised state rather than an earlier test.
        for (ManagerBase manager : managers()) {
            manager.m_bInitialised = false;
        }
        s_bStartLaunched = CTC.START_LAUNCHED;
        s_bGameResumed = CTC.isGameResumed;
        CTC.START_LAUNCHED = true;
        CTC.isGameResumed = false;
        // The delegate is set only after the launch returns, so callbacks fired synchronously
        // during the launch are not recorded.
        AppHarness.launch(CTC.class, new Intent(RuntimeEnvironment.getApplication(), CTC.class));
        RecordingDelegate delegate = new RecordingDelegate();
        NMALib.setDelegate(delegate);
        return delegate;
    }

    public static void restore() {
        CTC.START_LAUNCHED = s_bStartLaunched;
        CTC.isGameResumed = s_bGameResumed;
        NMALib.setDelegate(null);
        // These go back to fixed values, not to values saved before startGame.
        NMALib.setDevelopement(NMALib.DevelopementLevel.RELEASE);
        NMALib.setStoreMissmatchCheckEnabled(false);
        NMALib.setLocalInterstitialsEnabled(false);
        NMALib.setLocalInterstitialsFolder(null);
    }

    /**
     * Arrays.asList gives a fixed-size list of the six instances in this order.
     */
    public static List<ManagerBase> managers() {
        return Arrays.asList(AdMobManager.getInstance(), AmazonManager.getInstance(), FyberManager.getInstance(),
                HeyzapManager.getInstance(), SamsungAdHubManager.getInstance(), SupersonicManager.getInstance());
    }

    /** A private static field, such as a provider's listener or NMALib's settings. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<?> cls, String name) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones, and
        // get(null) needs a static field. A wrong T shows up as a ClassCastException where the
        // caller assigns the result.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    public static void idle() {
        // This runs only tasks already due on the main looper, such as a failure that an ad load
        // posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onConfigurationListLoaded(Map<String, Placement> map, Placement placement) {
        placements = map;
        moreGames = placement;
    }

    @Override
    public void didDisplayAd(String placementName, NMALib.ManagerType managerType, NMALib.ADType adType) {
        events.add("display " + placementName + " " + managerType + " " + adType);
    }

    @Override
    public void didDismissAd(String placementName, NMALib.ManagerType managerType, NMALib.NMAStatus status, NMALib.ADType adType) {
        add("dismiss", placementName, managerType, status, adType);
    }

    @Override
    public void onInterstitialDismissedWithReward(String placementName, ArrayList<Reward> rewards) {
        events.add("rewards " + placementName);
    }

    @Override
    public void didFailToLoadAd(String placementName, NMALib.ManagerType managerType, NMALib.NMAStatus status, NMALib.ADType adType, String message) {
        add("fail", placementName, managerType, status, adType);
    }

    @Override
    public void didClickOnAd(String placementName, NMALib.ManagerType managerType, NMALib.ADType adType) {
        events.add("click " + placementName + " " + managerType + " " + adType);
    }

    @Override
    public void onRewardReceived(double amount, boolean showNotification) {
        events.add("reward " + amount + " " + showNotification);
    }

    private void add(String what, String placementName, NMALib.ManagerType managerType, NMALib.NMAStatus status, NMALib.ADType adType) {
        // A name of the form NMA_X_STATUS_Y is reduced to Y, and a name without that pattern is
        // kept whole.
        String shortStatus = status.name().replaceFirst("NMA_[A-Z]+_STATUS_", "");
        statuses.add(shortStatus);
        events.add(what + " " + placementName + " " + managerType + " " + shortStatus + " " + adType);
    }
}
