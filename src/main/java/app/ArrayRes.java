package app;

import com.chat.pusa.peri.R;

/** The country names: items read name#localName. */
public final class ArrayRes {
    public static final int resId = R.array.peri_country_names;
}
