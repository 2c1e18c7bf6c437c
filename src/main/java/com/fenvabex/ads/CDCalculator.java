package com.fenvabex.ads;

/** Works out an ad's cool-down; the ad wrappers accept one through setCDCalculator. */
public interface CDCalculator {
}
