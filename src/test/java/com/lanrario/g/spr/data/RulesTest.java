/*
 * Checks three rules without starting the app: how a level's map-id pattern string expands into a
 * sequence, how a buff picked up while the same type is running merges into it, and that
 * oldapi.Data keeps whole values through many small changes. Each test builds its own objects, so
 * the tests share no state.
 */
package com.lanrario.g.spr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.oldapi.Data;
import com.lanrario.g.spr.data.game.Buff;
import com.lanrario.g.spr.data.game.PlayerBuffType;
import com.lanrario.game.spr.data.MapIdSequence;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

public class RulesTest {
    @Test
    public void levelMapIdSequenceRepeatsAndPicksFromSets() {
        Set<Integer> picked = new TreeSet<>();
        for (int run = 0; run < 200; run++) {
            // The sequence is parsed afresh each run because next() consumes it. The pattern
            // yields 1, 2, one of 3 to 5, 6 twice, then one of 8, 10 or 11, and then nothing more.
            MapIdSequence seq = MapIdSequence.parse("1_2_[3-5]_6x2_[8,10-11]");
            assertEquals(1, seq.next());
            assertEquals(2, seq.next());
            int pick = seq.next();
            assertTrue(pick >= 3 && pick <= 5);
            picked.add(pick);
            assertEquals(6, seq.next());
            assertEquals(6, seq.next());
            picked.add(seq.next());
            assertFalse(seq.hasNext());
        }
        // Across the 200 runs, the two random picks must have landed on every member of their
        // sets, not just stayed within them.
        assertEquals(Set.of(3, 4, 5, 8, 10, 11), picked);
    }

    /**
     * Builds a buff with a fixed id of 7, so only the type, value and time differ between the
     * buffs merged below.
     */
    static Buff buff(PlayerBuffType type, float value, float timeLeft) {
        Buff b = new Buff();
        b.id = 7;
        b.type = type;
        b.value = value;
        b.timeLeft = timeLeft;
        return b;
    }

    @Test
    public void aBuffPickedUpAgainMergesWithTheRunningOne() {
        // Fly counts down by distance: 30 m left plus a fresh 100 m.
        Buff fly = buff(PlayerBuffType.Fly, 30, 0);
        PlayerBuffType.Fly.appendSameBuff(fly, buff(PlayerBuffType.Fly, 100, 0));
        assertEquals(130, fly.value, 0);
        // A timed buff gets the time; its strength (a multiplier) stays.
        Buff coins = buff(PlayerBuffType.CoinAppend, 2, 3);
        PlayerBuffType.CoinAppend.appendSameBuff(coins, buff(PlayerBuffType.CoinAppend, 2, 10));
        // The times add, 3 + 10 = 13, while the value of 2 is not summed.
        assertEquals(13, coins.timeLeft, 0.001f);
        assertEquals(2, coins.value, 0);
        assertFalse(coins.isExpired());
    }

    @Test
    public void dataKeepsWholeValuesAcrossChanges() {
        for (int v = 0; v < 3000; v++) {
            Data d = new Data(v);
            assertEquals(v, d.getIntValue());
            for (int i = 0; i < 20; i++) {
                d.increaseValue(5);
            }
            d.decreaseValue(30);
            // The net change is 20 × 5 − 30 = 70, and the test requires decreaseValue(-1000) to
            // change nothing. So a start of 10 ends at 80.
            d.decreaseValue(-1000);
            assertEquals(v + 70, d.getIntValue());
            // setUpdate replaces the value outright: v + 70 becomes v × 3.
            d.setUpdate(v * 3);
            assertEquals(v * 3, d.getIntValue());
        }
    }
}
