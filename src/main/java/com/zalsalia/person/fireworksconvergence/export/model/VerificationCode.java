package com.zalsalia.person.fireworksconvergence.export.model;

/**
 * 验证码接口的返回。No caller reads a field yet, so none is declared.
 */
public class VerificationCode {
}
