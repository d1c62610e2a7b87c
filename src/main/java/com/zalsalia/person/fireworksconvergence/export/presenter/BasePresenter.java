/*
 * Empty presenter interface that declares no methods, so implementing it adds no obligations.
 */
package com.zalsalia.person.fireworksconvergence.export.presenter;

public interface BasePresenter {
}
