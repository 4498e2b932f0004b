/*
 * Holds one mutable static appKey, which reads null until something assigns it.
 */
package com.obdera.zikao365.gcpj.config;

/**
 * 常量
 */
public class AppConstants {
    public static String appKey;
}
