// Stand-in for the Facebook Audience Network SDK: an ad, as passed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
