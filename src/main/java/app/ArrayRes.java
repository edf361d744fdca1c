package app;

import com.chat.pusa.peri.R;

/** The country names: items read name#localName. */
public final class ArrayRes {
    public static final int peri_country_names = R.array.peri_country_names;
}
