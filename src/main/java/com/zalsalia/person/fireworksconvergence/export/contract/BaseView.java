/*
 * Empty marker interface that ties a view type to its presenter type T.
 */
package com.zalsalia.person.fireworksconvergence.export.contract;

public interface BaseView<T> {
}
