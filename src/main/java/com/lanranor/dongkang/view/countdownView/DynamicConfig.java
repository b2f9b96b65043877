package com.lanranor.dongkang.view.countdownView;

/**
 * What a CountdownView shows, handed to CountdownView.dynamicShow.
 */
public class DynamicConfig {

    private final Boolean showHour;

    private DynamicConfig(Builder builder) {
        this.showHour = builder.showHour;
    }

    /** Whether the hour field is shown; null leaves it as it is. */
    public Boolean isShowHour() {
        return showHour;
    }

    public static class Builder {
        private Boolean showHour;

        public Builder setShowHour(Boolean showHour) {
            this.showHour = showHour;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
