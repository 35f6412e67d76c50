/*
 * Callback reporting a rotation by its delta, target delta and target angle.
 */
package com.zenleren.qinglv.view.photoView;

interface OnRotateListener {
    void onRotate(float deltaAngle, float toDeltaAngle, float targetAngle);
}
