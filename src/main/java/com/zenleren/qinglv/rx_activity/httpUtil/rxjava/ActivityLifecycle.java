/*
 * Names the stages of an activity's lifecycle as enum constants, from creation through
 * destruction.
 */
package com.zenleren.qinglv.rx_activity.httpUtil.rxjava;

/**
 * activity 生命周期
 */

public enum ActivityLifecycle {

    OnCreate,
    OnStart,
    OnRestart,
    OnReasume,
    OnPause,
    OnStop,
    OnDestroy
}
