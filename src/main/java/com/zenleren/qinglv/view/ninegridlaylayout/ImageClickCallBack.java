package com.zenleren.qinglv.view.ninegridlaylayout;

/**
 * Told which image of a NineGridTestLayout was tapped, by its path.
 */
public interface ImageClickCallBack {
    /**
     * path is the item's getRelativePath() value as it stands.
     */
    void imageClick(String path);
}
