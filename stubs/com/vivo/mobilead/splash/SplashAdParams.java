/* Stand-in for the vivo ad SDK's splash request (an ad service, not served). */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    private final String mPositionId;
    private final String mAppTitle;

    private SplashAdParams(Builder builder) {
        mPositionId = builder.mPositionId;
        mAppTitle = builder.mAppTitle;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public String getAppTitle() {
        return mAppTitle;
    }

    public static class Builder {
        private final String mPositionId;
        private String mAppTitle;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        /** The stand-in answers at once: no fetch to time out. */
        public Builder setFetchTimeout(int fetchTimeout) {
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            mAppTitle = appTitle;
            return this;
        }

        /** The stand-in shows no art: the description and orientation are not used. */
        public Builder setAppDesc(String appDesc) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
