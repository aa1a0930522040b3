package com.brivenor.online.skeen.holly.webview.enums;

/**
 * Enum of the different positions where progress indicators can be displayed.
 */
public enum Position {
    /**
     * Display at the top of the activity's toolbar.
     */
    TOP_OF_TOOLBAR,

    /**
     * Display at the bottom of the activity's toolbar.
     */
    BOTTON_OF_TOOLBAR,

    /**
     * Display on top of the webview
     */
    TOP_OF_WEBVIEW,

    /**
     * Display at the bottom of the webview
     */
    BOTTOM_OF_WEBVIEW
}
