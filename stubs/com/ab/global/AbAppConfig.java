// Stand-in for AndBase (com.ab), not served by any registry: global settings (the design size of the UI).
package com.ab.global;

public class AbAppConfig {
    public static int UI_WIDTH = 720;
    public static int UI_HEIGHT = 1280;
}
