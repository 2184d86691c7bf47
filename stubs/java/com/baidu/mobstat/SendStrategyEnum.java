// Stand-in for Baidu Mobile Statistics' send strategies (see StatService).
package com.baidu.mobstat;

public enum SendStrategyEnum {
    /**
     * Only APP_START here; Baidu's enum also has ONCE_A_DAY and SET_TIME_INTERVAL.
     */
    APP_START
}
