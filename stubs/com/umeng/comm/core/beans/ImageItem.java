// Stand-in for Umeng community (com.umeng.comm), not served by any registry: an image of a share.
package com.umeng.comm.core.beans;

public class ImageItem {
}
