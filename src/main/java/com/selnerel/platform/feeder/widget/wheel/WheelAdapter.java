package com.selnerel.platform.feeder.widget.wheel;

/**
 * getItemsCount bounds the indexes passed to getItem. getMaximumLength measures text length, not
 * pixels.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     *
     * @return the maximum length of item texts
     */
    int getMaximumLength();
}
