package com.zalsalia.person.fireworksconvergence.export.model;

/**
 * 刷新用的事件
 */
public class ReloadEvent {
}
