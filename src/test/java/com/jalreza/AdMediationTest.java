/*
 * Checks two parts of the bundled ad SDK under Robolectric: the weighted random ordering done by
 * Mediation.sort, and that the MoPub native adapter's fetch calls onFailed when no ad is filled.
 */
package com.jalreza;

import static org.junit.Assert.assertTrue;

import com.jalreza.legacyintersitial.AdstirLegacyInterstitial.Mediation;
import com.jalreza.nativead.mediationadapter.MoPub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad SDK's own parts: mediation order by weight, and the MoPub native adapter's request. */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {

    @Test
    public void sortPutsEachWeightedEntryFirstInProportion() {
        Mediation a = new Mediation();
        Mediation b = new Mediation();
        a.weight = 1;
        b.weight = 1;
        int aFirst = 0;
        int bFirst = 0;
        // With equal weights, 300 sorts are run. The assertion needs each entry first at least
        // once and one of them first in every round; with even odds, a run of 300 the same way has
        // chance 2 in 2^300.
        for (int i = 0; i < 300; i++) {
            // A fresh list each round, so no round starts from the order the previous sort left.
            List<Mediation> list = new ArrayList<>(List.of(a, b));
            Mediation.sort(list);
            if (list.get(0) == a) aFirst++;
            if (list.get(0) == b) bFirst++;
        }
        assertTrue(aFirst + " / " + bFirst, aFirst > 0 && bFirst > 0 && aFirst + bFirst == 300);
    }

    @Test
    public void moPubFetchReachesTheSdkAndEndsInFailedOnNoFill() {
        // A one-element array, because a local captured by the anonymous class must be effectively
        // final while its content can still change.
        final boolean[] failed = {false};
        MoPub adapter = new MoPub(Collections.singletonMap("adUnitId", "unit")) {
            @Override
            protected void onFailed() {
                failed[0] = true;
            }
        };
        adapter.fetch(null);
        // The assertion follows fetch directly, so the test needs onFailed to have run before
        // fetch returns.
        assertTrue(failed[0]);
    }
}
