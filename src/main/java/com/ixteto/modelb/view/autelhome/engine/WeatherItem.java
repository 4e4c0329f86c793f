/*
 * Immutable pair of a drawable resource id and the text shown beside it in one weather row;
 * toString prints both fields.
 */
package com.ixteto.modelb.view.autelhome.engine;

public class WeatherItem {
    public final int drawable;
    public final String string;

    public WeatherItem(int drawable, String string) {
        this.drawable = drawable;
        this.string = string;
    }

    @Override
    public String toString() {
        return "WeatherItem{" +
                "drawable=" + drawable +
                ", string='" + string + '\'' +
                '}';
    }

}
