package com.lorsalin.pusa.base.model.enums.country;

/**
 * Countries the app knows by code, with the language their users speak, which a profile shows.
 */
public enum PeriCountryEnum {
    India("IN", "हिंदी"),
    Indonesia("ID", "Indonesia"),
    Malaysia("MY", "Malaysia"),
    Turkey("TR", "Türkçe"),
    SaudiArabia("SA", "العربية"),
    Egypt("EG", "العربية"),
    UnitedStates("US", "English"),
    Other("", "English");

    private final String code;
    private final String language;

    PeriCountryEnum(String code, String language) {
        this.code = code;
        this.language = language;
    }

    public String getCode() {
        return code;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * An unknown or null code gives Other, so the caller always gets a language to show.
     */
    public static PeriCountryEnum codeOf(String code) {
        for (PeriCountryEnum country : values()) {
            if (country.code.equalsIgnoreCase(code == null ? "" : code)) {
                return country;
            }
        }
        return Other;
    }
}
