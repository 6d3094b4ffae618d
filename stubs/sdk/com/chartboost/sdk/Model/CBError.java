/*
 * Stand-in for Chartboost's error model (com.chartboost.sdk.Model.CBError): only the impression
 * error that the ad stand-in reports, since no ad can be had here.
 */
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        /** The ad service cannot be reached, so no ad is ever there to load or show. */
        NO_AD_FOUND
    }
}
