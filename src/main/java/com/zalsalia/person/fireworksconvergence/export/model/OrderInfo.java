package com.zalsalia.person.fireworksconvergence.export.model;

/**
 * 订单，listOrder.php 的列表项。No caller reads a field yet, so none is declared.
 */
public class OrderInfo {
}
