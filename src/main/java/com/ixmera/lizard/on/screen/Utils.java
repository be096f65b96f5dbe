/*
 * Returns a fixed list of six width-height pairs, from 1067x500 up to 1920x1080, built as a new
 * ArrayList on each call, so callers may change it freely.
 */
package com.ixmera.lizard.on.screen;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static List<CustomSnakeDimension> getAllDimensions(){
        List<CustomSnakeDimension> customSnakeDimension = new ArrayList<>();

        // Width is the first argument; some widths repeat, e.g. 1067 with heights 500 and 600.
        customSnakeDimension.add(new CustomSnakeDimension(1067,500));
        customSnakeDimension.add(new CustomSnakeDimension(1067,600));
        customSnakeDimension.add(new CustomSnakeDimension(1422,700));
        customSnakeDimension.add(new CustomSnakeDimension(1422,800));
        customSnakeDimension.add(new CustomSnakeDimension(1778,1000));
        customSnakeDimension.add(new CustomSnakeDimension(1920,1080));
        return customSnakeDimension;
    }
}
