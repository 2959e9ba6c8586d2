package com.miremex.automator.utils;

import android.content.Context;

/**
 * Speed of one traffic sample: bytes per second in mUpSpeed/mDownSpeed, and the same as display
 * text in up/down, in bits or bytes as the "mIsSpeedUnitBytes" preference says (see
 * NetworkUtil.getSpeed).
 */
public class Speed {
    private Context mContext;
    public long mUpSpeed;
    public long mDownSpeed;
    public HumanSpeed up = new HumanSpeed();
    public HumanSpeed down = new HumanSpeed();

    public Speed(Context context) {
        mContext = context;
    }

    /**
     * A sample of 0 ms is taken as 1 ms.
     */
    public void calcSpeed(long timeTaken, long downBytes, long upBytes) {
        mDownSpeed = downBytes * 1000 / Math.max(timeTaken, 1);
        mUpSpeed = upBytes * 1000 / Math.max(timeTaken, 1);
        down.setSpeed(NetworkUtil.getSpeed(mContext, mDownSpeed));
        up.setSpeed(NetworkUtil.getSpeed(mContext, mUpSpeed));
    }

    public static class HumanSpeed {
        public String speedValue;
        public String speedUnit;

        // getSpeed gives "<value> <unit>", e.g. "16.00 Mbps".
        private void setSpeed(String speed) {
            String[] parts = speed.split(" ", 2);
            speedValue = parts[0];
            speedUnit = parts[1];
        }
    }
}
