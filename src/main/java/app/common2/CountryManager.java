/*
 * Turns the country list in AppDataStore's country info into the countries the app can show, and
 * tracks the selected one. A country is shown only if the peri_country_names array gives a label
 * for its name; that array is read once into a name-to-label map. The map and the list are built
 * on first use and rebuilt while empty. Lookups by name fall back to the current country, which
 * defaults to the stored country's entry or else the first shown one.
 */
package app.common2;

import android.text.TextUtils;

import com.lorsalin.pusa.base.PeriApp;
import com.lorsalin.pusa.base.model.country.PeriCountryBean;

import app.ArrayRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局单例模式
 */
public final class CountryManager {
    public PeriCountryBean currentCountry = null;
    public List<PeriCountryBean> countryList = null;
    public HashMap<String, String> localNameMap = null;

    /**
     * Falls back to index 0 when no shown country matches, so an empty shown list makes get(0)
     * throw. Country info must be available.
     */
    public final PeriCountryBean selectDefaultCountry() {
        String countryName = AppDataStore.getInstance().getCountryInfo().getCountry();
        List<PeriCountryBean> countryBeans = getCountryList();
        int index = 0;
        for (int i = 0; i < countryBeans.size(); i++) {
            if (countryBeans.get(i).getName().equals(countryName)) {
                index = i;
                break;
            }
        }
        currentCountry = countryBeans.get(index);
        return currentCountry;
    }

    /**
     * Each array item must contain #: X#Y maps X to Y, and an item without it throws
     * ArrayIndexOutOfBoundsException.
     */
    public final HashMap<String, String> getLocalNameMap() {
        if (localNameMap == null || localNameMap.isEmpty()) {
            localNameMap = new HashMap<>();
            String[] arrays = PeriApp.appContext.getResources().getStringArray(ArrayRes.peri_country_names);
            for (String name : arrays) {
                String[] itemArr = name.split("#");
                localNameMap.put(itemArr[0], itemArr[1]);
            }
        }
        return localNameMap;
    }

    public PeriCountryBean getCurrentCountry() {
        if (currentCountry == null) {
            return selectDefaultCountry();
        }
        return currentCountry;
    }

    public String getRegion() {
        return AppDataStore.getInstance().getCountryInfo().getRegion();
    }

    /**
     * Sets localName on the beans held by the country info, so the label is also visible through
     * AppDataStore. Countries without a non-empty label are left out.
     */
    public synchronized List<PeriCountryBean> getCountryList() {
        if (AppUtils.isListEmpty(countryList)) {
            HashMap<String, String> local = getLocalNameMap();
            countryList = new ArrayList<>();
            List<PeriCountryBean> allCountries = AppDataStore.getInstance().getCountryInfo().getCountries();
            for (PeriCountryBean c : allCountries) {
                String localName = local.get(c.getName());
                if (!TextUtils.isEmpty(localName)) {
                    c.setLocalName(localName);
                    countryList.add(c);
                }
            }
        }
        return countryList;
    }

    /**
     * Returns the current country for an empty name, a name with no label, or a labelled name
     * missing from the shown list.
     */
    public PeriCountryBean findCountryByName(String country) {
        HashMap<String, String> local = getLocalNameMap();
        if (TextUtils.isEmpty(country) || local.get(country) == null) {
            // 如果国家为空，返回当前国家
            return getCurrentCountry();
        } else {
            List<PeriCountryBean> shownCountries = getCountryList();
            int index = -1;
            for (int i = 0; i < shownCountries.size(); i++) {
                if (country.equals(shownCountries.get(i).getName())) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return getCurrentCountry();
            } else {
                return shownCountries.get(index);
            }
        }
    }

    public static class InstanceHolder {
        public static final CountryManager INSTANCE = new CountryManager();

        public static CountryManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static CountryManager getInstance() {
        return InstanceHolder.getInstance();
    }
}
