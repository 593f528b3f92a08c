package model;

/** The "ads_type_config" remote value: which ad network serves first and which second ("admob" or "applovin"). */
public final class AdsTypeData {
    private String primary;
    private String secondary;

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
