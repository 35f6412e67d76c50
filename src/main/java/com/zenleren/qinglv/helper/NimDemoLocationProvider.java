package com.zenleren.qinglv.helper;

import com.netease.nim.uikit.LocationProvider;

/**
 * The app's location source for the IM UI kit (NimUIKit.setLocationProvider). The UI kit here
 * sends no location messages and asks it for nothing.
 */
public class NimDemoLocationProvider implements LocationProvider {
}
