/*
 * Name/value pair for one goods attribute. It has no setters, so its fields are filled only from
 * this package or by reflection.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

import java.io.Serializable;

/**
 * 商品属性（名称和值），GoodsInfo 里的 goods_attr 列表项。
 */
public class GoodsAttribute implements Serializable {
    String name;

    String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
