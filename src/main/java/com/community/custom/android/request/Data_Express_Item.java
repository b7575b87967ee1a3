/*
 * Pairs an id with a trust_price, both text, and gives the pair value equality so items can be
 * compared or kept in hash-based collections.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.Objects;

public class Data_Express_Item implements Serializable {
    public String id;
    public String trust_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrust_price() {
        return trust_price;
    }

    public void setTrust_price(String trust_price) {
        this.trust_price = trust_price;
    }

    /**
     * Matches only another object of exactly this class whose id and trust_price are equal as
     * strings, with null matching null. No number parsing happens, so "1.00" and "1.0" differ.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Data_Express_Item item = (Data_Express_Item) o;

        if (!Objects.equals(this.id, item.id)) return false;

        return (Objects.equals(this.trust_price, item.trust_price));
    }

    /**
     * Hashes the same two fields that equals compares, so equal items land in the same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, trust_price);
    }

}
