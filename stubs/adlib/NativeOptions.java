// Stand-in for the ad library's native ad style options (colours and backgrounds of a native ad view).
package adlib;

public final class NativeOptions {
    public final Builder options;

    NativeOptions(Builder options) {
        this.options = options;
    }

    public static final class Builder {
        int background;
        String headlineColor;
        String bodyColor;
        String advertiserColor;
        String callToActionTextColor;
        String storeColor;
        int adLabelBackground;
        String adLabelColor;
        int callToActionBackground;
        boolean styleEnabled;

        public Builder setBackground(int value) {
            this.background = value;
            return this;
        }

        public Builder setHeadlineColor(String value) {
            this.headlineColor = value;
            return this;
        }

        public Builder setBodyColor(String value) {
            this.bodyColor = value;
            return this;
        }

        public Builder setAdvertiserColor(String value) {
            this.advertiserColor = value;
            return this;
        }

        public Builder setCallToActionTextColor(String value) {
            this.callToActionTextColor = value;
            return this;
        }

        public Builder setStoreColor(String value) {
            this.storeColor = value;
            return this;
        }

        public Builder setAdLabelBackground(int value) {
            this.adLabelBackground = value;
            return this;
        }

        public Builder setAdLabelColor(String value) {
            this.adLabelColor = value;
            return this;
        }

        public Builder setCallToActionBackground(int value) {
            this.callToActionBackground = value;
            return this;
        }

        public Builder setStyleEnabled(boolean value) {
            this.styleEnabled = value;
            return this;
        }

        public NativeOptions build() {
            return new NativeOptions(this);
        }
    }
}
