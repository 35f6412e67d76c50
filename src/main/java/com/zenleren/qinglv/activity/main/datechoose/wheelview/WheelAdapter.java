package com.zenleren.qinglv.activity.main.datechoose.wheelview;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be no limiting and wheel will take as 
     * mach width as needed
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
