package com.dralevel.catalog;

/**
 * BuildConfig
 *
 * com.dralevel.catalog
 *
 */
public final class BuildConfig {

    /**
     * 앱의 디버그 모드일 경우  true 그렇지 않을 경우  false
     */
    public final static boolean DEBUG = true;
}
