package app.home.match;

import k.v.c.j_2;

import m.a.a.h_2;

public final class AdapterFactory extends j_2<h_2> implements k.v.b.a<h_2> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final h_2 c() {
        return new h_2();
    }
}
