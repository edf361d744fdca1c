package app.home.match;

import k.v.c.j_2;

import me.drakeet.multitype.MultiTypeAdapter;

public final class AdapterFactory extends j_2<MultiTypeAdapter> implements k.v.b.a<MultiTypeAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final MultiTypeAdapter c() {
        return new MultiTypeAdapter();
    }
}
