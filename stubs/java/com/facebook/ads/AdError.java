// Stand-in for the Facebook Audience Network SDK: the error an ad listener receives.
package com.facebook.ads;

public class AdError {
}
