/*
 * Holds static references to the main tab screen and the complaint screens so that other code can
 * reach a live instance directly. Nothing in this class sets or clears them, so each one may be
 * null when read.
 */
package com.zenleren.qinglv.activity.main;

import com.zenleren.qinglv.activity.complains.circle.ComplainsCircleMainFrg;
import com.zenleren.qinglv.activity.complains.circle.ComplainsRecentFrg;
import com.zenleren.qinglv.activity.complains.topic.ComplainsTopicListActivity;
import com.zenleren.qinglv.activity.complains.voice.ComplainsTextVoiceActivity;

public class ActivityUtils {
    public static MainTabActivity mainTabActivity;
    
    /**
     * This is a different class from the one above with the same simple name, taken from the
     * rx_activity package, so it has to be named in full.
     */
    public static com.zenleren.qinglv.rx_activity.main.MainTabActivity tabActivity;

    public static ComplainsCircleMainFrg complainsCircleMainFrg;//吐槽列表
    public static ComplainsTopicListActivity complainsTopicListActivity; // 话题列表
    public static ComplainsRecentFrg complainsRecentFrg;
    public static ComplainsTextVoiceActivity complainsTextVoiceActivity;
}
