/*
 * Checks that Utils.getAllDimensions returns six width-height pairs, from 1067×500 up to
 * 1920×1080. The pairs grow strictly in area, and each call returns a fresh list.
 */
package com.ixmera.lizard.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void sixPairsSmallestFirstInANewListEachCall() {
        List<CustomSnakeDimension> sizes = Utils.getAllDimensions();
        assertEquals(6, sizes.size());
        assertEquals(1067, sizes.get(0).getSnakeWidth());
        assertEquals(500, sizes.get(0).getSnakeHeight());
        assertEquals(1920, sizes.get(5).getSnakeWidth());
        assertEquals(1080, sizes.get(5).getSnakeHeight());
        for (int i = 1; i < sizes.size(); i++) {
            assertTrue(sizes.get(i).getSnakeWidth() * sizes.get(i).getSnakeHeight()
                    > sizes.get(i - 1).getSnakeWidth() * sizes.get(i - 1).getSnakeHeight());
        }
        // Clearing the returned list must leave the next call's list whole, so a caller may change
        // the list it gets.
        sizes.clear();
        assertNotSame(sizes, Utils.getAllDimensions());
        assertEquals(6, Utils.getAllDimensions().size());
    }
}
