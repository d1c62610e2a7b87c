/*
 * Empty class with no fields or methods, so it holds no behaviour.
 */
package com.zalsalia.person.fireworksconvergence.export.manager;

public class UserDao {
}
