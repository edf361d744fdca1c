/*
 * Describes the PeriGooglePaymentOrder entity to ObjectBox through static constants: the names,
 * the entity id, the class, a cursor factory, an id getter and one Property per stored field. Each
 * EntityInfo method returns one of these constants. PeriGooglePaymentOrderCursor copies the
 * property ids from here into its own static fields and writes rows with them, so a change to an
 * id here changes what put writes.
 */
package com.lorsalin.pusa.base.model.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity description of PeriGooglePaymentOrder. The entity id 13 and the property ids must match
 * its define method in app.entry.EntityModelDefs.
 */
public final class PeriGooglePaymentOrder_ implements EntityInfo<PeriGooglePaymentOrder> {

    public static final String __DB_NAME = "PeriGooglePaymentOrder";

    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "PeriGooglePaymentOrder";

    public static final Class<PeriGooglePaymentOrder> __ENTITY_CLASS = PeriGooglePaymentOrder.class;

    public static final CursorFactory<PeriGooglePaymentOrder> __CURSOR_FACTORY = new PeriGooglePaymentOrderCursor.Factory();

    public static final PeriGooglePaymentOrderIdGetter __ID_GETTER = new PeriGooglePaymentOrderIdGetter();

    /**
     * Static fields initialize in textual order, and every Property below passes this instance to
     * its constructor. It must stay above them, or they would receive null.
     */
    public static final PeriGooglePaymentOrder_ __INSTANCE = new PeriGooglePaymentOrder_();

    /**
     * Reads the public id field directly. By ObjectBox convention an id of 0 means the object has
     * not been put yet.
     */
    public static final class PeriGooglePaymentOrderIdGetter implements IdGetter<PeriGooglePaymentOrder> {
        @Override
        public long getId(PeriGooglePaymentOrder object) {
            return object.id;
        }
    }

    /**
     * The arguments are the ordinal, the property id, the Java type and the name. The trailing
     * true and "id" mark this as the id property and give its database name.
     */
    public static final Property<PeriGooglePaymentOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PeriGooglePaymentOrder> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");
    public static final Property<PeriGooglePaymentOrder> content = new Property<>(__INSTANCE, 2, 3, String.class, "content");
    /**
     * The ordinal 3 is this property's place in __ALL_PROPERTIES, while its property id is 6.
     * Property ids do not follow declaration order, so the cursor and the model definition must
     * use this id and not a position.
     */
    public static final Property<PeriGooglePaymentOrder> sign = new Property<>(__INSTANCE, 3, 6, String.class, "sign");
    public static final Property<PeriGooglePaymentOrder> reported = new Property<>(__INSTANCE, 4, 4, int.class, "reported");
    public static final Property<PeriGooglePaymentOrder> createdTime = new Property<>(__INSTANCE, 5, 5, long.class, "createdTime");

    /**
     * The order here matches the ordinals 0 to 5 given to each Property above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PeriGooglePaymentOrder>[] __ALL_PROPERTIES = new Property[]{
        id,
        orderId,
        content,
        sign,
        reported,
        createdTime
    };

    public static final Property<PeriGooglePaymentOrder> __ID_PROPERTY = id;

    @Override
    public Property<PeriGooglePaymentOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PeriGooglePaymentOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PeriGooglePaymentOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PeriGooglePaymentOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PeriGooglePaymentOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
}
