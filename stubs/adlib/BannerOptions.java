// Stand-in for the ad library's banner style options (colours and backgrounds of a banner view).
package adlib;

public final class BannerOptions {
    public final Builder options;

    BannerOptions(Builder options) {
        this.options = options;
    }

    public static final class Builder {
        String textColor;
        String headlineColor;
        int background;
        LabelOptions labelOptions;
        boolean styleEnabled;

        public Builder setTextColor(String value) {
            this.textColor = value;
            return this;
        }

        public Builder setHeadlineColor(String value) {
            this.headlineColor = value;
            return this;
        }

        public Builder setBackground(int value) {
            this.background = value;
            return this;
        }

        public Builder setLabelOptions(LabelOptions value) {
            this.labelOptions = value;
            return this;
        }

        public Builder setStyleEnabled(boolean value) {
            this.styleEnabled = value;
            return this;
        }

        public BannerOptions build() {
            return new BannerOptions(this);
        }
    }

    public static final class LabelOptions {
        public final Builder options;

        LabelOptions(Builder options) {
            this.options = options;
        }

        public static final class Builder {
            int adLabelBackground;
            String adLabelColor;
            int callToActionBackground;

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

            public LabelOptions build() {
                return new LabelOptions(this);
            }
        }
    }
}
